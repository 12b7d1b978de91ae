/*
 * Draws the title screen's background and three buttons, and turns a stored tap into a button
 * choice. A touch handler calls setTouchPoint, then the update loop calls checkButtons, which sets
 * selected and plays a click for each hit. The caller acts on selected and then calls reset to
 * clear it.
 */
package com.IxroRix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.Sprite;

import java.util.ArrayList;

public class BeginScene
{
	ArrayList<ImageEntry> images = new ArrayList<ImageEntry>();
	Rect touchRect = new Rect(0,0,0,0);
	Sprite bgSprite;
	Sprite startButton;
	Sprite quizButton;
	Sprite faceButton;
	
	/**
	 * 0 means no choice yet; 1 is start, 2 is quiz and 3 is the face button, as set in
	 * checkButtons.
	 */
	int selected;
	
	public BeginScene()
	{
		images = AppGlobals.getResourceManager().getImages();
		bgSprite = new Sprite(findImage("bgBegin"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 2.0f), AppGlobals.screenWidth, AppGlobals.screenHeight, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		// y positions are fractions of the screen height: on a 1920-pixel-tall screen, 1920/1.75
		// puts the start button at 1097 and 1920/1.45 puts the quiz button at 1324.
		startButton = new Sprite(findImage("StartBtn"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.75f), AppGlobals.scaleWidth(614), AppGlobals.scaleHeight(144), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		quizButton = new Sprite(findImage("QuizBtn"), AppGlobals.screenWidth / 2, (int) (AppGlobals.screenHeight / 1.45f), AppGlobals.scaleWidth(506), AppGlobals.scaleHeight(115), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		faceButton = new Sprite(findImage("FaceBtn"), (int) (AppGlobals.screenWidth / 1.35f), (int) (AppGlobals.screenHeight / 1.25f), AppGlobals.scaleWidth(227), AppGlobals.scaleHeight(81), 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
	}

	/**
	 * Walks the resource manager's image list and returns the image of the first entry whose name
	 * compares equal to key with ==, or null when none does.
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
	 * The checks are not exclusive: if the touch square overlaps two buttons, the later check
	 * overwrites selected and a click plays for each hit.
	 */
	public void checkButtons()
	{
		if(AppGlobals.intersectRects(touchRect,startButton.getBounds()) == 1)
		{
			Log.d("Relex","Touch startBtn");
			selected = 1;
			AppGlobals.getStorage().playClick();
		}
		if(AppGlobals.intersectRects(touchRect,quizButton.getBounds()) == 1)
		{
			Log.d("Relex","Touch quizBtn");
			selected = 2;
			AppGlobals.getStorage().playClick();
		}
		if(AppGlobals.intersectRects(touchRect,faceButton.getBounds()) == 1)
		{
			Log.d("Relex","Touch faceBtn");
			selected = 3;
			AppGlobals.getStorage().playClick();
		}
		
		// The tap is replaced by the same empty rectangle the field starts with, so a later check
		// reacts only to a new setTouchPoint.
		touchRect = new Rect(0,0,0,0);
	}
	
	public void setTouchPoint(float xp, float yp)
	{
		int xi = (int) xp;
		int yi = (int) yp;
		// The tap becomes a 10-pixel square from the truncated point; (100.7, 50.2) gives
		// Rect(100, 50, 110, 60).
		touchRect = new Rect(xi,yi,xi + 10, yi + 10);
	}
	
	public void draw(Canvas canvas)
	{
		// The background is drawn first so the buttons paint over it.
		bgSprite.draw(canvas);
	    startButton.draw(canvas);
	    quizButton.draw(canvas);
	    faceButton.draw(canvas);
	}
	
	public void reset()
	{
		selected = 0;
		touchRect = new Rect(0,0,0,0);
	}
}
