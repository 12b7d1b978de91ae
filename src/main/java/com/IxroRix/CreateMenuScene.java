/*
 * Draws the quiz-creation menu, a background with manual, auto and back buttons, and maps a stored
 * tap to a choice in selected. The scene manager passes taps in through setTouchPoint and calls
 * checkButtons on each update. It then reads selected (1 manual, 2 auto, 3 back) and calls reset
 * before switching scenes.
 */
package com.IxroRix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;

public class CreateMenuScene
{
	ArrayList<ImageEntry> images = new ArrayList<ImageEntry>();
	Rect touchRect = new Rect(0,0,0,0);
	Sprite bgSprite;
	Sprite manualButton;
	Sprite autoButton;
	Sprite backButton;
	
	int selected;
	
	public CreateMenuScene()
	{
		images = AppGlobals.getResourceManager().getImages();
		bgSprite = new Sprite(findImage("bgQuiz"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 2.0f), AppGlobals.screenWidth, AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		// Heights are fractions of the screen: on a 1920-pixel screen, 1920/1.65 gives 1163 and
		// 1920/1.4 gives 1371 after truncation.
		manualButton = new Sprite(findImage("Manualbtn"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.65f), AppGlobals.scaleWidth(506), AppGlobals.scaleHeight(115), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		autoButton = new Sprite(findImage("Autobtn"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.4F), AppGlobals.scaleWidth(506), AppGlobals.scaleHeight(115), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		backButton = new Sprite(findImage("Backtomain"), (int) (AppGlobals.screenWidth / 1.35F), (int) (AppGlobals.screenHeight / 1.2F), AppGlobals.scaleWidth(203), AppGlobals.scaleHeight(135), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
	}

	/**
	 * A linear scan returning the first image whose name is == key, or null when nothing matches.
	 */
	private Bitmap findImage(String key)
	{
		for (ImageEntry e: images)
		{
			if (e.name == key) 
			{
				return e.image;
			}
		}
		return null;
	}
	
	/**
	 * Each overlapping button overwrites selected, so if several overlap the last one, back (3),
	 * wins.
	 */
	public void checkButtons()
	{
		if(AppGlobals.intersectRects(touchRect,manualButton.getBounds()) == 1)
		{
			selected = 1;
			AppGlobals.getStorage().playClick();
		}
		if(AppGlobals.intersectRects(touchRect,autoButton.getBounds()) == 1)
		{
			selected = 2;
			AppGlobals.getStorage().playClick();
		}
		if(AppGlobals.intersectRects(touchRect,backButton.getBounds()) == 1)
		{
			selected = 3;
			AppGlobals.getStorage().playClick();
		}
		// Clearing the tap here means each tap is acted on by one check only.
		touchRect = new Rect(0,0,0,0);
	}
	
	public void setTouchPoint(float xp, float yp)
	{
		int xi = (int) xp;
		int yi = (int) yp;
		// Makes a square reaching 10 pixels right and down from the truncated touch point.
		touchRect = new Rect(xi,yi,xi + 10, yi + 10);
	}
	
	public void draw(Canvas canvas)
	{
		bgSprite.draw(canvas);
		manualButton.draw(canvas);
		autoButton.draw(canvas);
		backButton.draw(canvas);
	}
	
	/**
	 * Puts selected back to 0 so the remaining selected checks in the same update do not react to
	 * the old choice.
	 */
	public void reset()
	{
		selected = 0;
		touchRect = new Rect(0,0,0,0);
	}
}
