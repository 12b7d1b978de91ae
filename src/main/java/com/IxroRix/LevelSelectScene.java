/*
 * Runs a level select screen of five pages with twenty stage buttons each, reading and writing the
 * page, stage records, counters and flags held in GameApplication. The constructor picks the
 * starting page and lays out every sprite from the resource manager's named images. onTouch stores
 * a small touch rectangle and acts on arrows, stage buttons, sound and ad buttons, and
 * refreshStages relabels the buttons from the records for the current page. update advances the
 * tap cooldown and the reward countdown, turns home presses and play requests into pendingAction,
 * then clears the touch, so it should run after onTouch each frame. draw paints everything back to
 * front.
 */
package com.IxroRix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.util.Log;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.MainActivity;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;

/**
 * Level select screen that shows 20 stages per page across 5 pages, chosen by the application's
 * page value. It also holds the sound and ad buttons, the counters and the reward countdown.
 */
public class LevelSelectScene {

	Sprite background;
	Sprite homeButton;
	Sprite energyButton;
	Sprite diamondButton;
	Sprite modeText;
	Sprite leftArrow;
	Sprite rightArrow;
	
	/**
	 * Button slots in row order: index = row * 4 + column, filled that way by the constructor's
	 * loop.
	 */
	StageButton stages[] = new StageButton[20];
	
	Sprite soundButton;
	Sprite fdButton;
	Sprite adButton;
	
	/**
	 * Frames since the last accepted tap. Arrows, stage buttons and sound act only at exactly 10,
	 * which update reaches ten frames after a reset to 0, so taps in the first ten frames after
	 * construction are ignored too.
	 */
	int tapCooldown = 0;
	
	/**
	 * Action left for the owner to carry out: 1 after a home press, 2 after a play request, and 0
	 * again after reset.
	 */
	int pendingAction;
	/**
	 * Touch area tested against button bounds; update replaces it with an empty rect each frame,
	 * so each touch is seen only once.
	 */
	Rect touchRect;
	
	/**
	 * Named images from the resource manager, searched by findBitmap.
	 */
	ArrayList<ImageEntry> bitmaps = new ArrayList<ImageEntry>();
	
	private ResultDialog bestTimeDialog = new ResultDialog();
	
	/**
	 * Stage records shared with GameApplication.entries; record i is shown on page i/20 + 1,
	 * button i%20.
	 */
	ArrayList<Counters> records = new ArrayList<Counters>();
	
	/**
	 * Frames left before a granted reward is applied in update; 0 means no reward is pending.
	 */
	int rewardTicks = 0;
	/**
	 * 0 adds rewardAmount to attempts and uses adButton; any other value adds it to hints and uses
	 * fdButton.
	 */
	int rewardType = 0;
	int rewardAmount = 0;
	
	public LevelSelectScene() {
		
		records = ((GameApplication) AppGlobals.context.getApplicationContext()).entries;
		
		// Runs only while pageChosen is 0, then sets it to 1, so the starting page comes from the
		// record count only once. The checks run in order and the last true one wins. For example,
		// 45 records gives page 3, and exactly 20 records leaves page unchanged.
		if (((GameApplication) AppGlobals.context.getApplicationContext()).pageChosen==0) {
			
			if (records.size()>20)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 2;
			if (records.size()>40)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 3;
			
			if (records.size()>60)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 4;
			
			if (records.size()>80)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 5;
			
			((GameApplication) AppGlobals.context.getApplicationContext()).pageChosen=1;
		}
		
		// showNextStage is cleared before the dialog is shown, so it appears only once per flag
		// set. It runs before the page art is chosen, since showBestTime can move the page.
		if (((GameApplication) AppGlobals.context.getApplicationContext()).showNextStage) {
			((GameApplication) AppGlobals.context.getApplicationContext()).showNextStage = false;
			showBestTime();
		}
		
		// These stay empty when page is outside 1 to 5, so findBitmap then finds no image.
		String groundImage = "";
		String bgImage = "";
		String modeText = "";
		
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==1) {
			groundImage = "sground1";
			bgImage = "bgs1";
			modeText = "modetext1";
		}
	
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==2) {
			groundImage = "sground2";
			bgImage = "bgs2";
			modeText = "modetext2";
		}
		
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==3) {
			groundImage = "sground3";
			bgImage = "bgs3";
			modeText = "modetext3";
		}
		
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==4) {
			groundImage = "sground4";
			bgImage = "bgs4";
			modeText = "modetext4";
		}
		
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5) {
			groundImage = "sground5";
			bgImage = "bgs5";
			modeText = "modetext5";
		}
		
		// Starts empty so no button counts as hit before the first touch.
		touchRect = new Rect(0,0,0,0);
		
		bitmaps = AppGlobals.getResourceManager().getImages();		
		// Sprites take a centre point and then a size: the background is centred at full screen
		// size, and the home button's centre of 20 + 152/2 scaled puts its left edge 20 scaled
		// units in, with its bottom edge on the screen bottom.
		background = new Sprite(findBitmap(bgImage), (int) (AppGlobals.screenWidth/2), (int) (AppGlobals.screenHeight/2), AppGlobals.screenWidth, AppGlobals.screenHeight, 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		homeButton = new Sprite(findBitmap("homeBtn"), AppGlobals.scaleWidth(20) + AppGlobals.scaleWidth(152)/2, AppGlobals.screenHeight - AppGlobals.scaleHeight(113)/2, AppGlobals.scaleWidth(152), AppGlobals.scaleHeight(113), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		energyButton = new Sprite(findBitmap("showenergy"), AppGlobals.scaleWidth(20) + AppGlobals.scaleWidth(121)/2, AppGlobals.scaleHeight(10) + AppGlobals.scaleHeight(54)/2, AppGlobals.scaleWidth(121), AppGlobals.scaleHeight(54), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		// The diamond counter sits one full scaled 121 width right of the energy counter, plus 5
		// more scaled units of gap.
		diamondButton = new Sprite(findBitmap("showdiamond"), AppGlobals.scaleWidth(25) + AppGlobals.scaleWidth(121)/2 + AppGlobals.scaleWidth(121), AppGlobals.scaleHeight(10) + AppGlobals.scaleHeight(54)/2, AppGlobals.scaleWidth(121), AppGlobals.scaleHeight(54), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		
		this.modeText = new Sprite(findBitmap(modeText), (int) (AppGlobals.screenWidth/2), (int) (AppGlobals.screenHeight/8), AppGlobals.scaleWidth(351), AppGlobals.scaleHeight(175), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		leftArrow = new Sprite(findBitmap("leftmode1"), (int) (AppGlobals.screenWidth/5.5), (int) (AppGlobals.screenHeight/8), AppGlobals.scaleWidth(58), AppGlobals.scaleHeight(58), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		rightArrow = new Sprite(findBitmap("rightmode1"), (int) (AppGlobals.screenWidth/1.23), (int) (AppGlobals.screenHeight/8), AppGlobals.scaleWidth(58), AppGlobals.scaleHeight(58), 60 ,AppGlobals.screenWidth, AppGlobals.screenHeight);
		
		// Pages 4 and 5 use the second arrow art; pages 1 to 3 use the first.
		if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5 || ((GameApplication) AppGlobals.context.getApplicationContext()).page == 4) {
			rightArrow.setBitmap(findBitmap("rightmode5"));
			leftArrow.setBitmap(findBitmap("leftmode5"));
		} else {
			rightArrow.setBitmap(findBitmap("rightmode1"));
			leftArrow.setBitmap(findBitmap("leftmode1"));
		}
		

		// The sound button's art follows the global sound flag; it sits 20 scaled units in from
		// the right edge and 10 up from the bottom.
		if (AppGlobals.soundOn)
			soundButton = new Sprite(findBitmap("onSound"), AppGlobals.screenWidth - AppGlobals.scaleWidth(101)/2 - AppGlobals.scaleWidth(20), AppGlobals.screenHeight - AppGlobals.scaleHeight(103)/2 - AppGlobals.scaleHeight(10), AppGlobals.scaleWidth(101), AppGlobals.scaleHeight(103), 60 ,AppGlobals.screenWidth,AppGlobals.screenHeight);
		else
			soundButton = new Sprite(findBitmap("offSound"), AppGlobals.screenWidth - AppGlobals.scaleWidth(101)/2 - AppGlobals.scaleWidth(20), AppGlobals.screenHeight - AppGlobals.scaleHeight(103)/2 - AppGlobals.scaleHeight(10), AppGlobals.scaleWidth(101), AppGlobals.scaleHeight(103), 60 ,AppGlobals.screenWidth,AppGlobals.screenHeight);
		
		// Each ad button is placed left of the button before it, at that button's x minus half of
		// 151 and a 20 gap, so soundButton must be built first.
		fdButton = new Sprite(findBitmap("FDbtn"), soundButton.getX() - AppGlobals.scaleWidth(151)/2 - AppGlobals.scaleWidth(20), AppGlobals.screenHeight - AppGlobals.scaleHeight(103)/2 - AppGlobals.scaleHeight(10), AppGlobals.scaleWidth(151), AppGlobals.scaleHeight(68), 60 ,AppGlobals.screenWidth,AppGlobals.screenHeight);
		adButton = new Sprite(findBitmap("FEbtn"), fdButton.getX() - AppGlobals.scaleWidth(151)/2 - AppGlobals.scaleWidth(20), AppGlobals.screenHeight - AppGlobals.scaleHeight(103)/2 - AppGlobals.scaleHeight(10), AppGlobals.scaleWidth(151), AppGlobals.scaleHeight(68), 60 ,AppGlobals.screenWidth,AppGlobals.screenHeight);
		
		// Grid of 4 columns and 5 rows; each cell step is 1.12 times the scaled 136 width on both
		// axes, so id 6 is row 1, column 2.
		int id = 0;
		
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 4; x++) {
				
				stages[id] = new StageButton();
				stages[id].sprite = new Sprite(findBitmap(groundImage), AppGlobals.scaleWidth(70) + AppGlobals.scaleWidth(136)/2 + (int) (AppGlobals.scaleWidth(136) * 1.12) * x, (int) (AppGlobals.screenHeight/3.5) + (int) (AppGlobals.scaleWidth(136) * 1.12) * y, AppGlobals.scaleWidth(136), AppGlobals.scaleHeight(136), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
				stages[id].starBitmap = findBitmap("Star");
				stages[id].lockBitmap = findBitmap("stagelock");
				// Default stage number from page and slot, with three stars set below;
				// refreshStages later overwrites label and stars on buttons that have a record.
				stages[id].label = "" + ((((GameApplication) AppGlobals.context.getApplicationContext()).page-1)*20 + id+1);
				stages[id].setStars(3);
				stages[id].reset();
				stages[id].setLockColor(Color.BLACK);
				
				id++;
			}
		}
		
		// Runs after all 20 buttons exist, since it indexes every slot.
		refreshStages();
		
		// The ad button stays hidden while rewardFailed is set; with no network both ad buttons
		// are hidden whatever that flag is.
		adButton.hidden = ((GameApplication) AppGlobals.context.getApplicationContext()).rewardFailed;
		
		if (!isOnline(AppGlobals.context)) {
			adButton.hidden = true;
			fdButton.hidden = true;
		}
	}
	
	/**
	 * Linear search of the image list; returns the first matching entry's image, or null when none
	 * matches.
	 */
	private Bitmap findBitmap(String e) {
		Bitmap res = null;
		
		for (ImageEntry x : bitmaps) {
			if (x.name==e) {
				res = x.image;
				break;
			}
		}
		
		return res;
	}
	
	
	/**
	 * Shows the record at entries[stageNumber], moves the page to that record's stage and then
	 * stores the record's stage number back into stageNumber. A stage of 20 or less leaves page as
	 * it was.
	 */
	public void showBestTime() {
		 
		int index = ((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber; 
                  
		// Only indices below 100 are looked up in entries.
		if (index<100) {
		
			// stageNumber must be below entries.size() here, or get throws
			// IndexOutOfBoundsException.
			Counters c = ((GameApplication) AppGlobals.context.getApplicationContext()).entries.get(index);
			
			// Opens the page that holds this entry's stage. For example, 45 gives page 3
			// and 40 gives page 2, since page 2 covers 21-40.
			if (c.stage>20)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 2;
			if (c.stage>40)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 3;
			
			if (c.stage>60)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 4;
			
			if (c.stage>80)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 5;
				
			((GameApplication) AppGlobals.context.getApplicationContext()).stageNumber = c.stage;
						
			// bestTime is split into minutes and zero-padded seconds, so 125 shows as "Best Time
			// 2:05".
			int mn = c.bestTime/60;
			int sc = c.bestTime % 60;
			String scStr =  ((sc<10) ? ("0" + sc) : ("" + sc));
			
			String bestTime = "Best Time " + mn + ":" + scStr;
			
			// A stage never completed shows "No Data" in place of the time.
			if (c.completed==0)
				bestTime = "No Data";
			
			 
			// A call while the dialog is visible closes it instead of refreshing its content.
			if (bestTimeDialog.isVisible()) {
				bestTimeDialog.dismiss();	
			}
			else {
			     bestTimeDialog.setResult(c.stage,bestTime,c.stars);
			     bestTimeDialog.show(AppGlobals.fragmentManager, "");
			}
		}
	}
	
	/**
	 * Tests the touch against each control. Ad buttons act at any time; the others need
	 * tapCooldown at 10, and the first one taken resets it to 0, so later checks in the same call
	 * fail.
	 */
	public void onTouch(float x, float y) {
		
		touchRect = new Rect((int) x, (int) y, (int) x + 10, (int) y + 10);
		
		if (AppGlobals.intersectRects(touchRect, adButton.getBounds() ) == 1) {
			if (!adButton.hidden) {
				// currentActivity must be a MainActivity or the cast throws ClassCastException.
				MainActivity a = (MainActivity) AppGlobals.currentActivity;
				a.cacheChartboostAd();
				AppGlobals.getStorage().playClick();
			}
		}
		
		if (AppGlobals.intersectRects(touchRect, fdButton.getBounds() ) == 1) {
			if (!fdButton.hidden) {
				MainActivity a = (MainActivity) AppGlobals.currentActivity;			
				a.showAdColonyVideo();			
				AppGlobals.getStorage().playClick();
			}
		}
		
		// Moves one page forward; at page 5 the value is clamped back to 5 and no art or labels
		// change.
		if (AppGlobals.intersectRects(touchRect, rightArrow.getBounds() ) == 1 && tapCooldown==10) {
			
			tapCooldown = 0;
			AppGlobals.getStorage().playClick();
			
			((GameApplication) AppGlobals.context.getApplicationContext()).page += 1;
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page>5)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 5;
			else {
				
			String groundImage = "";
			String bgImage = "";
			String modeText = "";
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==1) {
				groundImage = "sground1";
				bgImage = "bgs1";
				modeText = "modetext1";
			}
		
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==2) {
				groundImage = "sground2";
				bgImage = "bgs2";
				modeText = "modetext2";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==3) {
				groundImage = "sground3";
				bgImage = "bgs3";
				modeText = "modetext3";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==4) {
				groundImage = "sground4";
				bgImage = "bgs4";
				modeText = "modetext4";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5) {
				groundImage = "sground5";
				bgImage = "bgs5";
				modeText = "modetext5";
			}
			
			background.setBitmap(findBitmap(bgImage));
			this.modeText.setBitmap(findBitmap(modeText));
			
			
			// Page 5 switches every lock to the second lock art with a white lock colour; other
			// pages use the first lock art and black.
			for (int i = 0; i < 20; i++) {
				if (stages[i].sprite!=null) {
					stages[i].sprite.setBitmap(findBitmap(groundImage));
					if (((GameApplication) AppGlobals.context.getApplicationContext()).page ==5) {
						if (stages[i].lockSprite!=null)
							stages[i].lockSprite.setBitmap(findBitmap("stagelock5"));
						stages[i].setLockColor(Color.WHITE);
					}
					else 
					{
					    if (stages[i].lockSprite!=null)
					    	stages[i].lockSprite.setBitmap(findBitmap("stagelock"));
					    stages[i].setLockColor(Color.BLACK);
					}
				    // Gives each button its default number on the page, for example page 2, i=0
				    // gives "21". refreshStages then replaces the label on buttons that have a
				    // record.
				    stages[i].label = "" + ((((((GameApplication) AppGlobals.context.getApplicationContext()).page-1)*20)) + (i+1));
				}
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5 || ((GameApplication) AppGlobals.context.getApplicationContext()).page == 4) {
				rightArrow.setBitmap(findBitmap("rightmode5"));
				leftArrow.setBitmap(findBitmap("leftmode5"));
			} else {
				rightArrow.setBitmap(findBitmap("rightmode1"));
				leftArrow.setBitmap(findBitmap("leftmode1"));
			}
			// Here refreshStages runs only when the page really changed.
			refreshStages();
			}
		}
		
		// Mirrors the right arrow: at page 1 it clamps and skips the art change, though
		// refreshStages below still runs.
		if (AppGlobals.intersectRects(touchRect, leftArrow.getBounds() ) == 1  && tapCooldown==10) {
			
			tapCooldown = 0;
			AppGlobals.getStorage().playClick();
			
			((GameApplication) AppGlobals.context.getApplicationContext()).page -= 1;
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page<1)
				((GameApplication) AppGlobals.context.getApplicationContext()).page = 1;
			else {
				
			String groundImage = "";
			String bgImage = "";
			String modeText = "";
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==1) {
				groundImage = "sground1";
				bgImage = "bgs1";
				modeText = "modetext1";
			}
		
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==2) {
				groundImage = "sground2";
				bgImage = "bgs2";
				modeText = "modetext2";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==3) {
				groundImage = "sground3";
				bgImage = "bgs3";
				modeText = "modetext3";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==4) {
				groundImage = "sground4";
				bgImage = "bgs4";
				modeText = "modetext4";
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5) {
				groundImage = "sground5";
				bgImage = "bgs5";
				modeText = "modetext5";
			}
			
			background.setBitmap(findBitmap(bgImage));
			this.modeText.setBitmap(findBitmap(modeText));
			
			for (int i = 0; i < 20; i++) {
				if (stages[i].sprite!=null) {
					stages[i].sprite.setBitmap(findBitmap(groundImage));
					if (((GameApplication) AppGlobals.context.getApplicationContext()).page ==5) {
						if (stages[i].lockSprite!=null)
							stages[i].lockSprite.setBitmap(findBitmap("stagelock5"));
						stages[i].setLockColor(Color.WHITE);
					}
					else 
					{
					    if (stages[i].lockSprite!=null)
					    	stages[i].lockSprite.setBitmap(findBitmap("stagelock"));
					    stages[i].setLockColor(Color.BLACK);
					}
				    stages[i].label = "" + ((((((GameApplication) AppGlobals.context.getApplicationContext()).page-1)*20)) + (i+1));
				}
			}
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5 || ((GameApplication) AppGlobals.context.getApplicationContext()).page == 4) {
				rightArrow.setBitmap(findBitmap("rightmode5"));
				leftArrow.setBitmap(findBitmap("leftmode5"));
			} else {
				rightArrow.setBitmap(findBitmap("rightmode1"));
				leftArrow.setBitmap(findBitmap("leftmode1"));
			}
			}
			// Runs for both branches, including the clamp at page 1.
			refreshStages();
		}		
		
		// Checks every button, but a hit resets tapCooldown, so only the first button hit in one
		// call is handled.
		for (int index = 0; index < 20; index++)
		if (AppGlobals.intersectRects(touchRect, stages[index].sprite.getBounds() ) == 1 && tapCooldown==10) {
            
			tapCooldown = 0;
			AppGlobals.getStorage().playClick();
			
		  // The best time dialog only opens for an open button.
		  if (stages[index].locked==0) {
			  
		        // Reads record (page - 1) * 20 + index; page 2, index 3 reads record 23. get
		        // throws if that record does not exist.
		        Counters c = records.get(((((GameApplication) AppGlobals.context.getApplicationContext()).page-1) * 20) +  index) ;
		        
		        // Same minutes and zero-padded seconds format as showBestTime.
		        int mn = c.bestTime/60;
				int sc = c.bestTime % 60;
				String scStr =  ((sc<10) ? ("0" + sc) : ("" + sc));
				
				String bestTime = "Best Time " + mn + ":" + scStr;
				
				if (c.completed==0)
					bestTime = "No Data";
				
				 
				if (bestTimeDialog.isVisible()) {
					bestTimeDialog.dismiss();	
				}
				else {
				     bestTimeDialog.setResult(c.stage, bestTime,c.stars);
				     bestTimeDialog.show(AppGlobals.fragmentManager, "");
				}
		  }
		}
		
		// Toggles the global sound flag, the button art and the music together.
		if (AppGlobals.intersectRects(touchRect, soundButton.getBounds() ) == 1 && tapCooldown==10) {
			
			tapCooldown = 0;
			AppGlobals.getStorage().playClick();
			
			if (AppGlobals.soundOn)
			{
			   AppGlobals.soundOn = false;
			   soundButton.setBitmap(findBitmap("offSound"));
			   AppGlobals.getStorage().stopMusic();
			}
			else
			{
			   AppGlobals.soundOn = true;
			   soundButton.setBitmap(findBitmap("onSound"));
			   AppGlobals.getStorage().startMusic();
			}
		}			
	}
	
	/**
	 * Ignores amounts of 0 or less. Hides the button for the type until update applies the reward
	 * 30 frames later; a second call before then replaces the pending type and amount and restarts
	 * the count.
	 */
	public void startReward(int type, int amount) {
		Log.d("AdsReward","reward " + amount);
		if (amount>0) {
			rewardTicks = 30;
			rewardType = type;
			rewardAmount = amount;
			if (type==0)
				adButton.hidden = true; 
			else
				fdButton.hidden = true;
		}	
	}
	
	/**
	 * Draws back to front: background, counters, header and arrows, sound and ad buttons, then the
	 * 20 stage buttons on top.
	 */
	public void draw(Canvas g) {
		background.draw(g);
		homeButton.draw(g);
		
		energyButton.draw(g);
		
		String attemptsStr = "" + ((GameApplication) AppGlobals.context.getApplicationContext()).attempts;
		// The count is drawn past the sprite's right edge, scaled by 1.2 in x and 1.3 in y, so its
		// spot moves with screen size.
		drawText(attemptsStr,(int) ((energyButton.getX() + AppGlobals.scaleWidth(121)/2) * 1.2), (int) ((energyButton.getY() + AppGlobals.scaleHeight(54)/2) * 1.3),g);
		
		
		diamondButton.draw(g);
		
		String hintsStr = "" + ((GameApplication) AppGlobals.context.getApplicationContext()).hints;
		drawText(hintsStr ,(int) ((diamondButton.getX() + AppGlobals.scaleWidth(121)/2) * 1.1), (int) ((diamondButton.getY() + AppGlobals.scaleHeight(54)/2) * 1.3),g);
		
		modeText.draw(g);
		leftArrow.draw(g);
		rightArrow.draw(g);
		soundButton.draw(g);
		
		fdButton.draw(g);
		adButton.draw(g);
		
		for (int x = 0; x < 20; x++)
		{
		        stages[x].draw(g);
		}
	}
	
	/**
	 * Draws str in black, centred on x, with the asset font at a size of screenHeight/40; does
	 * nothing when the canvas is null. A new Paint and Typeface are made on every call.
	 */
	public void drawText(String str, int x, int y, Canvas g2) {
        
		
		if (g2!=null)
		{	
		
			Paint paint = new Paint();
			Typeface typeface = Typeface.createFromAsset(AppGlobals.context.getAssets(), "fontnormal.ttf");
			paint.setTypeface(typeface);
			paint.setTextSize(AppGlobals.screenHeight/40);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setARGB(255, 0,0,0);
				
			g2.drawText("" + str, x, y, paint);
		}
	}
	
	/**
	 * Lets the owner hide or show the ad button directly.
	 */
	public void setAdLocked(boolean value) {
		adButton.hidden = value;
	}
	
	/**
	 * True only when there is an active network and it reports connected.
	 */
	public boolean isOnline(Context c) {
	    ConnectivityManager cm =
	        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    return (cm.getActiveNetworkInfo() != null
	            && cm.getActiveNetworkInfo().isConnected());
	}	
	
	/**
	 * Resets every button and sets lock art and colour for the page, then gives each of the first
	 * count buttons its record's stage label and star count.
	 */
	public void refreshStages() {
		
		
		for (int i = 0; i < 20; i++) {
			stages[i].reset();
			
			if (((GameApplication) AppGlobals.context.getApplicationContext()).page==5) {
				stages[i].lockSprite.setBitmap(findBitmap("stagelock5"));
				stages[i].setLockColor(Color.WHITE);
			} else {
				stages[i].lockSprite.setBitmap(findBitmap("stagelock"));
				stages[i].setLockColor(Color.BLACK);
			}
		}
		

		// Number of stages on the current page that have a record
		int count = 0;
		
		// Counts how many of the 20 buttons on this page have a record, where page N covers
		// records (N-1)*20 to N*20-1. For example, with 35 records, page 2 gives excess 40-35=5
		// and count 15. Page 3 gives count -5, so the loop below runs zero times. A size of
		// exactly N*20 gives 20.
		if (records.size() > (((GameApplication) AppGlobals.context.getApplicationContext()).page * 20)) {
			count = 20;
		} else {
			
			int excess = (((GameApplication) AppGlobals.context.getApplicationContext()).page * 20) - records.size();
			
			if (excess < 0)
				excess = 0;
			
			count = 20 - excess;
		}
		
		// Buttons from count up keep their reset state and default labels.
		for (int i = 0; i < count; i++) {
			Counters c = records.get(((((GameApplication) AppGlobals.context.getApplicationContext()).page-1) * 20) +  i) ;

			stages[i].label = "" + c.stage;
			stages[i].setStars(c.stars);
		}
	}
	
	/**
	 * Per-frame step: raises tapCooldown by one up to 10, counts down any reward, sets
	 * pendingAction from the home button or a play request, then clears touchRect.
	 */
	public void update() {
		
		if (tapCooldown<=10)
			tapCooldown+=1;
		
		if (tapCooldown>10)
			tapCooldown = 10;
		
		if (rewardTicks>0) {
			rewardTicks-=1;
			if (rewardTicks==0) {
			    // At zero the amount goes to attempts or hints, the matching button is shown
			    // again, the dialog opens and the game is saved.
			    RewardDialog showAlert = new RewardDialog();
			    if (rewardType==0) {
			    	((GameApplication) AppGlobals.context.getApplicationContext()).attempts += rewardAmount;
                    adButton.hidden = false;
			    }
			    else {
			    	((GameApplication) AppGlobals.context.getApplicationContext()).hints += rewardAmount;
                    fdButton.hidden = false;
			    }
			    // Cleared so the same amount is not added again.
			    rewardAmount = 0;
			    showAlert.show(AppGlobals.fragmentManager, "");
			    // The reward type is passed to the dialog after show has been called.
			    showAlert.setRewardType(rewardType);
			    
			    ((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();		    
			}
		}

		// The home button needs no cooldown; a play request in the same update overrides its
		// action 1 with 2.
		if (AppGlobals.intersectRects(touchRect, homeButton.getBounds() ) == 1) {
			pendingAction = 1;
			AppGlobals.getStorage().playClick();
		}
		// A playRequested value of 1 is consumed here, being reset to 0, and asks the owner for action 2.
		if (((GameApplication) AppGlobals.context.getApplicationContext()).playRequested==1) {
					 ((GameApplication) AppGlobals.context.getApplicationContext()).playRequested = 0;
					 pendingAction = 2;

		}
		touchRect = new Rect(0,0,0,0);
	}
	
	/**
	 * Clears only the pending action and the touch; tapCooldown and reward state are kept.
	 */
	public void reset() {
		pendingAction = 0;
		touchRect = new Rect(0,0,0,0);
	}
}
