/*
 * Runs a screen for building a picture-equation puzzle: a four-row grid of picture cells joined by
 * operator icons, with a computed result beside each of the first three rows and a "?" on the
 * last. The constructor builds every sprite, creates three slots (a picture name and a numeric
 * value each) and lays out mode 0. After that, update re-arms the buttons and copies values in
 * from the application, handleTouch reacts to touches, and draw paints everything. Touches pick
 * the active slot, step its picture, open a value dialog, cycle backgrounds, and make OK recompute
 * the layout through setMode. Finish hands the slots, mode and background to the application and
 * starts FinishSActivity.
 */
package com.IxroRix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.Log;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * State lives in package-private fields: handleTouch writes the active slot and picture indices,
 * which setPicSlot0..2 and setMode then read to change cells, labels and the slots list.
 */
public class PlayScene {
    /**
     * Image list taken from the resource manager in the constructor; getBitmap searches it by
     * name.
     */
    ArrayList<ImageEntry> bitmapCache = new ArrayList<>();
    Sprite background;
    Sprite backButton;
    /**
     * Picture cells in a 4x3 grid where cell = row*3 + column, so cells 0–2 form the first
     * equation row and 9–11 the final "?" row.
     */
    Sprite[] boardCells = new Sprite[12];
    /**
     * Background number, cycled through 1..13 by the auto background button; the image name is
     * "bg" plus this number.
     */
    int bgIndex = 1;
    Sprite finishButton;
    Sprite logo;
    /**
     * Layout number stored by setMode, which has layouts for 0..5.
     */
    int mode = 0;
    Sprite okButton;
    /**
     * Two operators per row: operatorButtons[2*row] sits between cells 3*row and 3*row+1, and
     * operatorButtons[2*row+1] sits between 3*row+1 and 3*row+2.
     */
    Sprite[] operatorButtons = new Sprite[8];
    Sprite quizBoard;
    /**
     * One result text per row; setMode writes "?" into the last one.
     */
    Sprite[] resultLabels = new Sprite[4];
    /**
     * Large preview of the active slot's picture; touching it steps that slot to its next picture.
     */
    Sprite selectedPic;
    /**
     * Set to 3 by the back button and back to 0 by resetTouch.
     */
    int pendingAction;
    Sprite[] equalsLabels = new Sprite[4];
    Sprite autoBgButton;
    Sprite valueBoardLeft;
    Sprite valueBoardRight;
    Sprite valueText;
    /**
     * Answer to the "?" row, computed in setMode and not drawn by this class.
     */
    int total = 0;
    /**
     * Picture numbers 0..99 for slots 0, 1 and 2; the stepping code in handleTouch keeps each one
     * different from the other two.
     */
    int pic0Index = 0;
    int pic1Index = 1;
    int pic2Index = 2;
    /**
     * Active slot 0..2, chosen by touching a board cell; update, the value dialog and picture
     * stepping all act on this slot.
     */
    int slot = 0;
    /**
     * Button cooldown: update raises it to at most 10, and each gated button fires only at exactly
     * 10, then sets it back to 0.
     */
    int touchDelay = 0;
    /**
     * One ScoreRecord per slot, where label is the image name and count its numeric value; the
     * list position is the slot number, and setMode reads positions 0..2.
     */
    ArrayList<ScoreRecord> slots = new ArrayList<>();
    /**
     * handleTouch replaces it with a 10x10 box at the touch point; update and resetTouch set it
     * back to an empty rectangle.
     */
    Rect touchRect = new Rect(0, 0, 0, 0);


    /**
     * Positions are fractions of the screen size and sizes come from scaleWidth/scaleHeight, so
     * the layout follows the screen. The three slots must be added before setMode runs, because
     * setMode reads slots 0..2 and sets every cell's bitmap.
     */
    public PlayScene() {
        this.bitmapCache = AppGlobals.getResourceManager().getImages();
        AppGlobals.getResourceManager().loadImage("bg1");
        // Full-screen background, centred on the screen.
        this.background = new Sprite(getBitmap("bg1"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 2.0f), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.logo = new Sprite(getBitmap("logo"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight/12.0f), (float) AppGlobals.scaleWidth(720), (float) AppGlobals.scaleHeight(219), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.quizBoard = new Sprite(getBitmap("bgquizm"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight/2.0f), (float) AppGlobals.scaleWidth(671), (float) AppGlobals.scaleHeight(829), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.finishButton = new Sprite(getBitmap("finish_button"), (int) (AppGlobals.screenWidth/1.30f), (int) (AppGlobals.screenHeight/1.08f), (float) AppGlobals.scaleWidth(245), (float) AppGlobals.scaleHeight(103), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.autoBgButton = new Sprite(getBitmap("auto_bg_button"), (int) ( AppGlobals.screenWidth/2.3 ), (int)(AppGlobals.screenHeight / 1.08f ), (float) AppGlobals.scaleWidth(140), (float) AppGlobals.scaleHeight(138), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.okButton = new Sprite(getBitmap("ok_button"), (int)(AppGlobals.screenWidth/1.27f), (int) (AppGlobals.screenHeight/1.40f), (float) AppGlobals.scaleWidth(126), (float)AppGlobals.scaleHeight(124), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.valueBoardLeft = new Sprite(getBitmap("value_board"), (int)(AppGlobals.screenWidth/2.7f), (int) (AppGlobals.screenHeight/1.4f), (float) AppGlobals.scaleWidth(408), (float)AppGlobals.scaleHeight(152), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        this.valueBoardRight = new Sprite(getBitmap("value_board"), (int)(AppGlobals.screenWidth/2.2f), (int) (AppGlobals.screenHeight/1.4f), (float) AppGlobals.scaleWidth(200), (float)AppGlobals.scaleHeight(152), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // Starts hidden; handleTouch still tests its bounds to open the value dialog.
        this.valueBoardRight.hidden = true;
        this.backButton = new Sprite(getBitmap("back_button"), (int)(AppGlobals.screenWidth/5.0f), (int) (AppGlobals.screenHeight/1.08f), (float) AppGlobals.scaleWidth(151), (float)AppGlobals.scaleHeight(64), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        // The value display starts at "1", matching each slot's starting count.
        this.valueText = new Sprite(AppGlobals.getResourceManager().createTextBitmap("1", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER), (int)( AppGlobals.screenWidth/2.3 ), (int)(AppGlobals.screenHeight/1.36 ), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        int index = 0;
        // Here i is the row and j the column. x steps by 1.55 × scaleWidth(100) and y by 1.2 ×
        // scaleHeight(100). Every cell starts with pic_0 until setMode assigns the slot pictures.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                AppGlobals.getResourceManager().loadImage("pic_0");
                this.boardCells[index] = new Sprite(getBitmap("pic_0"), ((AppGlobals.screenWidth/2)/3) + (int) (AppGlobals.scaleWidth(100) * j * 1.55), (int)(AppGlobals.screenHeight/3.1) + (int) (AppGlobals.scaleHeight(100) * i * 1.20), (float) AppGlobals.scaleWidth(90), (float) AppGlobals.scaleHeight(90), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                index++;
            }
        }
        this.selectedPic = new Sprite(getBitmap("pic_0"), (int)( AppGlobals.screenWidth/4.98 ), (int)(AppGlobals.screenHeight/1.4), (float) AppGlobals.scaleWidth(90), (float) AppGlobals.scaleHeight(90), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        index = 0;
        // Operators use the same 1.2 × scaleHeight(100) row pitch as the cells but a shorter
        // horizontal step. Each row also gets its "=" and result label at y = screenHeight/2.8 +
        // row × scaleHeight(118).
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                this.operatorButtons[index] = new Sprite(getBitmap("plus"), (int) ( (AppGlobals.screenWidth / 2) / 1.85 ) + (int) (AppGlobals.scaleWidth(100) * j * 1.50), (int)(AppGlobals.screenHeight/3.05) + (int) (AppGlobals.scaleHeight(100) * i * 1.20), (float) AppGlobals.scaleWidth(40), (float) AppGlobals.scaleHeight(40), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
                index++;
            }
            this.resultLabels[i] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("0", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER),(int) ( AppGlobals.screenWidth/1.20), (int)(AppGlobals.screenHeight/2.8) + (i * AppGlobals.scaleHeight(118)), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
            this.equalsLabels[i] = new Sprite(AppGlobals.getResourceManager().createTextBitmap("=", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.LEFT), (int) ( AppGlobals.screenWidth/1.5 ), (int)(AppGlobals.screenHeight/2.8) + (i * AppGlobals.scaleHeight(118)), (float) AppGlobals.screenWidth, (float) AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
        }
        // Labels are "pic_" plus the index, so the slots start as pic_0, pic_1 and pic_2, each
        // with count 1.
        String pic0Name = "pic_" + this.pic0Index;
        String pic1Name = "pic_" + this.pic1Index;
        String pic2Name = "pic_" + this.pic2Index;
        addSlot(1, pic0Name);
        addSlot(1, pic1Name);
        addSlot(1, pic2Name);
        this.mode = 0;
        setMode(this.mode);
    }

    /**
     * Scans the shared list linearly and returns the image of the first entry whose name matches,
     * or null when none matches; callers hand that result straight to Sprite.
     */
    private Bitmap getBitmap(String name) {
        Iterator<ImageEntry> it = this.bitmapCache.iterator();
        while (it.hasNext()) {
            ImageEntry imageEntry = it.next();
            if (imageEntry.name == name) {
                return imageEntry.image;
            }
        }
        return null;
    }

    /**
     * Per-frame step. When the application's moveCount is 1, it copies the matching application
     * counter into the active slot (slot 0 from rowCount, slot 1 from colCount, slot 2 from
     * difficulty) and redraws the value text. It then clears moveCount so each signal is applied
     * once. Equation results are not recomputed here; that waits for OK.
     */
    public void update() {
       if (((GameApplication) AppGlobals.context.getApplicationContext()).moveCount == 1) {
            if (this.slot == 0) {
                ScoreRecord s0 = this.slots.get(this.slot);
                s0.count = ((GameApplication) AppGlobals.context.getApplicationContext()).rowCount;
                this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s0.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
            }

            if (this.slot == 1) {
                ScoreRecord s1 = this.slots.get(this.slot);
                s1.count = ((GameApplication) AppGlobals.context.getApplicationContext()).colCount;
                this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s1.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
            }
            if (this.slot == 2) {
                ScoreRecord s2 = this.slots.get(this.slot);
                s2.count = ((GameApplication) AppGlobals.context.getApplicationContext()).difficulty;
                this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s2.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
            }
            
            ((GameApplication) AppGlobals.context.getApplicationContext()).moveCount = 0;
        }    
        
        // The cooldown climbs from 0 to 10 over ten calls and then holds there: at 10 the
        // increment gives 11 and the clamp brings it back to 10.
        if ( this.touchDelay <= 10 ) {
            this.touchDelay ++;
                if ( this.touchDelay > 10 ){
                    this.touchDelay = 10 ;
                }
        }
        
        this.touchRect = new Rect(0, 0, 0, 0);

    }

    /**
     * Tests the touch box against each control in turn, so one touch can hit several controls.
     * Finish, back, background, OK and the value board need touchDelay == 10 and reset it, so once
     * one of them fires the rest fail for this touch and stay off until ten updates pass. Board
     * cells and the preview are not gated.
     */
    public void handleTouch(float x, float y) {
    
        
        this.touchRect = new Rect((int) x, (int) y, ((int) x) + 10, ((int) y) + 10);
        if (AppGlobals.intersectRects(this.touchRect, this.finishButton.getBounds()) == 1) {
            if ( this.touchDelay == 10 ){
                // The application gets this scene's slots list itself, not a copy, so its items
                // show any later change made to these slots.
                this.touchDelay = 0;
                ((GameApplication) AppGlobals.context.getApplicationContext()).items = this.slots;
                ((GameApplication) AppGlobals.context.getApplicationContext()).puzzleMode = this.mode;
                ((GameApplication) AppGlobals.context.getApplicationContext()).backgroundIndex = this.bgIndex;
                ((GameApplication) AppGlobals.context.getApplicationContext()).autoQuiz = 0;
                // The scene's slots, mode and background index are handed to the application, with
                // autoQuiz set to 0, before FinishSActivity starts.
                AppGlobals.currentActivity.startActivity(new Intent(AppGlobals.currentActivity, FinishSActivity.class));
                AppGlobals.getStorage().playClick();
            }
        }

        if (AppGlobals.intersectRects(this.touchRect, this.backButton.getBounds()) == 1) {
            if (this.touchDelay == 10 ){
                // This only records the request; resetTouch clears it.
                this.pendingAction = 3;
                AppGlobals.getStorage().playClick();
                this.touchDelay = 0;
            } 
        }
        
        if (AppGlobals.intersectRects(this.touchRect, this.autoBgButton.getBounds()) == 1) {
            if (this.touchDelay == 10 ){
                AppGlobals.getStorage().playClick();
                // Wraps from 13 to 1, so pressing on bg13 shows bg1.
                this.bgIndex ++;
                if ( this.bgIndex > 13 ) {
                     this.bgIndex = 1;
                }
                String bgRef = "bg"+ this.bgIndex;
                // The new name is loaded before getBitmap looks it up.
                AppGlobals.getResourceManager().loadImage(bgRef);
                this.background.setBitmap(getBitmap(bgRef));
                this.touchDelay = 0;
            }
        }
        
        if (AppGlobals.intersectRects(this.touchRect, this.okButton.getBounds()) == 1) {
            if (this.touchDelay == 10 ){
                AppGlobals.getStorage().playClick();
                // Re-runs the current layout so the results and total use the slots' present
                // counts and pictures.
                setMode(this.mode);
                this.touchDelay = 0;
            }
        }

        if (AppGlobals.intersectRects(this.touchRect, this.valueBoardRight.getBounds()) == 1) {
            if (this.touchDelay == 10 ){
                AppGlobals.getStorage().playClick();
                // The dialog is given the active slot number.
                NumberInputDialog inputDialog = new NumberInputDialog();
                inputDialog.setTarget(this.slot);
                inputDialog.show(AppGlobals.fragmentManager, "");
                this.touchDelay = 0;
            }
        }

        // The cell-to-slot mapping matches setPicSlot0..2: cells 0–3 and 9 select slot 0, cells
        // 4–6 and 10 select slot 1, and cells 7 and 11 select slot 2. Cell 8 only changes the
        // preview. For example, i = 10 fails the first test and then fails i != 10, so the else
        // branch picks slot 1.
        int i = 0;
        while (i < 12) {
            if (AppGlobals.intersectRects(this.touchRect, this.boardCells[i].getBounds()) == 1) {
                AppGlobals.getStorage().playClick();
                this.selectedPic.setBitmap(this.boardCells[i].getBitmap());
                if (i <= 3 || i == 9) {
                    this.slot = 0;
                    // The value text switches to the count of the slot just chosen.
                    int count = this.slots.get(this.slot).count;
                    this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                }
                // For i = 7 or 11 the first test fails and this one passes through i > 6. For i =
                // 8 it passes too, but neither inner case applies, so the slot is left as it was.
                if ((4 > i || i > 6) && i != 10) {
                    if (i == 11 || i == 7) {
                        this.slot = 2;
                        int count = this.slots.get(this.slot).count;
                        this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                    }
                } else {
                    this.slot = 1;
                    int count = this.slots.get(this.slot).count;
                    this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                }
            }
            i++;
        }
        // Example from the starting indices (0, 1, 2) with slot 0 active: 0+1 = 1 hits pic1Index,
        // so it becomes 2; the second check then hits pic2Index, so it becomes 3, giving pic_3.
        if (AppGlobals.intersectRects(this.touchRect, this.selectedPic.getBounds()) == 1) {
            AppGlobals.getStorage().playClick();
            Log.d("Relex", "Touch picSelect");
            // Advance to the next picture, skipping ones used by the other slots. Each step wraps
            // from pic_99 to pic_0, so the checks also cover the wrapped index.
            if (this.slot == 0) {
                this.pic0Index = (this.pic0Index + 1) % 100;
                    if (this.pic0Index == this.pic1Index) {
                        this.pic0Index = (this.pic0Index + 1) % 100;
                    } else if (this.pic0Index == this.pic2Index) {
                        this.pic0Index = (this.pic0Index + 1) % 100;
                    } 
                // This second check catches a first skip that landed on the other slot's index.
                // Given that the other two indices differ, the value after it matches neither.
                if ((this.pic0Index == this.pic1Index) || (this.pic0Index == this.pic2Index)) {
                       this.pic0Index = (this.pic0Index + 1) % 100;
                   } 
                    
                   // setPicSlot0 reads slots.get(this.slot), which is slot 0 inside this branch.
                   setPicSlot0("pic_" + this.pic0Index);
            }
            if (this.slot == 1) {
                // Same skip rule as slot 0, checked against pic0Index and pic2Index.
                this.pic1Index = (this.pic1Index + 1) % 100;
                    if (this.pic1Index == this.pic0Index) {
                        this.pic1Index = (this.pic1Index + 1) % 100;
                    } else if (this.pic1Index == this.pic2Index) {
                        this.pic1Index = (this.pic1Index + 1) % 100;
                    }
                if ((this.pic1Index == this.pic0Index) || (this.pic1Index == this.pic2Index)) {
                        this.pic1Index = (this.pic1Index + 1) % 100;
                    }
                    setPicSlot1("pic_" + this.pic1Index);
            }
            if (this.slot == 2) {
                // Same skip rule as slot 0, checked against pic1Index and pic0Index.
                this.pic2Index = (this.pic2Index + 1) % 100;
                    if (this.pic2Index == this.pic1Index) {
                        this.pic2Index = (this.pic2Index + 1) % 100;
                    } else if (this.pic2Index == this.pic0Index) {
                        this.pic2Index = (this.pic2Index + 1) % 100;
                    }
            
                    if ( (this.pic2Index == this.pic1Index) || (this.pic2Index == this.pic0Index) ) {
                        this.pic2Index = (this.pic2Index + 1) % 100;     
                    }
                   setPicSlot2("pic_" + this.pic2Index);
            }
        }

    }
    /**
     * Rebuilds all four rows from the slots' current labels and counts. It first unhides every
     * cell and operator so that items hidden by an earlier mode (modes 0 and 2 hide some) come
     * back. Each case then sets the bitmaps, writes three results and "?", and stores the answer
     * in total. Any other value only unhides and loads images, leaving the earlier bitmaps, labels
     * and total in place.
     */
    public void setMode(int i) {
        int i2;
        this.mode = i;
        for (int i3 = 0; i3 < 12; i3++) {
            if (this.boardCells[i3] != null) {
                this.boardCells[i3].hidden = false;
            }
        }
        for (int i4 = 0; i4 < 8; i4++) {
            if (this.operatorButtons[i4] != null) {
                this.operatorButtons[i4].hidden = false;
            }
        }

        // Needs at least three slots; with fewer, ArrayList.get throws IndexOutOfBoundsException.
        ScoreRecord s0 = this.slots.get(0);
        ScoreRecord s1 = this.slots.get(1);
        ScoreRecord s2 = this.slots.get(2);
        AppGlobals.getResourceManager().loadImage(s0.label);
        AppGlobals.getResourceManager().loadImage(s1.label);
        AppGlobals.getResourceManager().loadImage(s2.label);
        // Each mode lays out three solved equation rows and a final "?" row
        switch (i) {
            // Mode 0 rows: 3·s0, then s0+2·s1, then s1−s2 with the third cell and its operator
            // hidden; answer s0+s1+s2. With counts 2, 3, 1 this gives 6, 8, 2 and answer 6.
            case 0:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("plus"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("plus"));
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                i2 = s0.count + s0.count + s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s0.label));
                this.operatorButtons[2].setBitmap(getBitmap("plus"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                i2 = (s0.count + s1.count) + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s1.label));
                this.operatorButtons[4].setBitmap(getBitmap("minus"));
                this.boardCells[7].setBitmap(getBitmap(s2.label));
                this.operatorButtons[5].setBitmap(getBitmap("plus"));
                this.operatorButtons[5].hidden = true;
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                this.boardCells[8].hidden = true;
                i2 = s1.count - s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("plus"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                // The last row's result is shown as "?", and its value goes into total instead.
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = (s0.count + s1.count) + s2.count;
                break;
            // Mode 1 matches mode 0 except that row 2 is s1+s1−s2 with all cells shown. Counts 2,
            // 3, 1 give 6, 8, 5 and answer 6.
            case 1:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("plus"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("plus"));
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                i2 = s0.count + s0.count + s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s0.label));
                this.operatorButtons[2].setBitmap(getBitmap("plus"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                i2 = (s0.count + s1.count) + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s1.label));
                this.operatorButtons[4].setBitmap(getBitmap("plus"));
                this.boardCells[7].setBitmap(getBitmap(s1.label));
                this.operatorButtons[5].setBitmap(getBitmap("minus"));
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                i2 = (s1.count + s1.count) - s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("plus"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = (s0.count + s1.count) + s2.count;
                break;
            // Mode 2 rows 0 and 1 use two cells each (s0+s0 and s1+s1, with the third cell and its
            // operator hidden), and row 2 is s0+s1−s2. Counts 2, 3, 1 give 4, 6, 4 and answer 6.
            case 2:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("plus"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("plus"));
                this.operatorButtons[1].hidden = true;
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                this.boardCells[2].hidden = true;
                i2 = s0.count + s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s1.label));
                this.operatorButtons[2].setBitmap(getBitmap("plus"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.operatorButtons[3].hidden = true;
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                this.boardCells[5].hidden = true;
                i2 = s1.count + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s0.label));
                this.operatorButtons[4].setBitmap(getBitmap("plus"));
                this.boardCells[7].setBitmap(getBitmap(s1.label));
                this.operatorButtons[5].setBitmap(getBitmap("minus"));
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                i2 = (s0.count + s1.count) - s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("plus"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = (s0.count + s1.count) + s2.count;
                break;
            // Mode 3 rows: s0+s0−s0 (equal to s0), then s0+2·s1, then s1−s1+s2 (equal to s2).
            // Counts 2, 3, 1 give 2, 8, 1 and answer 6.
            case 3:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("plus"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("minus"));
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                i2 = (s0.count + s0.count) - s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s0.label));
                this.operatorButtons[2].setBitmap(getBitmap("plus"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                i2 = (s0.count + s1.count) + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s1.label));
                this.operatorButtons[4].setBitmap(getBitmap("minus"));
                this.boardCells[7].setBitmap(getBitmap(s1.label));
                this.operatorButtons[5].setBitmap(getBitmap("plus"));
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                i2 = (s1.count - s1.count) + s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("plus"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = (s0.count + s1.count) + s2.count;
                break;
            // Mode 4 evaluates products before sums, matching the drawn order: s0×s0+s0, s0×s1+s1,
            // then s1+s1−s2. Counts 2, 3, 1 give 6, 9, 5 and answer 6.
            case 4:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("multiply"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("plus"));
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                i2 = (s0.count * s0.count) + s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s0.label));
                this.operatorButtons[2].setBitmap(getBitmap("multiply"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                i2 = (s0.count * s1.count) + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s1.label));
                this.operatorButtons[4].setBitmap(getBitmap("plus"));
                this.boardCells[7].setBitmap(getBitmap(s1.label));
                this.operatorButtons[5].setBitmap(getBitmap("minus"));
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                i2 = (s1.count + s1.count) - s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("plus"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = (s0.count + s1.count) + s2.count;
                break;
            // Mode 5: s0÷s0+s0 uses integer division, so a count of 0 throws ArithmeticException.
            // The last row shows s0 + s1 × s2, and total follows the same precedence. Counts 2, 3,
            // 1 give 3, 9, 5 and answer 2+3 = 5.
            case 5:
                this.boardCells[0].setBitmap(getBitmap(s0.label));
                this.operatorButtons[0].setBitmap(getBitmap("divide"));
                this.boardCells[1].setBitmap(getBitmap(s0.label));
                this.operatorButtons[1].setBitmap(getBitmap("plus"));
                this.boardCells[2].setBitmap(getBitmap(s0.label));
                i2 = (s0.count / s0.count) + s0.count;
                this.resultLabels[0].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[3].setBitmap(getBitmap(s0.label));
                this.operatorButtons[2].setBitmap(getBitmap("multiply"));
                this.boardCells[4].setBitmap(getBitmap(s1.label));
                this.operatorButtons[3].setBitmap(getBitmap("plus"));
                this.boardCells[5].setBitmap(getBitmap(s1.label));
                i2 = (s0.count * s1.count) + s1.count;
                this.resultLabels[1].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[6].setBitmap(getBitmap(s1.label));
                this.operatorButtons[4].setBitmap(getBitmap("plus"));
                this.boardCells[7].setBitmap(getBitmap(s1.label));
                this.operatorButtons[5].setBitmap(getBitmap("minus"));
                this.boardCells[8].setBitmap(getBitmap(s2.label));
                i2 = (s1.count + s1.count) - s2.count;
                this.resultLabels[2].setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + i2, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.boardCells[9].setBitmap(getBitmap(s0.label));
                this.operatorButtons[6].setBitmap(getBitmap("plus"));
                this.boardCells[10].setBitmap(getBitmap(s1.label));
                this.operatorButtons[7].setBitmap(getBitmap("multiply"));
                this.boardCells[11].setBitmap(getBitmap(s2.label));
                this.resultLabels[3].setBitmap(AppGlobals.getResourceManager().createTextBitmap("?", AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
                this.total = s0.count + (s1.count * s2.count);
                break;
        }
    }

    /**
     * Appends a slot at the end; its position in the list becomes the slot number used everywhere
     * else.
     */
    public void addSlot(int initCount, String initLabel) {
        ScoreRecord s = new ScoreRecord();
        s.count = initCount;
        s.label = initLabel;
        this.slots.add(s);
    }

    /**
     * Paints in order, so later sprites cover earlier ones: background, logo, board, cells,
     * operators, labels, buttons, value panel, and the preview last. Every array entry is drawn,
     * and the constructor fills them all.
     */
    public void draw(Canvas canvas) {
        this.background.draw(canvas);
        this.logo.draw(canvas);
        this.quizBoard.draw(canvas);
        for (int i = 0; i < 12; i++) {
            this.boardCells[i].draw(canvas);
        }
        for (int i2 = 0; i2 < 8; i2++) {
            this.operatorButtons[i2].draw(canvas);
        }
        for (int i3 = 0; i3 < 4; i3++) {
            this.resultLabels[i3].draw(canvas);
            this.equalsLabels[i3].draw(canvas);
        }
        this.finishButton.draw(canvas);
        this.autoBgButton.draw(canvas);
        this.backButton.draw(canvas);
        this.okButton.draw(canvas);
        this.valueBoardLeft.draw(canvas);
        this.valueBoardRight.draw(canvas);
        this.valueText.draw(canvas);
        this.selectedPic.draw(canvas);
    }

    /**
     * Puts picture ref on the slot 0 cells (0–3 and 9) and the preview, renames the slot to ref,
     * and reloads its count from the application's rowCount. It uses slots.get(this.slot), so call
     * it only while slot is 0. Results stay as they were until setMode runs.
     */
    public void setPicSlot0(String ref) {
        AppGlobals.getResourceManager().loadImage(ref);
        for (int i = 0; i < 4; i++) {
            this.boardCells[i].setBitmap(getBitmap(ref));
        }
        this.boardCells[9].setBitmap(getBitmap(ref));
        this.selectedPic.setBitmap(getBitmap(ref));
        ScoreRecord s = this.slots.get(this.slot);
        s.label = ref;
        s.count = ((GameApplication) AppGlobals.context.getApplicationContext()).rowCount;
        this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
    }

    /**
     * Clears the back request and the touch box; touchDelay is left as it is.
     */
    public void resetTouch() {
        this.pendingAction = 0;
        this.touchRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Slot 1 counterpart of setPicSlot0: it updates cells 4–6 and 10 and takes the count from
     * colCount, so call it only while slot is 1.
     */
    public void setPicSlot1(String ref) {
        AppGlobals.getResourceManager().loadImage(ref);
        for (int i = 4; i <= 6; i++) {
            this.boardCells[i].setBitmap(getBitmap(ref));
        }
        this.boardCells[10].setBitmap(getBitmap(ref));
        this.selectedPic.setBitmap(getBitmap(ref));
        ScoreRecord s = this.slots.get(this.slot);
        s.label = ref;
        s.count = ((GameApplication) AppGlobals.context.getApplicationContext()).colCount;
        this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
    }

    /**
     * Slot 2 counterpart: it updates only cells 7 and 11 and takes the count from difficulty, so
     * call it only while slot is 2.
     */
    public void setPicSlot2(String ref) {
        AppGlobals.getResourceManager().loadImage(ref);
        this.boardCells[7].setBitmap(getBitmap(ref));
        this.boardCells[11].setBitmap(getBitmap(ref));
        this.selectedPic.setBitmap(getBitmap(ref));
        ScoreRecord s = this.slots.get(this.slot);
        s.label = ref;
        s.count = ((GameApplication) AppGlobals.context.getApplicationContext()).difficulty;
        this.valueText.setBitmap(AppGlobals.getResourceManager().createTextBitmap("" + s.count, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
    }
}
