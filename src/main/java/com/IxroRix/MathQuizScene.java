/*
 * Runs one screen of a picture arithmetic quiz drawn on a Canvas. Three pictures each get a hidden
 * count, and four rows of pictures joined by operator sprites show three solved sums and a last
 * row whose result reads "?". The constructor loads images and builds every sprite, then setMode
 * fills the rows from the first three entries of picSlots and records the expected answer. draw
 * paints the scene, and recharge refills a tap cooldown that onTouch needs full before a tap
 * counts. onTouch handles four buttons: cycle the background, roll a new random quiz, signal a
 * return through the state field, or pass the quiz to FinishSActivity through the application
 * object.
 */
package com.IxroRix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;
import java.util.Random;

public class MathQuizScene {
    /**
     * Image list searched by findBitmap. The constructor replaces this empty list with the
     * resource manager's own list, so images loaded later through the manager can be found by
     * name.
     */
    ArrayList<ImageEntry> bitmapCache = new ArrayList<ImageEntry>();
    Sprite background, logo, quizBg;
    /**
     * Twelve picture slots in a 4-row by 3-column grid; row i uses indices 3i, 3i+1 and 3i+2.
     */
    Sprite[] picSprites = new Sprite[12];
    /**
     * Eight operator slots, two per row; row i uses indices 2i and 2i+1, sitting between the row's
     * three pictures.
     */
    Sprite[] plusSprites = new Sprite[8];
    /**
     * One number label per row, shown right of the equals sign; row 3 always shows "?".
     */
    Sprite[] resultLabels = new Sprite[4];
    Sprite[] equalLabels = new Sprite[4];
    Sprite finishButton, backButton, autoBgButton, autoQuizButton;
    /**
     * Set to 3 by the back button and to 0 by reset; the scene itself never branches on it.
     */
    int state;
    /**
     * Puzzle layout chosen by setMode; only 0 to 5 change the rows.
     */
    int mode = 0;
    /**
     * Expected value of the "?" row, written by setMode from the current counts.
     */
    int answer = 0;
    /**
     * Tap cooldown from 0 to 10. Every button needs it at exactly 10 and sets it back to 0 when
     * pressed.
     */
    int charge = 0;

    /**
     * Background number, kept from 1 to 13, matching image keys "bg1" to "bg13".
     */
    int bgIndex = 1;

    /**
     * Picture entries in insertion order. setMode reads only indices 0, 1 and 2, so at least three
     * must be present before it runs.
     */
    ArrayList<ScoreRecord> picSlots = new ArrayList<ScoreRecord>();

    /**
     * Area of the last touch; recharge and reset clear it to an empty rectangle.
     */
    Rect touchRect = new Rect(0, 0, 0, 0);

    /**
     * Raises the cooldown by one step, capped at 10. A button press that resets it to 0 needs ten
     * more calls before the next press is accepted.
     */
    public void recharge() {
        if (charge <= 10) {
            charge += 1;
            if (charge > 10) charge = 10;
        }
        // Clearing the touch area here means a touch counts only until the next recharge call.
        touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Tests the touch against four buttons in a fixed order. Each accepted press sets charge to 0,
     * so any later check in the same call fails its charge == 10 test, and at most one button acts
     * per touch.
     */
    public void onTouch(float x, float y) {
        int xx = (int) x;
        int yy = (int) y;
        // A touch becomes a 10 by 10 pixel box with its top-left corner at the touch point, so a
        // tap just outside a button's edge can still hit it.
        touchRect = new Rect(xx, yy, xx + 10, yy + 10);
        // intersectRects is treated as returning 1 on overlap; any other value is a miss.
        int result = AppGlobals.intersectRects(touchRect, autoBgButton.getBounds());
        if (result == 1 && charge == 10) {
            AppGlobals.getStorage().playClick();
            bgIndex += 1;
            // Wraps from 13 back to 1; for example 13 becomes 14 here and then 1, which selects
            // "bg1".
            if (bgIndex > 13) {
                bgIndex = 1;
            }
            String path = "bg" + bgIndex;
            // Unloads all thirteen background images, including the current one, before loading
            // the chosen one, so that at most one background image is loaded at a time.
            for (int i = 0; i < 13; i++) {
                String path1 = "bg" + (i + 1);
                AppGlobals.getResourceManager().unloadBitmap(path1);
            }
            AppGlobals.getResourceManager().loadImage(path);
            // The bitmap is looked up by name after loadImage, so it relies on loadImage adding
            // the image to the shared list searched by findBitmap.
            background.setBitmap(findBitmap(path));
            charge = 0;
        }
        result = AppGlobals.intersectRects(touchRect, finishButton.getBounds());
        if (result == 1 && charge == 10) {
            AppGlobals.getStorage().playClick();
            // Hands the quiz over to FinishSActivity through fields on the application object.
            // items receives this same list object, not a copy, so a later clear in this scene
            // also empties what the application object holds.
            charge = 0;
            ((GameApplication) AppGlobals.context.getApplicationContext()).items = picSlots;
            ((GameApplication) AppGlobals.context.getApplicationContext()).puzzleMode = mode;
            ((GameApplication) AppGlobals.context.getApplicationContext()).backgroundIndex = bgIndex;
            ((GameApplication) AppGlobals.context.getApplicationContext()).autoQuiz = 1;
            AppGlobals.currentActivity.startActivity(new Intent(AppGlobals.currentActivity, FinishSActivity.class));
        }

        result = AppGlobals.intersectRects(touchRect, backButton.getBounds());
        if (result == 1 && charge == 10) {
            AppGlobals.getStorage().playClick();
            charge = 0;
            // Does nothing else here; whoever reads the state field decides what 3 means.
            state = 3;
        }

        result = AppGlobals.intersectRects(touchRect, autoQuizButton.getBounds());
        if (result == 1 && charge == 10) {
            AppGlobals.getStorage().playClick();
            charge = 0;
            // Builds a fresh random quiz. picSlots is cleared first so the three new entries
            // become indices 0 to 2, which is where setMode reads them.
            Random r = new Random();
            picSlots.clear();
            Random dice = new Random();
            // Picture numbers come from 0 to 99 and select images "pic_0" to "pic_99".
            int first = dice.nextInt(100);
            int second = dice.nextInt(100);
            // Redraws up to ten times to avoid a repeat. If every retry matches, the duplicate
            // stays and two slots show the same image.
            if (first == second) {
                for (int i = 0; i < 10; i++) {
                    second = dice.nextInt(100);
                    if (first != second) {
                        break;
                    }
                }
            }
            int third = dice.nextInt(100);
            // Same bounded retry for the third number, which must differ from both earlier ones.
            if (first == third || second == third) {
                for (int i = 0; i < 10; i++) {
                    third = dice.nextInt(100);
                    if (first != third && second != third) {
                        break;
                    }
                }
            }
            String firstS = "pic_" + first;
            String secondS = "pic_" + second;
            String thirdS = "pic_" + third;
            // Counts start at 1: the first ranges from 1 to 10 and the other two from 1 to 15.
            // Starting at 1 keeps the division in mode 5 defined.
            int firstCount = r.nextInt(10) + 1;
            int secondCount = r.nextInt(15) + 1;
            int thirdCount = r.nextInt(15) + 1;
            addPicSlot(firstCount, firstS);
            addPicSlot(secondCount, secondS);
            addPicSlot(thirdCount, thirdS);
            // nextInt(6) gives 0 to 5, so every roll lands on one of the six layouts.
            setMode(r.nextInt(6));
        }
    }

    /**
     * Creates every sprite first and fills the quiz last, because setMode calls setBitmap on the
     * sprite arrays and reads three picSlots entries.
     */
    public MathQuizScene() {

        bitmapCache = AppGlobals.getResourceManager().getImages();
        // The first background is loaded before the lookup below so that findBitmap can find it.
        AppGlobals.getResourceManager().loadImage("bg1");
        background = new Sprite(
                findBitmap("bg1"),
                AppGlobals.screenWidth / 2,
                (int) (AppGlobals.screenHeight / 2f),
                AppGlobals.screenWidth,
                AppGlobals.screenHeight,
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        // Sizes for the logo, panel and buttons pass through scaleWidth and scaleHeight, while the
        // full-screen background uses the raw screen size.
        logo = new Sprite(
                findBitmap("logo"),
                AppGlobals.screenWidth / 2,
                (int) (AppGlobals.screenHeight / 12f),
                AppGlobals.scaleWidth(720),
                AppGlobals.scaleHeight(219),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        quizBg = new Sprite(
                findBitmap("bg_aquiz"),
                AppGlobals.screenWidth / 2,
                (int) (AppGlobals.screenHeight / 2.2f),
                AppGlobals.scaleWidth(671),
                AppGlobals.scaleHeight(712),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        finishButton = new Sprite(
                findBitmap("finish_button"),
                (int) (AppGlobals.screenWidth / 1.3f),
                (int) (AppGlobals.screenHeight / 1.08f),
                AppGlobals.scaleWidth(245),
                AppGlobals.scaleHeight(103),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        autoBgButton = new Sprite(
                findBitmap("auto_bg_button"),
                AppGlobals.screenWidth / 3,
                (int) (AppGlobals.screenHeight / 1.35f),
                AppGlobals.scaleWidth(140),
                AppGlobals.scaleHeight(138),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        autoQuizButton = new Sprite(
                findBitmap("auto_quiz_button"),
                (int) (AppGlobals.screenWidth / 1.6f),
                (int) (AppGlobals.screenHeight / 1.35f),
                AppGlobals.scaleWidth(214),
                AppGlobals.scaleHeight(211),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        backButton = new Sprite(
                findBitmap("back_button"),
                (int) (AppGlobals.screenWidth / 5f),
                (int) (AppGlobals.screenHeight / 1.08f),
                AppGlobals.scaleWidth(151),
                AppGlobals.scaleHeight(64),
                60,
                AppGlobals.screenWidth,
                AppGlobals.screenHeight);
        // k counts across the nested loops, so picture index = row * 3 + column.
        int k = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Every grid cell starts with the "pic_0" image; setMode replaces it right after
                // construction.
                AppGlobals.getResourceManager().loadImage("pic_0");
                // Columns are spaced 1.55 times a scaled 100 units, starting at one sixth of the
                // screen width. Rows are spaced 1.2 times a scaled 100 units, starting at the
                // screen height divided by 3.1.
                picSprites[k] = new Sprite(
                        findBitmap("pic_0"),
                        (AppGlobals.screenWidth / 2 / 3) + (int) (AppGlobals.scaleWidth(100) * j * 1.55),
                        (int) (AppGlobals.screenHeight / 3.1) + (int) ((AppGlobals.scaleHeight(100) * i) * 1.2),
                        AppGlobals.scaleWidth(90),
                        AppGlobals.scaleHeight(90),
                        60,
                        AppGlobals.screenWidth,
                        AppGlobals.screenHeight);
                k++;
            }
        }
        // Operator grid index = row * 2 + column; its columns are spaced 1.5 scaled units apart,
        // so each operator falls between two pictures.
        k = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                plusSprites[k] = new Sprite(
                        findBitmap("plus"),
                        (int) ((AppGlobals.screenWidth / 2) / 1.85) + (int) ((AppGlobals.scaleWidth(100) * j) * 1.5),
                        (int) (AppGlobals.screenHeight / 3.05) + (int) ((AppGlobals.scaleHeight(100) * i) * 1.2),
                        AppGlobals.scaleWidth(40),
                        AppGlobals.scaleHeight(40),
                        60,
                        AppGlobals.screenWidth,
                        AppGlobals.screenHeight);
                k++;
            }

            // Result and equals labels are text bitmaps drawn in the arabica.ttf font. Their rows
            // are spaced scaleHeight(118) apart, slightly less than the picture rows' 1.2 times
            // scaleHeight(100).
            resultLabels[i] = new Sprite(
                    AppGlobals.getResourceManager().createTextBitmap("0", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.CENTER),
                    (int) ((AppGlobals.screenWidth) / 1.2),
                    (int) ((AppGlobals.screenHeight / 2.8)) + (AppGlobals.scaleHeight(118) * i),
                    AppGlobals.screenWidth,
                    AppGlobals.screenHeight,
                    60,
                    AppGlobals.screenWidth,
                    AppGlobals.screenHeight);

            equalLabels[i] = new Sprite(
                    AppGlobals.getResourceManager().createTextBitmap("=", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Paint.Align.LEFT),
                    (int) ((AppGlobals.screenWidth) / 1.5),
                    (int) ((AppGlobals.screenHeight / 2.8)) + (AppGlobals.scaleHeight(118) * i),
                    AppGlobals.screenWidth,
                    AppGlobals.screenHeight,
                    60,
                    AppGlobals.screenWidth,
                    AppGlobals.screenHeight);
        }
        // Starting quiz uses pictures pic_0, pic_1 and pic_2, with counts from 1 to 5, 1 to 10 and
        // 1 to 5, shown in layout 0.
        Random r = new Random();
        addPicSlot(r.nextInt(5) + 1, "pic_0");
        addPicSlot(r.nextInt(10) + 1, "pic_1");
        addPicSlot(r.nextInt(5) + 1, "pic_2");
        mode = 0;
        setMode(mode);
    }

    /**
     * Linear search by name in the shared image list. It returns the first match when names repeat
     * and null when no entry has the key; a null key matches only an entry with a null name.
     */
    private Bitmap findBitmap(String key) {
        for (ImageEntry item : bitmapCache) {
            if (key == null ? item.name == null : key.equals(item.name)) {
                return item.image;
            }
        }
        return null;
    }


    /**
     * Each row reads pic[3i] op[2i] pic[3i+1] op[2i+1] pic[3i+2] = result[i], and the texts follow
     * Java evaluation order. Below, a, b and c stand for the counts of entries 0, 1 and 2.
     */
    public void setMode(int newMode) {
        mode = newMode;
        // Un-hides every picture and operator first, because layouts 0 and 2 hide some slots.
        // Without this, a slot hidden by one layout would stay hidden in the next.
        for (int k = 0; k < 12; k++) {
            if (picSprites[k] != null) {
                picSprites[k].hidden = false;
            }
        }
        for (int k = 0; k < 8; k++) {
            if (plusSprites[k] != null) {
                plusSprites[k].hidden = false;
            }
        }
        // Throws if fewer than three entries are present; both shown callers add exactly three
        // beforehand.
        ScoreRecord pic0 = picSlots.get(0);
        ScoreRecord pic1 = picSlots.get(1);
        ScoreRecord pic2 = picSlots.get(2);
        // The three picture images are loaded before any lookup so findBitmap can return them.
        AppGlobals.getResourceManager().loadImage(pic0.label);
        AppGlobals.getResourceManager().loadImage(pic1.label);
        AppGlobals.getResourceManager().loadImage(pic2.label);
        // each mode lays out three clue rows and a question row; the answer is the last row's value
        if (newMode == 0) {
            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("plus"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("plus"));
            picSprites[2].setBitmap(findBitmap(pic0.label));
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic0.count + pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic0.label));
            plusSprites[2].setBitmap(findBitmap("plus"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            picSprites[5].setBitmap(findBitmap(pic1.label));
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic1.label));
            plusSprites[4].setBitmap(findBitmap("minus"));
            picSprites[7].setBitmap(findBitmap(pic2.label));
            plusSprites[5].setBitmap(findBitmap("plus"));
            plusSprites[5].hidden = true;
            picSprites[8].setBitmap(findBitmap(pic2.label));
            picSprites[8].hidden = true;
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count - pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            plusSprites[7].setBitmap(findBitmap("plus"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            answer = pic0.count + pic1.count + pic2.count;
        } else if (newMode == 1) {
            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("plus"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("plus"));
            picSprites[2].setBitmap(findBitmap(pic0.label));
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic0.count + pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic0.label));
            plusSprites[2].setBitmap(findBitmap("plus"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            picSprites[5].setBitmap(findBitmap(pic1.label));
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic1.label));
            plusSprites[4].setBitmap(findBitmap("plus"));
            picSprites[7].setBitmap(findBitmap(pic1.label));
            plusSprites[5].setBitmap(findBitmap("minus"));
            picSprites[8].setBitmap(findBitmap(pic2.label));
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count + pic1.count - pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            plusSprites[7].setBitmap(findBitmap("plus"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            answer = pic0.count + pic1.count + pic2.count;
        } else if (newMode == 2) {
            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("plus"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("plus"));
            plusSprites[1].hidden = true;
            picSprites[2].setBitmap(findBitmap(pic0.label));
            picSprites[2].hidden = true;
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic1.label));
            plusSprites[2].setBitmap(findBitmap("plus"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            plusSprites[3].hidden = true;
            picSprites[5].setBitmap(findBitmap(pic1.label));
            picSprites[5].hidden = true;
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic0.label));
            plusSprites[4].setBitmap(findBitmap("plus"));
            picSprites[7].setBitmap(findBitmap(pic1.label));
            plusSprites[5].setBitmap(findBitmap("minus"));
            picSprites[8].setBitmap(findBitmap(pic2.label));
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic1.count - pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            plusSprites[7].setBitmap(findBitmap("plus"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            answer = pic0.count + pic1.count + pic2.count;
        } else if (newMode == 3) {
            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("plus"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("minus"));
            picSprites[2].setBitmap(findBitmap(pic0.label));
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic0.count - pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic0.label));
            plusSprites[2].setBitmap(findBitmap("plus"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            picSprites[5].setBitmap(findBitmap(pic1.label));
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count + pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic1.label));
            plusSprites[4].setBitmap(findBitmap("minus"));
            picSprites[7].setBitmap(findBitmap(pic1.label));
            plusSprites[5].setBitmap(findBitmap("plus"));
            picSprites[8].setBitmap(findBitmap(pic2.label));
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count - pic1.count + pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            plusSprites[7].setBitmap(findBitmap("plus"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            answer = pic0.count + pic1.count + pic2.count;
        } else if (newMode == 4) {

            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("multiply"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("plus"));
            picSprites[2].setBitmap(findBitmap(pic0.label));
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count * pic0.count + pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic0.label));
            plusSprites[2].setBitmap(findBitmap("multiply"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            picSprites[5].setBitmap(findBitmap(pic1.label));
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count * pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic1.label));
            plusSprites[4].setBitmap(findBitmap("plus"));
            picSprites[7].setBitmap(findBitmap(pic1.label));
            plusSprites[5].setBitmap(findBitmap("minus"));
            picSprites[8].setBitmap(findBitmap(pic2.label));
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count + pic1.count - pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            plusSprites[7].setBitmap(findBitmap("plus"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            answer = pic0.count + pic1.count + pic2.count;
        } else if (newMode == 5) {
            picSprites[0].setBitmap(findBitmap(pic0.label));
            plusSprites[0].setBitmap(findBitmap("divide"));
            picSprites[1].setBitmap(findBitmap(pic0.label));
            plusSprites[1].setBitmap(findBitmap("plus"));
            picSprites[2].setBitmap(findBitmap(pic0.label));
            // Integer division: a/a is 1 for the counts the shown callers produce, since they
            // start at 1, so row 0 shows a+1. For example, a=2 shows 3.
            resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count / pic0.count + pic0.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[3].setBitmap(findBitmap(pic0.label));
            plusSprites[2].setBitmap(findBitmap("multiply"));
            picSprites[4].setBitmap(findBitmap(pic1.label));
            plusSprites[3].setBitmap(findBitmap("plus"));
            picSprites[5].setBitmap(findBitmap(pic1.label));
            resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic0.count * pic1.count + pic1.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[6].setBitmap(findBitmap(pic1.label));
            plusSprites[4].setBitmap(findBitmap("plus"));
            picSprites[7].setBitmap(findBitmap(pic1.label));
            plusSprites[5].setBitmap(findBitmap("minus"));
            picSprites[8].setBitmap(findBitmap(pic2.label));
            resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "" + (pic1.count + pic1.count - pic2.count),
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            picSprites[9].setBitmap(findBitmap(pic0.label));
            plusSprites[6].setBitmap(findBitmap("plus"));
            picSprites[10].setBitmap(findBitmap(pic1.label));
            // Only layout 5 puts a multiply sign in the question row, giving a + b × c.
            plusSprites[7].setBitmap(findBitmap("multiply"));
            picSprites[11].setBitmap(findBitmap(pic2.label));
            resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap(
                    "?",
                    AppGlobals.scaleHeight(100),
                    "arabica.ttf",
                    Color.BLACK,
                    Paint.Align.CENTER));
            // Precedence matches the displayed row: for example, a=2, b=3, c=4 gives 2 + 12 = 14,
            // and rows 0 to 2 show 3, 9 and 2.
            answer = pic0.count + pic1.count * pic2.count;
        }
    }


    /**
     * Appends an entry at the end. Callers add three in order, because setMode reads positions 0,
     * 1 and 2.
     */
    public void addPicSlot(int count, String label) {
        ScoreRecord record = new ScoreRecord();
        record.count = count;
        record.label = label;
        picSlots.add(record);
    }

    /**
     * Paints in layers: background, logo and quiz panel first, then the grid and labels, and the
     * buttons last so they sit on top.
     */
    public void draw(Canvas ctx) {
        background.draw(ctx);
        logo.draw(ctx);
        quizBg.draw(ctx);
        for (int i = 0; i < 12; i++) {
            picSprites[i].draw(ctx);
        }
        for (int i = 0; i < 8; i++) {
            plusSprites[i].draw(ctx);
        }
        for (int i = 0; i < 4; i++) {
            resultLabels[i].draw(ctx);
            equalLabels[i].draw(ctx);
        }
        finishButton.draw(ctx);
        autoBgButton.draw(ctx);
        backButton.draw(ctx);
        autoQuizButton.draw(ctx);
    }

    /**
     * Puts state back to 0 and clears any pending touch area; charge, mode and the quiz keep their
     * values.
     */
    public void reset() {
        state = 0;
        touchRect = new Rect(0, 0, 0, 0);
    }
}
