/*
 * Base class for the Robolectric tests. start builds MainActivity through its whole startup, and
 * frame runs one update-and-draw pass the way GameSurfaceView does, then drains the main looper.
 * tap sends a touch at a sprite's centre straight to the activity. The shared second counter
 * decides whether a frame moves the stage clock, so tests control game time exactly.
 */
package com.IxroRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.MainActivity;
import com.belbetro.brainrelex.Sprite;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

/**
 * What the tests share: the app started as a user starts it, frames run as the game view runs
 * them, taps through MainActivity.onTouchEvent and dialogs through the fragment manager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	ActivityController<MainActivity> controller;
	MainActivity main;
	/**
	 * frame passes this value unchanged, so only seconds makes the stage clock step.
	 */
	long second = 1;
	
	MainActivity start()
	{
		// setup takes the activity through create, start and resume before anything is tapped.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		idle();
		return main;
	}
	
	GameApplication game()
	{
		return (GameApplication) AppGlobals.context.getApplicationContext();
	}
	
	SceneState scene()
	{
		// The first scene in the manager's list is cast to SceneState, and that cast holds the
		// beginScene, stageScene and other references the tests use.
		return (SceneState) AppGlobals.getScene().scenes.get(0);
	}
	
	/** One frame in the same second as the last. */
	void frame()
	{
		AppGlobals.getScene().update(second);
		// A new screen-sized bitmap for each frame, so every draw goes through the real drawing
		// path.
		Bitmap screen = Bitmap.createBitmap(AppGlobals.screenWidth, AppGlobals.screenHeight, Bitmap.Config.ARGB_8888);
		AppGlobals.getScene().draw(new Canvas(screen));
		// Drains the main looper, so dialog transactions, toasts and other posted work finish
		// before the test checks anything.
		idle();
	}
	
	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			frame();
		}
	}
	
	/** Frames in n new seconds: the stage clock steps n times. */
	void seconds(int n)
	{
		for (int i = 0; i < n; i++)
		{
			second++;
			frame();
		}
	}
	
	void tap(Sprite sprite)
	{
		Rect r = sprite.getBounds();
		tapAt(r.centerX(), r.centerY());
	}
	
	void tapAt(float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the game reacts to the down event alone.
		main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
	}
	
	/** The share chooser was opened for a JPEG that the picked app reads through its granted URI. */
	void assertSharesJpeg() throws Exception
	{
		// The share must have gone out as a chooser that wraps the real send intent.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		try (InputStream in = main.getContentResolver().openInputStream(uri))
		{
			// 0xFF 0xD8 is the start-of-image marker that every JPEG file begins with.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}
	
	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
