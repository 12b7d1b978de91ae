/*
 * Plays short effects through a SoundPool loaded once in the constructor, and one looping music
 * track through a MediaPlayer that is made again whenever the requested track changes. Scene enter
 * and exit calls pick the track; pauseMusic and resumeMusic follow the activity's lifecycle, and
 * the public stopMusic and startMusic follow the sound switch. The music methods are synchronized,
 * so the game thread and the UI thread never change the player at the same time.
 */
package com.belbetro.brainrelex;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Effects and music from res/raw. AppGlobals.soundOn is the sound switch: nothing starts
 * while it is false. Effects go through a SoundPool; the level select and stage music through a
 * looping MediaPlayer, one at a time.
 */
public class SoundPlayer
{
	/**
	 * These names are also the res/raw resource names that rawId looks up.
	 */
	static final String MENU_MUSIC = "menu_music";
	static final String STAGE_MUSIC = "stage_music";
	
	Context context;
	/**
	 * Built with at most 4 streams, so no more than 4 effects sound at once.
	 */
	SoundPool soundPool;
	/**
	 * A sound id of 0 means the raw resource was not found, and playSound then skips it.
	 */
	int clickSound;
	int correctSound;
	int wrongSound;
	int shieldSound;
	int itemSound;
	int dialogSound;
	
	/**
	 * Only one player exists at a time: playMusic releases the old one before it creates the next.
	 */
	MediaPlayer music;
	/**
	 * The track that should be playing, or null.
	 */
	String musicName;
	/**
	 * True between pauseMusic and resumeMusic, while the activity is in the background.
	 */
	boolean paused = false;
	
	public SoundPlayer(Context c)
	{
		context = c;
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
		clickSound = loadSound("click");
		correctSound = loadSound("correct");
		wrongSound = loadSound("wrong");
		shieldSound = loadSound("shield");
		itemSound = loadSound("item");
		dialogSound = loadSound("dialog");
	}
	
	public void playClick()
	{
		playSound(clickSound);
	}
	
	public void onCorrect()
	{
		playSound(correctSound);
	}
	
	public void onWrong()
	{
		playSound(wrongSound);
	}
	
	public void onShieldBlocked()
	{
		playSound(shieldSound);
	}
	
	public void onItemUsed()
	{
		playSound(itemSound);
	}
	
	public void onPanelOpened()
	{
		playSound(dialogSound);
	}
	
	public void onDialogConfirm()
	{
		playSound(dialogSound);
	}
	
	public void onStageSceneEnter()
	{
		playMusic(MENU_MUSIC);
	}
	
	public void onStageSceneExit()
	{
		stopMusic(MENU_MUSIC);
	}
	
	public void onPlaySceneEnter()
	{
		playMusic(STAGE_MUSIC);
	}
	
	public void onPlaySceneExit()
	{
		stopMusic(STAGE_MUSIC);
	}
	
	/**
	 * The sound button on the level select turns sound on: its music starts again.
	 */
	public void startMusic()
	{
		playMusic(MENU_MUSIC);
	}
	
	/**
	 * The sound button turns sound off: whatever plays stops.
	 */
	public synchronized void stopMusic()
	{
		releaseMusic();
	}
	
	public synchronized void pauseMusic()
	{
		paused = true;
		// The player is kept rather than released, so resumeMusic can continue the same track.
		if (music != null && music.isPlaying())
		{
			music.pause();
		}
	}
	
	public synchronized void resumeMusic()
	{
		paused = false;
		// If sound was turned off in the meantime, the player stays silent.
		if (AppGlobals.soundOn && music != null && !music.isPlaying())
		{
			music.start();
		}
	}
	
	private void playSound(int soundId)
	{
		// Plays at full volume in both channels, priority 1, with no loop and at normal rate.
		if (AppGlobals.soundOn && soundPool != null && soundId != 0)
		{
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
	
	private synchronized void playMusic(String name)
	{
		if (!AppGlobals.soundOn)
		{
			return;
		}
		// The same track asked for again keeps its player; it is only restarted if it had stopped
		// and the app is not paused.
		if (music != null && name.equals(musicName))
		{
			if (!paused && !music.isPlaying())
			{
				music.start();
			}
			return;
		}
		releaseMusic();
		// The name is kept even when no player can be made, so the matching stopMusic(name) still
		// clears it.
		musicName = name;
		int id = rawId(name);
		if (id != 0)
		{
			// Returns null where the track cannot be prepared (and always under Robolectric).
			music = MediaPlayer.create(context, id);
		}
		if (music != null)
		{
			music.setLooping(true);
			// While the activity is paused the track is prepared but held back until resumeMusic
			// starts it.
			if (!paused)
			{
				music.start();
			}
		}
	}
	
	private synchronized void stopMusic(String name)
	{
		// Only the named track is stopped, so an exit call that comes after the next scene's track
		// has started leaves that track playing.
		if (name.equals(musicName))
		{
			releaseMusic();
		}
	}
	
	/**
	 * Not synchronized itself; it is only called from synchronized methods.
	 */
	private void releaseMusic()
	{
		if (music != null)
		{
			if (music.isPlaying())
			{
				music.stop();
			}
			music.release();
			music = null;
		}
		// Cleared even when there was no player, so the next playMusic always builds a new one.
		musicName = null;
	}
	
	private int loadSound(String name)
	{
		int id = rawId(name);
		if (id == 0)
		{
			return 0;
		}
		// Loading is asynchronous; until a sample is loaded, a play call for it makes no sound.
		return soundPool.load(context, id, 1);
	}
	
	/**
	 * res/raw/<name>, or 0 when there is none.
	 */
	private int rawId(String name)
	{
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
