package com.IxroRix;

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
 * Play screen for one puzzle: a 4x3 grid of pictures with operators and row totals, a countdown,
 * and three items paid for with hints. It also handles result dialog actions.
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
    Rect touchRect;
    Sprite[] blockSprites = new Sprite[12];
    Sprite[] plusSprites = new Sprite[8];
    Sprite[] resultSprites = new Sprite[4];
    Sprite[] equalSprites = new Sprite[4];
    int answerValue = 0;
    ArrayList<ImageEntry> pictures = new ArrayList<>();
    ArrayList<ScoreRecord> choices = new ArrayList<>();
    /**
     * Counts down from totalTicks, one step per distinct onTick value.
     */
    int remainingTicks = 600;
    int tickCounter = 0;
    int totalTicks = 600;
    String timeText = "";
    /**
     * 1 while a shield is up, otherwise 0.
     */
    int shieldActive = 0;
    int freezeTicks = 0;
    int rerollCount = 0;
    int shieldCount = 0;
    int freezeCount = 0;
    int mode;
    /**
     * solved and failed are 0/1 flags. Either one stops the clock and blocks answering.
     */
    int solved = 0;
    int failed = 0;
    int scenario = 0;
    long lastTick;
    int textColor;

    /**
     * Builds every sprite, sets the time limit from the page and creates the first puzzle.
     * generateQuestions must run after the block, plus and result sprites exist, because
     * setupScenario writes into them.
     */
    public StageScene() {
        // pictures must be set before anything else, because findBitmap searches it.
        this.pictures = AppGlobals.getResourceManager().getImages();
        this.background = new Sprite(findBitmap("bgPlay"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 2.0f), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stageBackground = new Sprite(findBitmap("stagebg"), (int) (AppGlobals.screenWidth / 4.2d), (int) (AppGlobals.screenHeight / 17.0f), (float) AppGlobals.scaleWidth(295), (float) AppGlobals.scaleHeight(69), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.diamondBackground = new Sprite(findBitmap("diamondbg"), (int) (AppGlobals.screenWidth / 1.21d), (int) (AppGlobals.screenHeight / 15.0f), (float) AppGlobals.scaleWidth(202), (float) AppGlobals.scaleHeight(47), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.timeBackground = new Sprite(findBitmap("timeinplay"), (int) (AppGlobals.screenWidth / 3.2d), (int) (AppGlobals.screenHeight / 6.0f), (float) AppGlobals.scaleWidth(117), (float) AppGlobals.scaleHeight(120), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.answerBackground = new Sprite(findBitmap("answerbg"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.4f), (float) AppGlobals.scaleWidth(414), (float) AppGlobals.scaleHeight(174), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        int i11 = 0;
        // The grid has 4 rows of 3 blocks, and a block's index is row*3 + column. Every block
        // shows pic_0 until setupScenario replaces it.
        for (int i12 = 0; i12 < 4; i12++) {
            for (int i13 = 0; i13 < 3; i13++) {
                AppGlobals.getResourceManager().loadImage("pic_0");
                this.blockSprites[i11] = new Sprite(findBitmap("pic_0"), (AppGlobals.screenWidth / 2) / 3 + (int) (AppGlobals.scaleWidth(100) * i13 * 1.55d), (int) (AppGlobals.screenHeight / 3.5d) + (int) (AppGlobals.scaleHeight(100) * i12 * 1.2d), (float) AppGlobals.scaleWidth(90), (float) AppGlobals.scaleHeight(90), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                i11++;
            }
        }
        int i14 = 0;
        // Two operators per row sit between the three blocks, indexed row*2 + column. Each row
        // also gets an equals sign and a result text.
        for (int i15 = 0; i15 < 4; i15++) {
            for (int i16 = 0; i16 < 2; i16++) {
                this.plusSprites[i14] = new Sprite(findBitmap("plus"), (int) ((AppGlobals.screenWidth / 2) / 1.85d) + (int) (AppGlobals.scaleWidth(100) * i16 * 1.5d), (int) (AppGlobals.screenHeight / 3.45d) + (int) (AppGlobals.scaleHeight(100) * i15 * 1.2d), (float) AppGlobals.scaleWidth(40), (float) AppGlobals.scaleHeight(40), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                i14++;
            }
            this.resultSprites[i15] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("0", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 1.2d), (int) (AppGlobals.screenHeight / 3.2d) + AppGlobals.scaleHeight(118) * i15, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
            this.equalSprites[i15] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("=", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.LEFT), (int) (AppGlobals.screenWidth / 1.5d), (int) (AppGlobals.screenHeight / 3.2d) + AppGlobals.scaleHeight(118) * i15, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        }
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
        this.remainingTicks = this.totalTicks;
        generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
        this.textColor = Color.BLACK;
        this.rerollButton = new Sprite(findBitmap("usere"), (int) (AppGlobals.screenWidth / 7.6d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stopButton = new Sprite(findBitmap("usestop"), (int) (AppGlobals.screenWidth / 3.2d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.defendButton = new Sprite(findBitmap("usedefend"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(114), (float) AppGlobals.scaleHeight(122), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.answerButton = new Sprite(findBitmap("answerbutton"), (int) (AppGlobals.screenWidth / 1.2d), (int) (AppGlobals.screenHeight / 1.12f), (float) AppGlobals.scaleWidth(188), (float) AppGlobals.scaleHeight(186), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // "10:00" is only a starting text; tickTimer redraws the real time.
        this.timeLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("10:00", AppGlobals.scaleHeight(100), "fontnormal.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 1.6d), AppGlobals.screenHeight / 5, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.coinsLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).hints, AppGlobals.scaleHeight(30), "fontnormal.ttf", Color.BLACK, Paint.Align.RIGHT), (int) (AppGlobals.screenWidth / 1.15d), AppGlobals.screenHeight / 13, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.stageLabel = new Sprite(AppGlobals.getResourceManager().createTextBitmap("STAGE " + ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber, AppGlobals.scaleHeight(55), "fontnormal.ttf", Color.BLACK, Paint.Align.CENTER), (int) (AppGlobals.screenWidth / 4.2d), AppGlobals.screenHeight / 13, (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        ((GameApplication) AppGlobals.context.getApplicationContext()).resetAnswer();
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Returns the image with this name from pictures, or null when no entry matches.
     */
    private Bitmap findBitmap(String str) {
        Iterator<ImageEntry> it = this.pictures.iterator();
        while (true) {
            if (it.hasNext()) {
                ImageEntry next = it.next();
                if (next.name == str) {
                    return next.image;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Clears mode and the pending touch; back and next set mode to 1.
     */
    public void resetTouch() {
        this.mode = 0;
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * A touch is tested as a 10x10 pixel square at the touch point against each control's bounds.
     */
    public void onTouch(float f, float f2) {
        int i = (int) f;
        int i2 = (int) f2;
        this.touchRect = new Rect(i, i2, i + 10, i2 + 10);
        // An answer is checked only while the round is neither solved nor failed, and only once
        // something was entered. "Answer" is the placeholder key that resetAnswer sets.
        if (AppGlobals.intersectRects(this.touchRect, this.answerButton.getBounds()) == 1 && this.solved == 0 && this.failed == 0 && !((GameApplication) AppGlobals.context.getApplicationContext()).answerKey.equals("Answer")) {
            int i3 = ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber;
            int i4 = ((GameApplication) AppGlobals.context.getApplicationContext()).page;
            String str = ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey;
            // The comparison is on decimal text, so an entry such as "07" does not match 7.
            if ((this.answerValue + "").equals(str + "")) {
                this.solved = 1;
                // stageNumber is 1-based: stage n reads record n-1. It must therefore be at
                // least 1 and within the size of entries.
                Counters scoreRecord = ((GameApplication) AppGlobals.context.getApplicationContext()).entries.get(i3 - 1);
                scoreRecord.stage = i3;
                // Star rating depends on the share of the time limit already used
                double elapsed = this.totalTicks - this.remainingTicks;
                // offset is 20 - (page*20 - stage). It grows as the stage nears page*20 and
                // tightens both thresholds. Example: page 1, stage 5 and 600 ticks give offset 5,
                // so three stars below 210 elapsed ticks, two below 330, else one. On page 2 with
                // stage 5 the offset is -15, which loosens the thresholds to 55% and 75%.
                double offset = (float) (20 - ((i4 * 20) - i3));
                int i5;
                // Thresholds are percentages of totalTicks. Three stars need less than (40 -
                // offset)% elapsed, and two stars need less than (60 - offset)%.
                if (elapsed < (this.totalTicks / 100.0d) * (40.0d - offset)) {
                    i5 = 3;
                } else if (elapsed < (this.totalTicks / 100.0d) * (60.0d - offset)) {
                    i5 = 2;
                } else {
                    i5 = 1;
                }
                // Stars and bestTime only ever improve, so a slower or lower-rated replay leaves
                // the stored record as it is.
                if (scoreRecord.stars < i5) {
                    scoreRecord.stars = i5;
                }
                // The first completion stores the time unconditionally, because bestTime holds no
                // valid time before then.
                if (scoreRecord.completed == 0) {
                    scoreRecord.completed = 1;
                    scoreRecord.bestTime = this.totalTicks - this.remainingTicks;
                } else if (scoreRecord.bestTime > this.totalTicks - this.remainingTicks) {
                    scoreRecord.bestTime = this.totalTicks - this.remainingTicks;
                }
                String str2 = "TIME " + this.timeText;
                // Adds a record for the next stage only when entries has no index stage yet. The
                // list never grows beyond 100 records.
                if (((GameApplication) AppGlobals.context.getApplicationContext()).entries.size() <= i3 && ((GameApplication) AppGlobals.context.getApplicationContext()).entries.size() < 100) {
                    ((GameApplication) AppGlobals.context.getApplicationContext()).addEntry(i3);
                }
                CorrectDialog correctDialog = new CorrectDialog();
                boolean z = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                AppGlobals.getStorage().onCorrect();
                correctDialog.setResult(i3, str2, i5, this.rerollCount, this.freezeCount, this.shieldCount, z);
                correctDialog.show(AppGlobals.fragmentManager, "");
                correctDialog.setListener(this);
                correctDialog.setCancelable(false);
                ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            } else if (this.shieldActive == 1) {
                ((Vibrator) AppGlobals.context.getSystemService("vibrator")).vibrate(500L);
                // A wrong answer under an active shield costs the shield instead of the round. The
                // defend button drops back to its resting height, and the key returns to "Answer"
                // so a new entry can be made.
                AppGlobals.getStorage().onShieldBlocked();
                this.defendButton.setY(this.defendButton.getY() + AppGlobals.scaleHeight(20));
                this.shieldActive = 0;
                ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey = "Answer";
            } else {
                // Without a shield the round ends. failed stops the clock in onTick and blocks
                // further answers until replay, back or next clears it.
                this.failed = 1;
                ((Vibrator) AppGlobals.context.getSystemService("vibrator")).vibrate(500L);
                AppGlobals.getStorage().onWrong();
                String str3 = "TIME " + this.timeText;
                WrongDialog wrongDialog = new WrongDialog();
                boolean z2 = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                wrongDialog.setListener(this);
                wrongDialog.setResult(i3, str3, this.rerollCount, this.freezeCount, this.shieldCount, z2);
                wrongDialog.show(AppGlobals.fragmentManager, "");
                wrongDialog.setCancelable(false);
                ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            }
        }
        // These touch checks are independent ifs, so one touch can fire more than one of them. The
        // answer check runs first, before any item below can change hints or the puzzle.
        if (AppGlobals.intersectRects(this.touchRect, this.answerBackground.getBounds()) == 1) {
            AppGlobals.getStorage().onPanelOpened();
            new AnswerDialog().show(AppGlobals.fragmentManager, "");
        }
        // Only one shield can be up at a time, and it costs one hint. Raising the button by 20
        // scaled pixels marks it as active. Every path that ends the shield lowers the button by
        // the same amount.
        if (AppGlobals.intersectRects(this.touchRect, this.defendButton.getBounds()) == 1 && this.shieldActive == 0 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            this.defendButton.setY(this.defendButton.getY() - AppGlobals.scaleHeight(20));
            this.shieldActive = 1;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            updateCoins();
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            this.shieldCount++;
        }
        // A freeze starts only when none is running. The stop button stays raised and the clock
        // stays red until tickTimer or replay ends the freeze.
        if (AppGlobals.intersectRects(this.touchRect, this.stopButton.getBounds()) == 1 && this.freezeTicks == 0 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            this.stopButton.setY(this.stopButton.getY() - AppGlobals.scaleHeight(20));
            // Freeze the clock for a fifth of the stage time
            this.freezeTicks = (int) (this.totalTicks / 100.0d * 20.0d);
            this.freezeCount++;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            updateCoins();
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
            this.textColor = Color.RED;
            this.timeBackground.setBitmap(findBitmap("time_red"));
        }
        // A reroll costs a hint and builds a new puzzle while the clock keeps running.
        if (AppGlobals.intersectRects(this.touchRect, this.rerollButton.getBounds()) == 1 && ((GameApplication) AppGlobals.context.getApplicationContext()).hints > 0) {
            AppGlobals.getStorage().onItemUsed();
            this.rerollCount++;
            ((GameApplication) AppGlobals.context.getApplicationContext()).hints--;
            updateCoins();
            generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
            ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
        }
    }

    /**
     * Builds a puzzle for the given stage. It picks three picture names, gives each a count and
     * lays them out through setupScenario. page must be at least 1, because page*20 and page*5
     * serve as Random bounds and nextInt rejects bounds that are not positive. Scores outside 1 to
     * 100 match no band, so choices stays empty and the sprites keep the previous puzzle.
     */
    public void generateQuestions(int i) {
        int i2;
        int i3;
        this.choices.clear();
        int i4 = ((GameApplication) AppGlobals.context.getApplicationContext()).page;
        int i5 = ((GameApplication) AppGlobals.context.getApplicationContext()).page * 20;
        Random random = new Random();
        Log.d("TEST", String.valueOf(i5));
        // Picture indices run from 0 to page*20 - 1, for example pic_0 to pic_39 on page 2.
        int nextInt = random.nextInt(i5);
        int nextInt2 = random.nextInt(i5);
        // Retries up to 10 times to get a distinct second picture. After that the duplicate is
        // kept, so two choices can share a picture.
        if (nextInt == nextInt2) {
            int i6 = 0;
            while (true) {
                if (i6 >= 10) {
                    break;
                }
                int nextInt3 = random.nextInt(i5);
                if (nextInt != nextInt3) {
                    nextInt2 = nextInt3;
                    break;
                }
                i6++;
            }
        }
        // The same retry for the third picture, checked against both others. i2 and i3 only carry
        // i7 and nextInt2 through the loop unchanged.
        int i7 = i5;
        int nextInt4 = random.nextInt(i7);
        if (nextInt == nextInt4 || nextInt2 == nextInt4) {
            int i8 = 0;
            while (i8 < 10) {
                nextInt4 = random.nextInt(i7);
                if (nextInt != nextInt4) {
                    i3 = nextInt2;
                    i2 = i7;
                    if (i3 != nextInt4) {
                        break;
                    }
                } else {
                    i3 = nextInt2;
                    i2 = i7;
                }
                i8++;
                nextInt2 = i3;
                i7 = i2;
            }
        }
        String str = "pic_" + nextInt;
        String str2 = "pic_" + nextInt2;
        String str3 = "pic_" + nextInt4;
        Random random2 = new Random();
        // The stage bands do not overlap, so exactly one block runs for a stage from 1 to 100.
        // Only this band draws counts starting at 0; the other bands add 1.
        if ((i >= 1 && i <= 5) || (i >= 21 && i <= 25)) {
            // The bound ranges from 5 to page*5+4, and counts stay below it. On page 1 that
            // gives counts from 0 to 8.
            int nextInt5 = random2.nextInt(i4 * 5) + 5;
            Log.d("num32", "setStage: " + nextInt5);
            int nextInt6 = random2.nextInt(nextInt5);
            int nextInt7 = random2.nextInt(nextInt5);
            int nextInt8 = random2.nextInt(nextInt5);
            addChoice(nextInt6, str);
            addChoice(nextInt7, str2);
            addChoice(nextInt8, str3);
            setupScenario(0);
        }
        if ((i >= 6 && i <= 10) || (i >= 26 && i <= 30)) {
            // The bound ranges from 10 to page*5+9, with counts from 1 up to the bound. The
            // scenario is 1, 2 or 3.
            int nextInt9 = random2.nextInt(i4 * 5) + 10;
            int nextInt10 = random2.nextInt(nextInt9) + 1;
            int nextInt11 = random2.nextInt(nextInt9) + 1;
            int nextInt12 = random2.nextInt(nextInt9) + 1;
            addChoice(nextInt10, str);
            addChoice(nextInt11, str2);
            addChoice(nextInt12, str3);
            setupScenario(random2.nextInt(3) + 1);
        }
        if ((i >= 11 && i <= 15) || (i >= 31 && i <= 35)) {
            int nextInt13 = random2.nextInt(i4 * 5) + 15;
            int nextInt14 = random2.nextInt(nextInt13) + 1;
            int nextInt15 = random2.nextInt(nextInt13) + 1;
            int nextInt16 = random2.nextInt(nextInt13) + 1;
            addChoice(nextInt14, str);
            addChoice(nextInt15, str2);
            addChoice(nextInt16, str3);
            setupScenario(random2.nextInt(3) + 1);
        }
        if ((i >= 16 && i <= 20) || (i >= 36 && i <= 40)) {
            int nextInt17 = random2.nextInt(i4 * 5) + 5;
            int nextInt18 = random2.nextInt(nextInt17) + 1;
            int nextInt19 = random2.nextInt(nextInt17) + 1;
            int nextInt20 = random2.nextInt(nextInt17) + 1;
            addChoice(nextInt18, str);
            addChoice(nextInt19, str2);
            addChoice(nextInt20, str3);
            setupScenario(4);
        }
        if ((i >= 41 && i <= 50) || (i >= 61 && i <= 70)) {
            int nextInt21 = random2.nextInt(i4 * 5) + 25;
            int nextInt22 = random2.nextInt(nextInt21) + 1;
            int nextInt23 = random2.nextInt(nextInt21) + 1;
            int nextInt24 = random2.nextInt(nextInt21) + 1;
            addChoice(nextInt22, str);
            addChoice(nextInt23, str2);
            addChoice(nextInt24, str3);
            // nextInt(4) allows scenario 0 in this band as well.
            setupScenario(random2.nextInt(4));
        }
        if ((i >= 51 && i <= 60) || (i >= 71 && i <= 80)) {
            // This band scales with page*2 rather than page*5, giving a bound from 20 to
            // page*2+19.
            int nextInt25 = random2.nextInt(i4 * 2) + 20;
            int nextInt26 = random2.nextInt(nextInt25) + 1;
            int nextInt27 = random2.nextInt(nextInt25) + 1;
            int nextInt28 = random2.nextInt(nextInt25) + 1;
            addChoice(nextInt26, str);
            addChoice(nextInt27, str2);
            addChoice(nextInt28, str3);
            setupScenario(4);
        }
        if (i >= 81 && i <= 90) {
            int nextInt29 = random2.nextInt(25) + 1;
            int nextInt30 = random2.nextInt(25) + 1;
            int nextInt31 = random2.nextInt(25) + 1;
            addChoice(nextInt29, str);
            addChoice(nextInt30, str2);
            addChoice(nextInt31, str3);
            setupScenario(4);
        }
        if (i >= 91 && i <= 100) {
            int nextInt32 = random2.nextInt(30) + 1;
            int nextInt33 = random2.nextInt(30) + 1;
            int nextInt34 = random2.nextInt(30) + 1;
            addChoice(nextInt32, str);
            addChoice(nextInt33, str2);
            addChoice(nextInt34, str3);
            // nextInt(1) is always 0, so this band always uses scenario 4.
            setupScenario(random2.nextInt(1) + 4);
        }
    }

    /**
     * Order matters: setupScenario reads the first three choices added as first, second and third.
     */
    public void addChoice(int i, String str) {
        ScoreRecord choice = new ScoreRecord();
        choice.count = i;
        choice.label = str;
        this.choices.add(choice);
    }

    /**
     * Advances the clock once per distinct tick value. Repeated calls with the same j are ignored,
     * and a solved or failed round does not advance. The touch rectangle is cleared on every call,
     * so a touch never carries over to the next frame.
     */
    public void onTick(long j) {
        if (this.failed == 0 && this.solved == 0 && j != this.lastTick) {
            this.lastTick = j;
            tickTimer();
        }
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    public void draw(Canvas canvas) {
        this.background.draw(canvas);
        for (int i = 0; i < 12; i++) {
            this.blockSprites[i].draw(canvas);
        }
        for (int i2 = 0; i2 < 8; i2++) {
            this.plusSprites[i2].draw(canvas);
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
        for (int i3 = 0; i3 < 4; i3++) {
            this.resultSprites[i3].draw(canvas);
            this.equalSprites[i3].draw(canvas);
        }
        this.answerLabel.draw(canvas);
    }

    /**
     * Routes result dialog actions by their string; any other string does nothing. The case values
     * are String.hashCode of each literal, and equals guards against hash collisions.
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
        if (((GameApplication) AppGlobals.context.getApplicationContext()).attempts >= 1) {
            ((GameApplication) AppGlobals.context.getApplicationContext()).resetAnswer();
            ((GameApplication) AppGlobals.context.getApplicationContext()).attempts--;
            generateQuestions(((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber);
            this.remainingTicks = this.totalTicks;
            this.tickCounter = 0;
            if (this.shieldActive == 1) {
                Sprite sprite = this.defendButton;
                sprite.setY(sprite.getY() + AppGlobals.scaleHeight(20));
                this.shieldActive = 0;
            }
            if (this.freezeTicks > 0) {
                this.freezeTicks = 0;
                this.timeBackground.setBitmap(findBitmap("timeinplay"));
                this.textColor = Color.BLACK;
                Sprite sprite2 = this.stopButton;
                sprite2.setY(sprite2.getY() + AppGlobals.scaleHeight(20));
            }
            this.failed = 0;
            this.solved = 0;
        }
    }

    /**
     * Fills the 4x3 grid from the first three choices. Row r uses blocks 3r to 3r+2, operators 2r
     * and 2r+1, and result r. The last row shows "?" in place of its total. At least three choices
     * must exist.
     */
    public void setupScenario(int i) {
        this.scenario = i;
        // Everything is unhidden first, because scenarios 0 and 2 hide slots that must reappear in
        // the next puzzle.
        for (int i2 = 0; i2 < 12; i2++) {
            if (this.blockSprites[i2] != null) {
                this.blockSprites[i2].hidden = false;
            }
        }
        for (int i3 = 0; i3 < 8; i3++) {
            if (this.plusSprites[i3] != null) {
                this.plusSprites[i3].hidden = false;
            }
        }
        ScoreRecord first = this.choices.get(0);
        ScoreRecord second = this.choices.get(1);
        ScoreRecord third = this.choices.get(2);
        // The three pictures are loaded before findBitmap looks them up by name.
        AppGlobals.getResourceManager().loadImage(first.label);
        AppGlobals.getResourceManager().loadImage(second.label);
        AppGlobals.getResourceManager().loadImage(third.label);
        switch (i) {
            case 0:
                // Example with counts 2, 3 and 1: the rows show 6, 8 and 2, and the answer is 6.
                // In the third row the last block and its operator are hidden, so it reads second
                // minus third. Counts here can be 0, and that row can go negative.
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
                this.resultSprites[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap((second.count - third.count) + "", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                this.blockSprites[9].setBitmap(findBitmap(first.label));
                this.plusSprites[6].setBitmap(findBitmap("plus"));
                this.blockSprites[10].setBitmap(findBitmap(second.label));
                this.plusSprites[7].setBitmap(findBitmap("plus"));
                this.blockSprites[11].setBitmap(findBitmap(third.label));
                this.resultSprites[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
                // For scenarios 0 to 4 the answer is the plain sum of the three counts, which
                // matches the last row.
                this.answerValue = first.count + second.count + third.count;
                return;
            // The third row is second + second - third. For example, 3, 3 and 1 give 5.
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
            // The first two rows hide their third slot and show only doubles. Counts 2, 3 and 1
            // give 4, 6 and 4.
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
            // Row one reduces to first and row three reduces to third. Counts 2, 3 and 1 give 2, 8
            // and 1.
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
            // Multiplication comes before addition. Counts 2, 3 and 1 give 2×2+2 = 6, 2×3+3 = 9
            // and 3+3-1 = 5, and the answer is 6.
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
            // The answer here is first + second × third rather than the plain sum. first.count
            // must not be zero because of the division in row one.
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
     * Hands the current puzzle to ShareAct through the application object. items is this same
     * list, so a later generateQuestions clears and refills what the share screen holds.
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
     * Redraws the hint count, so call it after every change to hints.
     */
    public void updateCoins() {
        this.coinsLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).hints, AppGlobals.scaleHeight(30), "fontnormal.ttf", Color.BLACK, Paint.Align.RIGHT));
    }

    /**
     * One clock step. While frozen, freezeTicks counts down instead of remainingTicks. When
     * freezeTicks reaches 0, the stop button drops back and the clock text turns black again.
     */
    public void tickTimer() {
        this.tickCounter++;
        if (this.remainingTicks > 0) {
            this.tickCounter = 0;
            if (this.freezeTicks > 0) {
                this.freezeTicks--;
                if (this.freezeTicks <= 0) {
                    this.freezeTicks = 0;
                    this.timeBackground.setBitmap(findBitmap("timeinplay"));
                    this.textColor = Color.BLACK;
                    Sprite sprite = this.stopButton;
                    sprite.setY(sprite.getY() + AppGlobals.scaleHeight(20));
                }
            } else {
                this.remainingTicks--;
                // Running out of time ends the round like a wrong answer. failed then keeps onTick
                // from calling this again.
                if (this.remainingTicks <= 0) {
                    this.remainingTicks = 0;
                    ((Vibrator) AppGlobals.context.getSystemService("vibrator")).vibrate(500L);
                    this.failed = 1;
                    AppGlobals.getStorage().onWrong();
                    int i = ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber;
                    String str = "TIME " + this.timeText;
                    WrongDialog wrongDialog = new WrongDialog();
                    boolean z = ((GameApplication) AppGlobals.context.getApplicationContext()).attempts != 0;
                    wrongDialog.setListener(this);
                    wrongDialog.setResult(i, str, this.rerollCount, this.freezeCount, this.shieldCount, z);
                    wrongDialog.show(AppGlobals.fragmentManager, "");
                    wrongDialog.setCancelable(false);
                    ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
                }
            }
        }
        // Formats ticks as m:ss. For example, 600 gives "10:00" and 65 gives "1:05".
        int i2 = this.remainingTicks / 60;
        int i3 = this.remainingTicks % 60;
        this.timeText = i2 + ":" + (i3 < 10 ? "0" + i3 : Integer.valueOf(i3));
        this.timeLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap(this.timeText, AppGlobals.scaleHeight(100), "fontnormal.ttf", this.textColor, Paint.Align.CENTER));
        // The answer label mirrors answerKey on every tick, so an entry made in AnswerDialog
        // appears on the next tick.
        this.answerLabel.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + ((GameApplication) AppGlobals.context.getApplicationContext()).answerKey, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER));
    }
}
