/*
 * Holds process-wide static state for the game: the application context, the screen size, a fade
 * alpha value, and the single SpriteLoader, SoundPlayer and SceneManager instances. init fills
 * context, the three shared objects and screenWidth and screenHeight, so it must run before any
 * getter or scale helper is used. Until then the getters return null and both scale helpers return
 * 0. The scale helpers map a value from a 720 by 1280 design grid onto the real screen.
 */
package com.belbetro.brainrelex;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.IxroRix.SceneManager;

public class AppGlobals {
	public static boolean soundOn = false;
	static SpriteLoader resources;
	static SoundPlayer storage;
	static SceneManager scene;

	public static FragmentManager fragmentManager;
	public static Activity currentActivity;
	
	public static int screenWidth;
	public static int screenHeight;
	public static int fadeAlpha;

	public static Context context;

	public static Context appContext;

	
	public static int getFadeAlpha(){
		return fadeAlpha;
	}
	
	/**
	 * Works out roughly screenWidth * width / 720 in float, then truncates it. For example, on a
	 * 1080-pixel-wide screen, width 360 gives 1080 / (720/360) = 540.
	 */
	public static int scaleWidth(int width){
		return (int) (screenWidth/((float)720/(float)width));
	}
	
	/**
	 * Returns 1 when the rectangles overlap and 0 otherwise. When they overlap, Rect.intersect
	 * also narrows a to the overlap, so the caller's a is changed.
	 */
	public static int intersectRects(Rect a, Rect b){
		if (a.intersect(b))
			return 1;
		else
			return 0;
	}
	
	public static void init(Context c){
		context = c;
		resources = new SpriteLoader(c.getResources());
		storage = new SoundPlayer(c);
		readScreenSize(c);
		
		scene = new SceneManager();
		soundOn = true;
	} 


	/**
	 * Blocks until the thread finishes. An InterruptedException is swallowed and join is retried,
	 * so the caller's interrupt does not end the wait.
	 */
	public static void joinThread(Thread thread){
		boolean retry = true;
		while (retry) {
	            try {
	                  thread.join(); retry = false; }
	            catch (InterruptedException e) { /* in all cases try again */ }
	      }
	}

	
	/**
	 * Works the same way as scaleWidth against a 1280 design height. For example, 640 on a
	 * 1920-pixel-high screen gives 1920 / 2 = 960.
	 */
	public static int scaleHeight(int height){
		return (int) (screenHeight/((float)1280/(float)height));
	}
	
    public static SpriteLoader getResourceManager(){
    	return resources;
    }



	@SuppressWarnings("deprecation")
	private static void readScreenSize(Context c) 
	{
	    WindowManager manager = (WindowManager) c.getSystemService(Activity.WINDOW_SERVICE);     
	    Display display = manager.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	        
	    display.getMetrics(metrics);
	             
	    screenWidth = metrics.widthPixels;
	    screenHeight = metrics.heightPixels;     
	}

	public static SceneManager getScene(){
		return scene;
	}

	
	public static void setFadeAlpha(int alpha){
		fadeAlpha = alpha;
	}


	public static SoundPlayer getStorage() {
		return storage;
	}


	
}
