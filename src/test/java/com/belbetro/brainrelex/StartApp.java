/*
 * Launches the app from its splash screen and saves the first game screen as a PNG. It polls for
 * up to 70 times 100 ms for the splash to start its next activity, builds MainActivity from that
 * intent and drains the main looper. It then updates the current scene and draws it 20 times onto
 * one screen-sized bitmap before compressing it to the file.
 */
package com.belbetro.brainrelex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as a user does and writes the screen to
 * target/screen.png. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		// If nothing starts within about 7 s, next stays null and MainActivity is built with a
		// null intent.
		for (int i = 0; i < 70 && next == null; i++)
		{
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("SplashScreen opened: " + next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap screen = Bitmap.createBitmap(AppGlobals.screenWidth, AppGlobals.screenHeight, Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 20; frame++)
		{
			AppGlobals.getScene().update(frame / 30);
			AppGlobals.getScene().draw(new Canvas(screen));
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so Android ignores the quality value 100.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + AppGlobals.screenWidth + "x" + AppGlobals.screenHeight + " of " + main.getClass().getSimpleName() + " written to target/screen.png");
	}
}
