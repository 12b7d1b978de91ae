/*
 * Runs the scene loop on its own thread for as long as the surface exists: surfaceCreated starts
 * the thread and surfaceDestroyed stops it and waits for it to end. Each pass updates
 * SceneManager, clears the locked canvas to black, draws the scenes, posts the frame, then sleeps
 * for whatever is left of the frame time.
 */
package com.belbetro.brainrelex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.IxroRix.SceneManager;

/**
 * The game screen. While its surface exists a thread runs the scenes about 30 times a second:
 * update with the whole seconds since the thread started (the stage clock steps once each time
 * that value changes), then draw. Touches go to MainActivity, not to this view.
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	/**
	 * Integer division gives 33 ms, so the loop aims a little above 30 frames a second.
	 */
	static final long FRAME_MILLIS = 1000 / 30;
	
	SceneManager scene;
	Thread thread;
	/**
	 * volatile, so the loop thread sees the false written by surfaceDestroyed on the UI thread.
	 */
	volatile boolean running = false;
	
	public GameSurfaceView(Context context, SceneManager scene)
	{
		super(context);
		this.scene = scene;
		getHolder().addCallback(this);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		running = true;
		thread = new Thread(this, "GameLoop");
		thread.start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The surface must not be drawn on after this returns, so wait for the loop to end.
		running = false;
		if (thread != null)
		{
			AppGlobals.joinThread(thread);
			thread = null;
		}
	}
	
	@Override
	public void run()
	{
		SurfaceHolder holder = getHolder();
		// nanoTime is monotonic: the clock neither jumps with the wall time nor stops.
		long start = System.nanoTime() / 1000000;
		while (running)
		{
			long frameStart = System.nanoTime() / 1000000;
			// Example: 2500 ms after start the scenes are passed 2.
			scene.update((frameStart - start) / 1000);
			Canvas canvas = holder.lockCanvas();
			// lockCanvas returns null when the surface cannot be drawn on, and the frame is then
			// skipped without drawing.
			if (canvas != null)
			{
				try
				{
					// The scenes fade in from black after each switch.
					canvas.drawColor(Color.BLACK);
					scene.draw(canvas);
				}
				finally
				{
					// In finally, so the canvas is posted and unlocked even when a scene's draw
					// throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Example: a frame that took 10 ms sleeps 23 ms, and one that took 40 ms goes straight
			// on to the next frame.
			long wait = FRAME_MILLIS - (System.nanoTime() / 1000000 - frameStart);
			if (wait > 0)
			{
				try
				{
					Thread.sleep(wait);
				}
				catch (InterruptedException e)
				{
					
				}
			}
		}
	}
}
