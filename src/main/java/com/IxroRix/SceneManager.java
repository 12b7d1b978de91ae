/*
 * Runs the game's screens as a small state machine: scenes holds the one live SceneState and
 * currentScene names which of its fields is in use. The game loop calls update to fade in and
 * advance the live scene, draw to paint it and dispatchTouch to forward taps. When a scene signals
 * a choice, update builds the next scene with switchScene, which frees images, resets the fade and
 * empties the list so the new state becomes the only entry. Reward and ad-lock calls reach only
 * the level select scene.
 */
package com.IxroRix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;

import java.util.ArrayList;

public class SceneManager
{
	/**
	 * Compared with == against the same literals that switchScene and the constructor assign.
	 */
	String currentScene = "";
	/**
	 * Holds at most one SceneState, which is always read from index 0.
	 */
	ArrayList<Object> scenes = new ArrayList<Object>();
	Paint paint = new Paint();
	
	public SceneManager()
	{
		SceneState firstScene = new SceneState();
		firstScene.name = "beginScene"; 
		currentScene = firstScene.name;
		firstScene.beginScene = new BeginScene();
		scenes.add(firstScene);
	}
	    
	/**
	 * Opens the page in the Facebook app when its package is installed; if the package lookup or
	 * the launch throws, it opens the web page instead. The context is used only for the lookup;
	 * both launches go through AppGlobals.currentActivity.
	 */
	public static void openFacebook(Context context) 
	{
		try 
		{
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			Uri uri = Uri.parse("fb://page/000000000000000");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			AppGlobals.currentActivity.startActivity(intent);
		} 
		catch (Exception e) 
		{
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
		    AppGlobals.currentActivity.startActivity(intent);
		}
	}
	
	/**
	 * Only the field matching sceneName is filled. The caller must add the result to scenes,
	 * because this method clears the list without adding anything to it.
	 */
	public SceneState switchScene(String sceneName)
	{
		// Images are released before the new scene's constructor runs, so the new scene fetches
		// its image list after the release.
		clearMemory();
	    SceneState newScene = new SceneState();
	    if(sceneName == "beginScene")
	    {
	    	newScene.beginScene = new BeginScene();
	    }
	    if(sceneName == "stageScene")
	    {
	    	newScene.stageScene = new LevelSelectScene();
	    }
	    if(sceneName == "playScene")
	    {
	    	newScene.playScene = new StageScene();
	    }
	    if(sceneName == "createMenu")
	    {
	    	newScene.createMenu = new CreateMenuScene();
	    }
	    if(sceneName == "manualScene")
	    {
	    	newScene.manualScene = new PlayScene();
	    }
	    if(sceneName == "autoScene")
	    {
	    	newScene.autoScene = new MathQuizScene();
	    }
		newScene.name = sceneName;
		currentScene = newScene.name;
		// The list is cleared before the caller's add, so scenes.add(switchScene(...)) leaves
		// exactly one entry.
		scenes.clear();
		// Restarts the fade-in: update raises alpha by 20 per call, so 0 reaches 255 on the
		// thirteenth update (240 + 20, clamped).
		AppGlobals.setFadeAlpha(0);
		return newScene;
	}
	
	public void collectGarbage()
	{
		// Runs pending finalizers, then asks the runtime for a collection twice.
		System.runFinalization();
	    Runtime.getRuntime().gc();
	    System.gc();
	}
	
	public void touchUp(float xp, float yp)
	{
		
	}
	
	public void dispatchReward(int type, int amount)
	{
		if(scenes.size() > 0)
		{
			SceneState tempScene = (SceneState) scenes.get(0);
			// Rewards outside the level select scene are dropped.
			if(currentScene == "stageScene")
			{
				tempScene.stageScene.startReward(type, amount);
			}
		}
	}
	
	public void update(long elapsed)
	{
		if(AppGlobals.getFadeAlpha() < 255)
		{
			AppGlobals.fadeAlpha = AppGlobals.fadeAlpha + 20;
			if(AppGlobals.getFadeAlpha() >= 255)
			{
				AppGlobals.setFadeAlpha(255);
			}
		}
		else
		{
			AppGlobals.setFadeAlpha(255);
		}
		
		if(scenes.size() > 0)
		{
			// The blocks run in order, and currentScene can change inside one of them. A switch to
			// a scene whose block comes later (begin to stage or createMenu, stage to playScene,
			// createMenu to manual or auto) gives the new scene its first update in this same
			// call.
			if(currentScene == "beginScene")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				tempScene.beginScene.checkButtons();
				if(tempScene.beginScene.selected == 1)
				{
					// reset sets selected to 0 before the switch, so the following selected checks
					// on this scene do not also fire.
					tempScene.beginScene.reset();
					scenes.add(switchScene("stageScene"));
					// Sound callbacks are skipped while AppGlobals.soundOn is false.
					if(AppGlobals.soundOn == true)
					{
						AppGlobals.getStorage().onStageSceneEnter();
					}
				}
				if(tempScene.beginScene.selected == 2)
				{
					tempScene.beginScene.reset();
					scenes.add(switchScene("createMenu"));
				}
				if(tempScene.beginScene.selected == 3)
				{
					tempScene.beginScene.reset();
					//Facebook button
					openFacebook(AppGlobals.context);
				}
			}
			if(currentScene == "stageScene")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				tempScene.stageScene.update();
				if(tempScene.stageScene.pendingAction == 1)
				{
					tempScene.stageScene.reset();
					scenes.add(switchScene("beginScene"));
					if(AppGlobals.soundOn == true)
					{
						AppGlobals.getStorage().onStageSceneExit();
					}
				}
				if(tempScene.stageScene.pendingAction == 2)
				{
					tempScene.stageScene.reset();
					scenes.add(switchScene("playScene"));
					GameApplication ga = (GameApplication) AppGlobals.context.getApplicationContext();
					// Progress is saved each time a stage is entered from level select.
					ga.saveGame();
					if(AppGlobals.soundOn == true)
					{
						AppGlobals.getStorage().onStageSceneExit();
						AppGlobals.getStorage().onPlaySceneEnter();
					}
				}
			}
			if(currentScene == "playScene")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				// Only playScene receives the elapsed time; the other scenes update without it.
				tempScene.playScene.onTick(elapsed);
				if(tempScene.playScene.mode == 1)
				{
					tempScene.playScene.resetTouch();
					scenes.add(switchScene("stageScene"));
					if(AppGlobals.soundOn == true)
					{
						AppGlobals.getStorage().onPlaySceneExit();
						AppGlobals.getStorage().onStageSceneEnter();
					}
				}
			}
			if(currentScene == "createMenu")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				tempScene.createMenu.checkButtons();
				if(tempScene.createMenu.selected == 1)
				{
					tempScene.createMenu.reset();
					scenes.add(switchScene("manualScene"));
				}
				if(tempScene.createMenu.selected == 2)
				{
					tempScene.createMenu.reset();
					scenes.add(switchScene("autoScene"));
				}
				if(tempScene.createMenu.selected == 3)
				{
					tempScene.createMenu.reset();
					scenes.add(switchScene("beginScene"));
				}
			}
			if(currentScene == "manualScene")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				tempScene.manualScene.update();
				if(tempScene.manualScene.pendingAction == 3)
				{
					tempScene.manualScene.resetTouch();
					scenes.add(switchScene("createMenu"));
				}
			}
			if(currentScene == "autoScene")
			{
				SceneState tempScene = (SceneState) scenes.get(0);
				tempScene.autoScene.recharge();
				if(tempScene.autoScene.state == 3)
				{
					tempScene.autoScene.reset();
					scenes.add(switchScene("createMenu"));
				}
			}
		}
	}
	
	public void draw(Canvas canvas)
	{
		// Only the scene named by currentScene is drawn; nothing is drawn while the list is empty.
		if(scenes.size() > 0)
		{
			SceneState tempScene = (SceneState) scenes.get(0);
			if(currentScene == "beginScene")
			{
				tempScene.beginScene.draw(canvas);
			}
			if(currentScene == "stageScene")
			{
				tempScene.stageScene.draw(canvas);
			}
			if(currentScene == "playScene")
			{
				tempScene.playScene.draw(canvas);
			}
			if(currentScene == "createMenu")
			{
				tempScene.createMenu.draw(canvas);
			}
			if(currentScene == "manualScene")
			{
				tempScene.manualScene.draw(canvas);
			}
			if(currentScene == "autoScene")
			{
				tempScene.autoScene.draw(canvas);
			}
		}
	}
	
	/**
	 * Forwarded only while the level select scene is live; otherwise the call has no effect.
	 */
	public void setAdLocked(boolean locked)
	{
		if(scenes.size() > 0)
		{
			SceneState tempScene = (SceneState) scenes.get(0);
			if(currentScene == "stageScene")
			{
				tempScene.stageScene.setAdLocked(locked);
			}
		}
	}
	
	/**
	 * Releases the images loaded at run time, whatever scene is active.
	 */
	public void clearMemory()
	{
		AppGlobals.getResourceManager().releaseBitmaps();
		collectGarbage();
		Log.d("Relex","ClearMemory");
	}
	
	/**
	 * Taps go to whichever handler each scene exposes; the menu scenes only store the point until
	 * their next checkButtons.
	 */
	public void dispatchTouch(float xp, float yp)
	{
		if(scenes.size() > 0)
		{
			SceneState tempScene = (SceneState) scenes.get(0);
			if(currentScene == "beginScene")
			{
				tempScene.beginScene.setTouchPoint(xp, yp);
			}
			if(currentScene == "stageScene")
			{
				tempScene.stageScene.onTouch(xp, yp);
			}
			if(currentScene == "playScene")
			{
				tempScene.playScene.onTouch(xp, yp);
			}
			if(currentScene == "createMenu")
			{
				tempScene.createMenu.setTouchPoint(xp, yp);
			}
			if(currentScene == "manualScene")
			{
				tempScene.manualScene.handleTouch(xp, yp);
			}
			if(currentScene == "autoScene")
			{
				tempScene.autoScene.onTouch(xp, yp);
			}
		}
	}
	
	/**
	 * Moves are ignored, as are touch-ups in touchUp; only dispatchTouch reaches the scenes.
	 */
	public void touchMove(float xp, float yp)
	{
		
	}
}
