/*
 * Draws one level-select tile each frame: the tile sprite, the stage number over it, then either
 * the lock sprite or a row of star bitmaps. reset and setStars only switch the state that draw
 * reads. The lock sprite's box is worked out from the tile's bounds on the first reset and kept
 * after that, so sprite must be set before reset is first called. All buttons share one label
 * typeface, loaded on the first draw.
 */
package com.IxroRix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.Sprite;

/**
 * One stage on the level select: the ground tile, the stage number, and a lock or the stars won.
 * LevelSelectScene sets sprite, starBitmap, lockBitmap and label, and treats locked == 0 as open
 * (only then does a tap read the stage's record), so locked is LOCKED after reset() and 0 after
 * setStars; the number of stars won is starCount.
 */
public class StageButton
{
	/**
	 * draw tests locked != 0, so any value other than 0 counts as locked, not only this one.
	 */
	static final int LOCKED = -1;
	
	/**
	 * Static, so every button draws with the same typeface object once getLabelTypeface has made
	 * it.
	 */
	private static Typeface labelTypeface;
	
	Sprite sprite;
	Sprite lockSprite;
	Bitmap starBitmap;
	Bitmap lockBitmap;
	String label = "";
	int locked = LOCKED;
	int starCount = 0;
	int lockColor = Color.BLACK;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Rect starRect = new Rect();
	
	public StageButton()
	{
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFilterBitmap(true);
	}
	
	/**
	 * Opens the button with n stars (0 to 3).
	 */
	public void setStars(int n)
	{
		locked = 0;
		starCount = n;
	}
	
	/**
	 * Locks the button. The lock sprite is made on the first call, in the lower half of the tile,
	 * so the caller can set its bitmap right after.
	 */
	public void reset()
	{
		locked = LOCKED;
		starCount = 0;
		// Later resets keep the first lock sprite, with the box it got then, even if the tile has
		// moved since.
		if (lockSprite == null)
		{
			// With no tile yet, the lock sprite is centred at (0, 0) with size 0, and later resets
			// never move it.
			int x = 0;
			int y = 0;
			int size = 0;
			if (sprite != null)
			{
				Rect tile = sprite.getBounds();
				x = tile.centerX();
				// Example: a tile from y = 0 to 120 has centreY 60, so the lock is centred at 90
				// with size 40, a box from 70 to 110.
				y = tile.centerY() + tile.height() / 4;
				size = tile.height() / 3;
			}
			lockSprite = new Sprite(lockBitmap, x, y, size, size, 60, AppGlobals.screenWidth, AppGlobals.screenHeight);
		}
	}
	
	/**
	 * The colour the stage number is drawn in.
	 */
	public void setLockColor(int color)
	{
		lockColor = color;
	}
	
	/**
	 * The tile, then the number in the lock colour in its upper half, then the lock or the stars in
	 * its lower half.
	 */
	public void draw(Canvas canvas)
	{
		if (sprite == null || canvas == null)
		{
			return;
		}
		sprite.draw(canvas);
		
		Rect tile = sprite.getBounds();
		// The number and the stars take the same fade alpha that Sprite uses for the tile, so all
		// three fade in together.
		int alpha = AppGlobals.getFadeAlpha();
		paint.setTypeface(getLabelTypeface());
		paint.setTextSize(tile.height() * 0.4f);
		paint.setColor(lockColor);
		paint.setAlpha(alpha);
		// drawText treats y as the baseline, so the number sits above the tile's centre at 0.4 of
		// the tile height.
		canvas.drawText(label, tile.centerX(), tile.centerY(), paint);
		
		if (locked != 0)
		{
			if (lockSprite != null)
			{
				lockSprite.draw(canvas);
			}
		}
		else if (starBitmap != null && starCount > 0)
		{
			// A row of stars centred under the number.
			int size = tile.height() / 5;
			// Example: tile height 100 and centreX 200 with 3 stars give size 20 and left = 200 -
			// 30 = 170, so the stars cover 170 to 230.
			int left = tile.centerX() - (size * starCount) / 2;
			// The row is centred a quarter of the tile height below the centre, the same place the
			// lock sprite uses.
			int top = tile.centerY() + tile.height() / 4 - size / 2;
			paint.setAlpha(alpha);
			for (int i = 0; i < starCount; i++)
			{
				starRect.set(left + i * size, top, left + (i + 1) * size, top + size);
				canvas.drawBitmap(starBitmap, null, starRect, paint);
			}
		}
	}
	
	private static Typeface getLabelTypeface()
	{
		// Created on first use and then reused, so the asset is read only once per process.
		if (labelTypeface == null)
		{
			labelTypeface = Typeface.createFromAsset(AppGlobals.context.getAssets(), "fontnormal.ttf");
		}
		return labelTypeface;
	}
}
