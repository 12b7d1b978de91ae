/*
 * Holds a bitmap and a box on the screen, stored as the top-left corner plus a float size. The
 * constructor turns the given centre into that corner, getBounds and draw both round the size to
 * whole pixels the same way, and draw applies the global fade alpha every frame. setY and
 * setBitmap change the sprite in place.
 */
package com.belbetro.brainrelex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One picture on the game screen, made round its centre; getX and getY give the top-left corner of
 * its w x h box. The bitmap is drawn scaled into the box, with the fade value of the scene manager
 * as its alpha.
 */
public class Sprite
{
	public boolean hidden = false;
	
	Bitmap bitmap;
	int x;
	int y;
	float width;
	float height;
	Paint paint = new Paint();
	Rect drawRect = new Rect();
	
	/**
	 * fps and the screen size are taken for the callers' sake only: a sprite is one still frame,
	 * and its box is given in pixels.
	 */
	public Sprite(Bitmap bitmap, int x, int y, float w, float h, int fps, int screenW, int screenH)
	{
		this.bitmap = bitmap;
		// Example: a centre x of 100 with w = 41 gives 100 - 20.5 = 79.5, which rounds to 80.
		this.x = Math.round(x - w / 2f);
		this.y = Math.round(y - h / 2f);
		this.width = w;
		this.height = h;
		paint.setFilterBitmap(true);
	}
	
	/**
	 * A new rectangle each call, hidden or not. The width and height are exact, so a screen-sized
	 * text bitmap is drawn 1:1.
	 */
	public Rect getBounds()
	{
		// With the example above, the box runs from 80 to 121, so its width is exactly round(w).
		return new Rect(x, y, x + Math.round(width), y + Math.round(height));
	}
	
	public void draw(Canvas canvas)
	{
		if (hidden || bitmap == null || canvas == null)
		{
			return;
		}
		// Recomputed on every draw, so a top edge changed through setY shows on the next frame.
		drawRect.set(x, y, x + Math.round(width), y + Math.round(height));
		// SceneManager raises the fade value from 0 to 255 after each scene switch.
		paint.setAlpha(AppGlobals.getFadeAlpha());
		canvas.drawBitmap(bitmap, null, drawRect, paint);
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	/**
	 * This moves the top edge, not the centre the constructor was given.
	 */
	public void setY(int y)
	{
		this.y = y;
	}
}
