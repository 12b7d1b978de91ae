/*
 * Runs one timed puzzle round: a grid of picture blocks in four rows, with operator signs and a
 * total per row, where rows 0 to 2 show totals and row 3 shows a question mark. generateQuestions
 * picks three pictures and counts from the stage band and page, and setupScenario writes them into
 * the fixed sprite slots and sets answerValue. Touches arrive through onTouch and the clock
 * through onTick, which calls tickTimer once per new second value. draw paints whatever the
 * sprites currently hold. A correct answer, a wrong answer without a shield, or the clock reaching
 * zero sets solved or failed, saves the game and opens a result dialog whose choice returns
 * through onAction; shared state such as page, stageNumber, hints, attempts, answerKey and entries
 * lives in GameApplication.
 */
package com.IxroRix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.Log;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Both result dialogs report back through the single onAction method; onTouch and tickTimer
 * register this scene as their listener before or after showing them.
 */
public class StageScene implements CorrectDialog.ActionListener, WrongDialog.ActionListener {
    Sprite background;
    Sprite stageBackground;
    Sprite diamondBackground;
    Sprite timeBackground;
    Sprite rerollButton;
    Sprite stopButton;
    Sprite defendButton;
    Sprite answerButton;
    public Sprite timeLabel;
    Sprite coinsLabel;
    Sprite stageLabel;
    Sprite answerBackground;
    Sprite answerLabel;
    /**
     * A 10-by-10 box at the last touch point, tested against each button's bounds; onTick and
     * resetTouch replace it with an empty rectangle at the origin.
     */
    Rect touchRect;
    /**
     * Twelve picture slots in four rows of three: row r uses indices 3r to 3r+2, matching the
     * nested layout loop in the constructor.
     */
    Sprite[] blockSprites = new Sprite[12];
    /**
     * Eight sign slots, two per row: row r uses 2r and 2r+1, drawn between the three blocks of
     * that row.
     */
    Sprite[] plusSprites = new Sprite[8];
    /**
     * One total per row; setupScenario puts a question mark in index 3 for every layout it
     * handles.
     */
    Sprite[] resultSprites = new Sprite[4];
    Sprite[] equalSprites = new Sprite[4];
    /**
     * The value the player must enter, set by setupScenario and compared as text with answerKey in
     * onTouch.
     */
    int answerValue = 0;
    ArrayList<ImageEntry> pictures = new ArrayList<>();
    /**
     * The three picture choices of the current puzzle in first, second, third order; setupScenario
     * reads indices 0 to 2.
     */
    ArrayList<ScoreRecord> choices = new ArrayList<>();
    /**
     * Seconds left on the clock; tickTimer lowers it by one per tick unless a freeze is running,
     * and formats it as minutes and seconds.
     */
    int remainingTicks = 600;
    int tickCounter = 0;
    /**
     * The full time limit for the page, reused when replay refills the clock, for the star
     * thresholds and for the freeze length.
     */
    int totalTicks = 600;
    String timeText = "";
    /**
     * 1 while a shield is up, else 0; a raised shield absorbs one wrong answer instead of ending
     * the round.
     */
    int shieldActive = 0;
    /**
     * Ticks still frozen; while above 0, tickTimer spends each tick here instead of on
     * remainingTicks.
     */
    int freezeTicks = 0;
    /**
     * Counts of items used, passed to both result dialogs; replay leaves them as they are.
     */
    int rerollCount = 0;
    int shieldCount = 0;
    int freezeCount = 0;
    /**
     * 0 after resetTouch, 1 after back or next.
     */
    int mode;
    /**
     * solved and failed are 0 or 1 flags; either at 1 blocks further answer checks and stops the
     * clock in onTick until replay, back or next clears them.
     */
    int solved = 0;
    int failed = 0;
    /**
     * The layout chosen by the last setupScenario call, handed on by share.
     */
    int scenario = 0;
    /**
     * The last second value seen by onTick, so repeated calls with the same value do not tick
     * twice.
     */
    long lastTick;
    /**
     * Color for the time label text: red while a freeze runs, black otherwise.
     */
    int textColor;

    /**
     * Builds every sprite, sets the time limit from the page and creates the first puzzle.
     * generateQuestions must run after the block, plus and result sprites exist, because
     * setupScenario writes into them.
     */
    public StageScene() {
        // pictures is searched by findBitmap for every sprite image below, so it has to be set
        // before any Sprite is built.
        this.pictures = AppGlobals.getResourceManager().getImages();
        this.background = new Sprite(findBitmap("bgPlay"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 2.0f), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stageBackground = new Sprite(findBitmap("stagebg"), (int) (AppGlobals.screenWidth / 4.2d), (int) (AppGlobals.screenHeight / 17.0f), (float) AppGlobals.scaleWidth(295), (float) AppGlobals.scaleHeight(69), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.diamondBackground = new Sprite(findBitmap("diamondbg"), (int) (AppGlobals.screenWidth / 1.21d), (int) (AppGlobals.screenHeight / 15.0f), (float) AppGlobals.scaleWidth(202), (float) AppGlobals.scaleHeight(47), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.timeBackground = new Sprite(findBitmap("timeinplay"), (int) (AppGlobals.screenWidth / 3.2d), (int) (AppGlobals.screenHeight / 6.0f), (float) AppGlobals.scaleWidth(117), (float) AppGlobals.scaleHeight(120), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.answerBackground = new Sprite(findBitmap("answerbg"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.4f), (float) AppGlobals.scaleWidth(414), (float) AppGlobals.scaleHeight(174), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // index runs 0 to 11 row by row, so a slot's index equals row*3 + column.
        int index = 0;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 3; column++) {
                AppGlobals.getResourceManager().loadImage("pic_0");
                // Every block starts as pic_0 until setupScenario assigns real pictures. Columns
                // step by 1.55 times a scaled 100 and rows by 1.2 times it.
                this.blockSprites[index] = new Sprite(findBitmap("pic_0"), (AppGlobals.screenWidth / 2) / 3 + (int) (AppGlobals.scaleWidth(100) * column * 1.55d), (int) (AppGlobals.screenHeight / 3.5d) + (int) (AppGlobals.scaleHeight(100) * row * 1.2d), (float) AppGlobals.scaleWidth(90), (float) AppGlobals.scaleHeight(90), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                index++;
            }
        }
        // index is reused for the sign slots, which run 0 to 7 as row*2 + column and sit between
        // the block columns of the same row.
        index = 0;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 2; column++) {
                this.plusSprites[index] = new Sprite(findBitmap("plus"), (int) ((AppGlobals.screenWidth / 2) / 1.85d) + (int) (AppGlobals.scaleWidth(100) * column * 1.5d), (int) (AppGlobals.screenHeight / 3.45d) + (int) (AppGlobals.scaleHeight(100) * row * 1.2d), (float) AppGlobals.scaleWidth(40), (float) AppGlobals.scaleHeight(40), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                index++;
            }
            // Each row's total and equals sign are text bitmaps at that row's height, 118 scaled
            // units apart; the initial 0 is replaced when setupScenario runs.
            this.resultSprites[row] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("0", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 1.2d), (int) (AppGlobals.screenHeight / 3.2d) + AppGlobals.scaleHeight(118) * row, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
            this.equalSprites[row] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("=", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.LEFT), (int) (AppGlobals.screenWidth / 1.5d), (int) (AppGlobals.screenHeight / 3.2d) + AppGlobals.scaleHeight(118) * row, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        }
        // Placed relative to answerBackground, so that sprite must exist first. onTouch treats an
        // answerKey equal to this same text, Answer, as no entry, and tickTimer redraws this label
        // from answerKey.
        this.answerLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("Answer", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER), this.answerBackground.getX() + (AppGlobals.scaleWidth(414) / 2), (int) (this.answerBackground.getY() + (AppGlobals.scaleHeight(174) / 1.6d)), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // Pages 1 to 5 give 600, 300, 180, 60 and 30 ticks, which is 10:00 down to 0:30. Any
        // other page keeps the default of 600.
        if (((GameApplication) AppGlobals.context.getApplicationContext()).page == 1) {
            this.totalTicks = 600;
        } else if (((GameApplication) AppGlobals.context.getApplicationContext()).page == 2) {
            this.totalTicks = 300;
        } else if (((GameApplication) AppGlobals.context.getApplicationContext()).page == 3) {
            this.totalTicks = 180;
        } else if (((GameApplication) AppGlobals.context.getApplicationContext()).page == 4) {
            this.totalTicks = 60;
        } else if (((GameApplication) AppGlobals.context.getApplicationContext()).page == 5) {
            this.totalTicks = 30;
        }
        // The clock starts full; replay refills it to the same value.
        this.remainingTicks = this.totalTicks;
        // Uses the current stageNumber; a stage outside 1 to 100 matches no band, so every block
        // keeps showing pic_0.
        generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
        this.textColor = Color.BLACK;
        this.rerollButton = new Sprite(findBitmap("usere"), (int) (AppGlobals.screenWidth / 7.6d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stopButton = new Sprite(findBitmap("usestop"), (int) (AppGlobals.screenWidth / 3.2d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.defendButton = new Sprite(findBitmap("usedefend"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.answerButton = new Sprite(findBitmap("answerbutton"), (int) (AppGlobals.screenWidth / 1.2d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(188), (float) AppGlobals.scaleHeight(186), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // Starts as 10:00 whatever the limit is; the first tickTimer call redraws it from
        // remainingTicks.
        this.timeLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("10:00", AppGlobals.scaleHeight(100), "fontnormal.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 1.6d), AppGlobals.screenHeight / 5, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // Shows the hint count, which pays for the shield, the freeze and the reroll; updateCoins
        // redraws it after each spend.
        this.coinsLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).hints, AppGlobals.scaleHeight(30), "fontnormal.ttf", Color.BLACK, Paint.Align.RIGHT), (int) (AppGlobals.screenWidth / 1.15d), AppGlobals.screenHeight / 13, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stageLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("STAGE " + ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber, AppGlobals.scaleHeight(55), "fontnormal.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 4.2d), AppGlobals.screenHeight / 13, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        ((GameApplication) AppGlobals.context.getApplicationContext()).resetAnswer();
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Walks pictures in order and returns the image of the first entry whose name matches; returns
     * null when no entry matches.
     */
    private Bitmap findBitmap(String name) {
        Iterator<ImageEntry> it = this.pictures.iterator();
        while (true) {
            if (it.hasNext()) {
                ImageEntry next = it.next();
                if (next.name == name) {
                    return next.image;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns mode to 0 and empties the touch box.
     */
    public void resetTouch() {
        this.mode = 0;
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Tests the touch box against each button in turn. The checks are separate ifs rather than an
     * else chain, so one touch over overlapping bounds can trigger more than one action.
     */
    public void onTouch(float x, float y) {
        int xi = (int) x;
        int yi = (int) y;
        this.touchRect = new Rect(xi, yi, xi + 10, yi + 10);
        // An answer is judged only while the round is open and answerKey holds something other
        // than the label text Answer.
        if (AppGlobals.intersectRects(this.touchRect, this.answerButton.getBounds()) == 1 && this.solved == 0 && this.failed == 0 && !((GameApplication) AppGlobals.context.getApplicationContext()).answerKey.equals("Answer")) {
            int stageNumber = ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber;
            int page = ((GameApplication) AppGlobals.context.getApplicationContext()).page;
            String answer = ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey;
            // Both sides are turned into strings, so the entry must match the decimal text of
            // answerValue exactly; for answerValue 12 only the string 12 passes.
            if ((this.answerValue + "").equals(answer + "")) {
                // Setting solved before the dialog opens also halts the clock in onTick.
                this.solved = 1;
                // stageNumber is 1-based: stage n reads record n-1. It must therefore be at
                // least 1 and within the size of entries.
                Counters record = ((GameApplication) AppGlobals.context.getApplicationContext()).entries.get(stageNumber - 1);
                record.stage = stageNumber;
                // Star rating depends on the share of the time limit already used
                double elapsed = this.totalTicks - this.remainingTicks;
                // offset is 20 - (page*20 - stage). It grows as the stage nears page*20 and
                // tightens both thresholds. Example: page 1, stage 5 and 600 ticks give offset 5,
                // so three stars below 210 elapsed ticks, two below 330, else one. On page 2 with
                // stage 5 the offset is -15, which loosens the thresholds to 55% and 75%.
                double offset = 20 - ((page * 20) - stageNumber);
                int stars;
                if (elapsed < (this.totalTicks / 100.0d) * (40.0d - offset)) {
                    stars = 3;
                } else if (elapsed < (this.totalTicks / 100.0d) * (60.0d - offset)) {
                    stars = 2;
                } else {
                    stars = 1;
                }
                // Keeps the best rating across plays, so a lower score never replaces a higher
                // one.
                if (record.stars < stars) {
                    record.stars = stars;
                }
                // The first clear records its time outright; later clears keep only a smaller
                // elapsed time. Example: with a limit of 600 and 450 left, bestTime becomes 150.
                if (record.completed == 0) {
                    record.completed = 1;
                    record.bestTime = this.totalTicks - this.remainingTicks;
                } else if (record.bestTime > this.totalTicks - this.remainingTicks) {
                    record.bestTime = this.totalTicks - this.remainingTicks;
                }
                // timeText is the clock as last formatted by tickTimer, for example 9:35.
                String time = "TIME " + this.timeText;
                // Adds a record for the next stage only when entries has no index stage yet. The
                // list never grows beyond 100 records.
                if (((GameApplication) AppGlobals.context.getApplicationContext()).entries.size() <= stageNumber && ((GameApplication) AppGlobals.context.getApplicationContext()).entries.size() < 100) {
                    ((GameApplication) AppGlobals.context.getApplicationContext()).addEntry(stageNumber);
                }
                CorrectDialog correctDialog = new CorrectDialog();
                // canReplay is true whenever attempts is not 0; replay itself checks attempts >=
                // 1.
                boolean canReplay = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                AppGlobals.getStorage().onCorrect();
                correctDialog.setResult(stageNumber, time, stars, this.rerollCount, this.freezeCount, this.shieldCount, canReplay);
                correctDialog.show(AppGlobals.fragmentManager, "");
                correctDialog.setListener(this);
                // setCancelable(false) keeps the back key and taps outside from closing the
                // dialog.
                correctDialog.setCancelable(false);
                ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            } else if (this.shieldActive == 1) {
                ((Vibrator) AppGlobals.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
                // With the shield up, a wrong answer costs only the shield: the device vibrates,
                // the button drops back 20 scaled pixels and answerKey returns to Answer, which
                // clears the entry.
                AppGlobals.getStorage().onShieldBlocked();
                this.defendButton.setY(this.defendButton.getY() + AppGlobals.scaleHeight(20));
                // With shieldActive back at 0, the defend button can raise a new shield for
                // another hint.
                this.shieldActive = 0;
                ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey = "Answer";
            } else {
                // Without a shield, a wrong answer ends the round. failed stops the clock and
                // blocks further answer checks until replay, back or next.
                this.failed = 1;
                ((Vibrator) AppGlobals.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
                AppGlobals.getStorage().onWrong();
                String time = "TIME " + this.timeText;
                WrongDialog wrongDialog = new WrongDialog();
                boolean canReplay = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                wrongDialog.setListener(this);
                // Carries the same result data as the correct dialog, minus the stars. tickTimer
                // builds this same dialog when time runs out.
                wrongDialog.setResult(stageNumber, time, this.rerollCount, this.freezeCount, this.shieldCount, canReplay);
                wrongDialog.show(AppGlobals.fragmentManager, "");
                wrongDialog.setCancelable(false);
                ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            }
        }
        // Touching the answer panel opens the entry dialog; this check does not look at solved or
        // failed.
        if (AppGlobals.intersectRects(this.touchRect, this.answerBackground.getBounds()) == 1) {
            AppGlobals.getStorage().onPanelOpened();
            new AnswerDialog().show(AppGlobals.fragmentManager, "");
        }
        // A shield costs a hint and is refused while one is already up. Raising the button 20
        // scaled pixels marks it as active.
        if (AppGlobals.intersectRects(this.touchRect, this.defendButton.getBounds()) == 1 && this.shieldActive == 0 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            this.defendButton.setY(this.defendButton.getY() - AppGlobals.scaleHeight(20));
            this.shieldActive = 1;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            // The hint label is redrawn right after the spend and before the save.
            updateCoins();
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            this.shieldCount++;
        }
        // A freeze costs a hint and is refused while one is running. Example: a limit of 600 gives
        // 120 frozen ticks and a limit of 30 gives 6.
        if (AppGlobals.intersectRects(this.touchRect, this.stopButton.getBounds()) == 1 && this.freezeTicks == 0 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            this.stopButton.setY(this.stopButton.getY() - AppGlobals.scaleHeight(20));
            // Freeze the clock for a fifth of the stage time
            this.freezeTicks = (int) (this.totalTicks / 100.0d * 20.0d);
            this.freezeCount++;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            updateCoins();
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            // Red text and the time_red background mark the freeze; tickTimer restores both and
            // lowers the button when freezeTicks reaches 0.
            this.textColor = Color.RED;
            this.timeBackground.setBitmap(findBitmap("time_red"));
        }
        // A reroll costs a hint and builds a new puzzle while the clock keeps running.
        if (AppGlobals.intersectRects(this.touchRect, this.rerollButton.getBounds()) == 1 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            // The only condition for a reroll is hints > 0.
            this.rerollCount++;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            updateCoins();
            // generateQuestions leaves remainingTicks, the shield and the freeze as they are.
            generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
        }
    }

    /**
     * Builds a puzzle for the given stage. It picks three picture names, gives each a count and
     * lays them out through setupScenario. page must be at least 1, because page*20 and page*5
     * serve as Random bounds and nextInt rejects bounds that are not positive. Stages outside 1 to
     * 100 match no band, so choices stays empty and the sprites keep the previous puzzle.
     */
    public void generateQuestions(int stage) {
        // Cleared first so the addChoice calls below fill exactly indices 0, 1 and 2, which
        // setupScenario reads.
        this.choices.clear();
        int page = ((GameApplication) AppGlobals.context.getApplicationContext()).page;
        // Page 1 gives 20 and page 5 gives 100.
        int pictureCount = ((GameApplication) AppGlobals.context.getApplicationContext()).page * 20;
        Random random = new Random();
        Log.d("TEST", String.valueOf(pictureCount));
        // Picture indices run from 0 to page*20 - 1, for example pic_0 to pic_39 on page 2.
        int first = random.nextInt(pictureCount);
        int second = random.nextInt(pictureCount);
        // Up to ten redraws for a distinct second picture. If all ten equal first, second stays
        // equal to it and the puzzle shows the same picture in two roles.
        if (first == second) {
            int tries = 0;
            while (true) {
                if (tries >= 10) {
                    break;
                }
                int retry = random.nextInt(pictureCount);
                if (first != retry) {
                    second = retry;
                    break;
                }
                tries++;
            }
        }
        // The same retry for the third picture, checked against both others.
        int third = random.nextInt(pictureCount);
        if (first == third || second == third) {
            int tries = 0;
            // As above, after ten misses the third picture may still equal one of the others.
            while (tries < 10) {
                third = random.nextInt(pictureCount);
                if (first != third && second != third) {
                    break;
                }
                tries++;
            }
        }
        // These names must match entries that loadImage and findBitmap can resolve, such as pic_7.
        String firstPicture = "pic_" + first;
        String secondPicture = "pic_" + second;
        String thirdPicture = "pic_" + third;
        // The stage bands do not overlap, so exactly one block runs for a stage from 1 to 100.
        // Only this band draws counts starting at 0; the other bands add 1.
        if ((stage >= 1 && stage <= 5) || (stage >= 21 && stage <= 25)) {
            // The bound ranges from 5 to page*5+4, and counts stay below it. On page 1 that
            // gives counts from 0 to 8.
            int bound = random.nextInt(page * 5) + 5;
            Log.d("num32", "setStage: " + bound);
            int firstCount = random.nextInt(bound);
            int secondCount = random.nextInt(bound);
            int thirdCount = random.nextInt(bound);
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            // This band always uses layout 0.
            setupScenario(0);
        }
        if ((stage >= 6 && stage <= 10) || (stage >= 26 && stage <= 30)) {
            // The bound ranges from 10 to page*5+9, with counts from 1 up to the bound. The
            // scenario is 1, 2 or 3.
            int bound = random.nextInt(page * 5) + 10;
            // Example on page 1: a bound of 12 gives counts from 1 to 12.
            int firstCount = random.nextInt(bound) + 1;
            int secondCount = random.nextInt(bound) + 1;
            int thirdCount = random.nextInt(bound) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(random.nextInt(3) + 1);
        }
        if ((stage >= 11 && stage <= 15) || (stage >= 31 && stage <= 35)) {
            // Bound from 15 to page*5+14, counts from 1 to the bound, and layouts 1 to 3 as in the
            // band above.
            int bound = random.nextInt(page * 5) + 15;
            int firstCount = random.nextInt(bound) + 1;
            int secondCount = random.nextInt(bound) + 1;
            int thirdCount = random.nextInt(bound) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(random.nextInt(3) + 1);
        }
        if ((stage >= 16 && stage <= 20) || (stage >= 36 && stage <= 40)) {
            // Same bound range as the first band, but counts start at 1. Layout 4 uses products,
            // so a first count of 9 shows 9*9+9 = 90 in row 0.
            int bound = random.nextInt(page * 5) + 5;
            int firstCount = random.nextInt(bound) + 1;
            int secondCount = random.nextInt(bound) + 1;
            int thirdCount = random.nextInt(bound) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(4);
        }
        if ((stage >= 41 && stage <= 50) || (stage >= 61 && stage <= 70)) {
            // Bound from 25 to page*5+24; nextInt(4) allows layouts 0 to 3 here.
            int bound = random.nextInt(page * 5) + 25;
            int firstCount = random.nextInt(bound) + 1;
            int secondCount = random.nextInt(bound) + 1;
            int thirdCount = random.nextInt(bound) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(random.nextInt(4));
        }
        if ((stage >= 51 && stage <= 60) || (stage >= 71 && stage <= 80)) {
            // This band scales with page*2 rather than page*5, giving a bound from 20 to
            // page*2+19.
            int bound = random.nextInt(page * 2) + 20;
            // Example on page 3: the bound runs from 20 to 25 and counts from 1 to the bound.
            int firstCount = random.nextInt(bound) + 1;
            int secondCount = random.nextInt(bound) + 1;
            int thirdCount = random.nextInt(bound) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(4);
        }
        if (stage >= 81 && stage <= 90) {
            // Stages 81 to 90 ignore page: counts run from 1 to 25 and the layout is always 4.
            int firstCount = random.nextInt(25) + 1;
            int secondCount = random.nextInt(25) + 1;
            int thirdCount = random.nextInt(25) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            setupScenario(4);
        }
        if (stage >= 91 && stage <= 100) {
            // Counts run from 1 to 30 whatever the page.
            int firstCount = random.nextInt(30) + 1;
            int secondCount = random.nextInt(30) + 1;
            int thirdCount = random.nextInt(30) + 1;
            addChoice(firstCount, firstPicture);
            addChoice(secondCount, secondPicture);
            addChoice(thirdCount, thirdPicture);
            // nextInt(1) always returns 0, so this band always uses layout 4.
            setupScenario(random.nextInt(1) + 4);
        }
    }

    /**
     * Appends one picture with its count. The order of calls decides which picture is first,
     * second and third in setupScenario.
     */
    public void addChoice(int count, String label) {
        ScoreRecord choice = new ScoreRecord();
        choice.count = count;
        choice.label = label;
        this.choices.add(choice);
    }

    /**
     * Advances the clock at most once per distinct second value, and only while the round is open.
     * Example: calls with 7, 7 and 8 after a start at 0 tick twice.
     */
    public void onTick(long second) {
        if (this.failed == 0 && this.solved == 0 && second != this.lastTick) {
            this.lastTick = second;
            tickTimer();
        }
        // The touch box is emptied on every call, whether or not a tick happened.
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Paints back to front: background, blocks and signs, the header panels and buttons, then the
     * row totals, equals signs and answer label last so they sit above the earlier layers.
     */
    public void draw(Canvas canvas) {
        this.background.draw(canvas);
        for (int i = 0; i < 12; i++) {
            this.blockSprites[i].draw(canvas);
        }
        for (int i = 0; i < 8; i++) {
            this.plusSprites[i].draw(canvas);
        }
        this.stageBackground.draw(canvas);
        this.diamondBackground.draw(canvas);
        this.timeBackground.draw(canvas);
        this.answerBackground.draw(canvas);
        this.answerButton.draw(canvas);
        this.rerollButton.draw(canvas);
        this.defendButton.draw(canvas);
        this.stopButton.draw(canvas);
        this.timeLabel.draw(canvas);
        this.stageLabel.draw(canvas);
        this.coinsLabel.draw(canvas);
        for (int i = 0; i < 4; i++) {
            this.resultSprites[i].draw(canvas);
            this.equalSprites[i].draw(canvas);
        }
        this.answerLabel.draw(canvas);
    }

    /**
     * Maps replay, back, share and next to their methods. The hash code narrows the choice and
     * equals confirms it, so any other string, including one with a matching hash, leaves c at
     * 65535 and does nothing.
     */
    @Override
    public void onAction(String str) {
        char c;
        switch (str.hashCode()) {
            case -934524953:
                if (str.equals("replay")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 3015911:
                if (str.equals("back")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3377907:
                if (str.equals("next")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 109400031:
                if (str.equals("share")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            replay();
        } else if (c == 1) {
            back();
        } else if (c == 2) {
            share();
        } else if (c == 3) {
            next();
        }
    }

    /**
     * Restarts the same stage with a new puzzle, but only while attempts remain, and uses up one
     * attempt. It ends the shield and the freeze the same way their normal endings do, so both
     * buttons return to their resting height. The item counters carry over across replays.
     */
    public void replay() {
        // With attempts at 0 the call does nothing and the round stays ended.
        if (((GameApplication) AppGlobals.context.getApplicationContext()).attempts >= 1) {
            ((GameApplication) AppGlobals.context.getApplicationContext()).resetAnswer();
            ((GameApplication) AppGlobals.context.getApplicationContext()).attempts--;
            // Builds a new puzzle rather than restoring the old one, so choices and answerValue
            // are replaced.
            generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
            this.remainingTicks = this.totalTicks;
            this.tickCounter = 0;
            if (this.shieldActive == 1) {
                this.defendButton.setY(this.defendButton.getY() + AppGlobals.scaleHeight(20));
                this.shieldActive = 0;
            }
            if (this.freezeTicks > 0) {
                this.freezeTicks = 0;
                this.timeBackground.setBitmap(findBitmap("timeinplay"));
                this.textColor = Color.BLACK;
                this.stopButton.setY(this.stopButton.getY() + AppGlobals.scaleHeight(20));
            }
            // Clearing the flags lets onTick resume the clock on its next new second value.
            this.failed = 0;
            this.solved = 0;
        }
    }

    /**
     * Writes one puzzle into the sprite grid. Each row has three block slots, two sign slots and a
     * total; rows 0 to 2 show totals computed from the counts a, b and c, and row 3 shows a
     * question mark whose value goes into answerValue. A layout number outside 0 to 5 only unhides
     * the sprites and leaves the images and answerValue as they were.
     */
    public void setupScenario(int scenario) {
        this.scenario = scenario;
        // Unhides every slot first, because layouts 0 and 2 hide some of them and a later puzzle
        // must not inherit that.
        for (int i = 0; i < 12; i++) {
            if (this.blockSprites[i] != null) {
                this.blockSprites[i].hidden = false;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (this.plusSprites[i] != null) {
                this.plusSprites[i].hidden = false;
            }
        }
        // Needs at least three choices; with fewer, ArrayList.get throws
        // IndexOutOfBoundsException.
        ScoreRecord first = this.choices.get(0);
        ScoreRecord second = this.choices.get(1);
        ScoreRecord third = this.choices.get(2);
        // Each label is loaded before findBitmap looks it up, in the same order the constructor
        // uses for pic_0.
        AppGlobals.getResourceManager().loadImage(first.label);
        AppGlobals.getResourceManager().loadImage(second.label);
        AppGlobals.getResourceManager().loadImage(third.label);
        switch (scenario) {
            // Rows: a+a+a, a+b+b, then b-c with the third slot and its sign hidden, then a+b+c =
            // ?. Example: a=2, b=3, c=1 gives 6, 8 and 2, and the answer 6.
            case 0:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("plus"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("plus"));
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + first.count + first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(first.label));
                this.plusSprites[2].setBitmap(findBitmap("plus"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + second.count + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(second.label));
                this.plusSprites[4].setBitmap(findBitmap("minus"));
                this.blockSprites[7].setBitmap(findBitmap(third.label));
                this.plusSprites[5].setBitmap(findBitmap("plus"));
                this.plusSprites[5].hidden = true;
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.blockSprites[8].hidden = true;
                // This total can be negative when c exceeds b; for example 3 - 5 shows -2.
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap((second.count - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + second.count + third.count;
                return;
            // Rows: a+a+a, a+b+b, b+b-c, then a+b+c. Example: a=4, b=2, c=5 gives 12, 8 and -1,
            // and the answer 11.
            case 1:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("plus"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("plus"));
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + first.count + first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(first.label));
                this.plusSprites[2].setBitmap(findBitmap("plus"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + second.count + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(second.label));
                this.plusSprites[4].setBitmap(findBitmap("plus"));
                this.blockSprites[7].setBitmap(findBitmap(second.label));
                this.plusSprites[5].setBitmap(findBitmap("minus"));
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((second.count + second.count) - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + second.count + third.count;
                return;
            // The first two rows show only two blocks: a+a and b+b, then a+b-c and a+b+c. Example:
            // a=5, b=3, c=2 gives 10, 6 and 6, and the answer 10.
            case 2:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("plus"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("plus"));
                this.plusSprites[1].hidden = true;
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.blockSprites[2].hidden = true;
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(second.label));
                this.plusSprites[2].setBitmap(findBitmap("plus"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.plusSprites[3].hidden = true;
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.blockSprites[5].hidden = true;
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap((second.count + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(first.label));
                this.plusSprites[4].setBitmap(findBitmap("plus"));
                this.blockSprites[7].setBitmap(findBitmap(second.label));
                this.plusSprites[5].setBitmap(findBitmap("minus"));
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count + second.count) - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + second.count + third.count;
                return;
            // Rows: a+a-a, a+b+b, b-b+c, then a+b+c. The first and third totals reduce to a and c;
            // with a=4, b=1, c=7 they read 4, 6 and 7, and the answer is 12.
            case 3:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("plus"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("minus"));
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count + first.count) - first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(first.label));
                this.plusSprites[2].setBitmap(findBitmap("plus"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap((first.count + second.count + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(second.label));
                this.plusSprites[4].setBitmap(findBitmap("minus"));
                this.blockSprites[7].setBitmap(findBitmap(second.label));
                this.plusSprites[5].setBitmap(findBitmap("plus"));
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((second.count - second.count) + third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + second.count + third.count;
                return;
            // Rows: a*a+a, a*b+b, b+b-c, then a+b+c, where the last row uses only plus signs.
            // Example: a=3, b=2, c=1 gives 12, 8 and 3, and the answer 6.
            case 4:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("multiply"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("plus"));
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count * first.count) + first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(first.label));
                this.plusSprites[2].setBitmap(findBitmap("multiply"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count * second.count) + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(second.label));
                this.plusSprites[4].setBitmap(findBitmap("plus"));
                this.blockSprites[7].setBitmap(findBitmap(second.label));
                this.plusSprites[5].setBitmap(findBitmap("minus"));
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((second.count + second.count) - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + second.count + third.count;
                return;
            // Rows: a/a+a, a*b+b, b+b-c, then a+b*c, the one layout whose answer is not a plain
            // sum. Integer division makes a/a equal 1 for any nonzero a. Example: a=3, b=2, c=4
            // gives 4, 8 and 0, and the answer 11.
            case 5:
                this.blockSprites[0].setBitmap(findBitmap(first.label));
                this.plusSprites[0].setBitmap(findBitmap("divide"));
                this.blockSprites[1].setBitmap(findBitmap(first.label));
                this.plusSprites[1].setBitmap(findBitmap("plus"));
                this.blockSprites[2].setBitmap(findBitmap(first.label));
                this.resultSprites[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count / first.count) + first.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[3].setBitmap(findBitmap(first.label));
                this.plusSprites[2].setBitmap(findBitmap("multiply"));
                this.blockSprites[4].setBitmap(findBitmap(second.label));
                this.plusSprites[3].setBitmap(findBitmap("plus"));
                this.blockSprites[5].setBitmap(findBitmap(second.label));
                this.resultSprites[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((first.count * second.count) + second.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[6].setBitmap(findBitmap(second.label));
                this.plusSprites[4].setBitmap(findBitmap("plus"));
                this.blockSprites[7].setBitmap(findBitmap(second.label));
                this.plusSprites[5].setBitmap(findBitmap("minus"));
                this.blockSprites[8].setBitmap(findBitmap(third.label));
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(((second.count + second.count) - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("multiply"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.answerValue = first.count + (second.count * third.count);
                return;
            default:
                return;
        }
    }

    /**
     * Leaves the scene with showNextStage false, while next does the same with true. Both clear the
     * round flags.
     */
    public void back() {
        this.mode = 1;
        ((GameApplication) AppGlobals.context.getApplicationContext()).showNextStage = false;
        this.failed = 0;
        this.solved = 0;
    }

    /**
     * Hands the current puzzle to ShareAct through GameApplication. items receives the choices
     * list object itself, not a copy, along with the layout number and the time text, before the
     * activity starts.
     */
    public void share() {
        ((GameApplication) AppGlobals.context.getApplicationContext()).items = this.choices;
        ((GameApplication) AppGlobals.context.getApplicationContext()).puzzleMode = this.scenario;
        ((GameApplication) AppGlobals.context.getApplicationContext()).timeText = this.timeText;
        AppGlobals.currentActivity.startActivity(new Intent(AppGlobals.currentActivity, ShareAct.class));
    }

    public void next() {
        this.failed = 0;
        this.solved = 0;
        this.mode = 1;
        ((GameApplication) AppGlobals.context.getApplicationContext()).showNextStage = true;
    }

    /**
     * Redraws the hint label from GameApplication.hints; it is called after every change to hints
     * so the number shown stays current.
     */
    public void updateCoins() {
        this.coinsLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).hints, AppGlobals.scaleHeight(30), "fontnormal.ttf", Color.BLACK, Paint.Align.RIGHT));
    }

    /**
     * One clock step. While freezeTicks is above 0 it spends one freeze tick, otherwise one second
     * of remainingTicks; reaching 0 fails the round with a vibration, a save and the wrong-answer
     * dialog. The time and answer labels are redrawn on every call.
     */
    public void tickTimer() {
        this.tickCounter++;
        // At 0 nothing counts down, but the labels below are still redrawn.
        if (this.remainingTicks > 0) {
            this.tickCounter = 0;
            // Example: a freeze of 120 on a limit of 600 holds the clock for 120 calls. On the
            // call where the freeze reaches 0, the clock still does not move.
            if (this.freezeTicks > 0) {
                this.freezeTicks--;
                if (this.freezeTicks <= 0) {
                    this.freezeTicks = 0;
                    this.timeBackground.setBitmap(findBitmap("timeinplay"));
                    this.textColor = Color.BLACK;
                    this.stopButton.setY(this.stopButton.getY() + AppGlobals.scaleHeight(20));
                }
            } else {
                this.remainingTicks--;
                // A timeout takes the same path as a wrong answer without a shield; a raised
                // shield plays no part here.
                if (this.remainingTicks <= 0) {
                    this.remainingTicks = 0;
                    ((Vibrator) AppGlobals.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
                    this.failed = 1;
                    AppGlobals.getStorage().onWrong();
                    int stageNumber = ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber;
                    String time = "TIME " + this.timeText;
                    WrongDialog wrongDialog = new WrongDialog();
                    boolean canReplay = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                    wrongDialog.setListener(this);
                    wrongDialog.setResult(stageNumber, time, this.rerollCount, this.freezeCount, this.shieldCount, canReplay);
                    wrongDialog.show(AppGlobals.fragmentManager, "");
                    wrongDialog.setCancelable(false);
                    ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
                }
            }
        }
        // Example: 125 remaining gives minutes 2, seconds 5 and the text 2:05, and 600 gives
        // 10:00.
        int minutes = this.remainingTicks / 60;
        int seconds = this.remainingTicks % 60;
        this.timeText = minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
        this.timeLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap(this.timeText, AppGlobals.scaleHeight(100), "fontnormal.ttf", this.textColor, Paint.Align.CENTER));
        // answerKey is shown as entered, so an entry made in the answer dialog appears on the next
        // tick. Once the round ends, onTick stops calling tickTimer and this label stops updating.
        this.answerLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
    }
}
