/*
 * Covers app startup from the splash screen, the daily energy rule, saving and loading records,
 * the rewards, the analytics event at start and FileHelper. The save is one string in preferences
 * "myPrefs" under key "Brain"; the tests show ";"-separated fields, where the second holds hints,
 * the third energy and the last the date of the last daily reward.
 */
package com.IxroRix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.MainActivity;
import com.belbetro.brainrelex.SplashScreen;
import com.chartboost.sdk.a_2;
import com.dortara.a.c.FileHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jirbo.adcolony.f;
import com.jirbo.adcolony.r;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class MainActivityTest extends GameTest
{
	String day(int offset)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// The save's date field uses this day/month/year format.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}
	
	String save()
	{
		return AppGlobals.context.getSharedPreferences("myPrefs", 0).getString("Brain", null);
	}
	
	MainActivity startWith(String data)
	{
		// commit writes at once, so the activity reads this save when it starts.
		AppGlobals.context.getSharedPreferences("myPrefs", 0).edit().putString("Brain", data).commit();
		return start();
	}
	
	@Test
	public void splashOpensMainOnTitle() throws Exception
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Brain Relex", root.getChildAt(0).getContentDescription());
		Intent next = null;
		// Polls every 100 ms for up to about seven seconds for the splash to open MainActivity.
		for (int i = 0; i < 70 && next == null; i++)
		{
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		frame();
		assertEquals("beginScene", AppGlobals.getScene().currentScene);
		assertNotNull(scene().beginScene);
	}
	
	@Test
	public void newDayAddsEnergyAndShowsReward()
	{
		// A save from the previous day: energy goes from 2 to 7 and a reward dialog of type 0 is
		// shown.
		startWith("0-0-1-0;4;2;" + day(-1));
		assertEquals(7, game().attempts);
		RewardDialog dialog = (RewardDialog) AppGlobals.fragmentManager.findFragmentByTag("");
		assertTrue(dialog.isAdded());
		assertEquals(0, dialog.rewardType);
		// Only the energy and the date change in the save.
		assertEquals("0-0-1-0;4;7;" + day(0), save());
	}
	
	@Test
	public void reversedClockShowsToast()
	{
		String tomorrow = day(1);
		// A save dated tomorrow gives the toast, leaves energy at 2 and shows no dialog.
		startWith("0-0-1-0;4;2;" + tomorrow);
		assertEquals("Your clock has reversed " + tomorrow, ShadowToast.getTextOfLatestToast());
		assertEquals(2, game().attempts);
		assertNull(AppGlobals.fragmentManager.findFragmentByTag(""));
	}
	
	@Test
	public void recordsGrowAndSurviveSaveLoad()
	{
		start();
		int energy = game().attempts;
		// Each call adds one energy and a record for the next stage after the first record.
		game().addEntry(1);
		game().addEntry(2);
		assertEquals(energy + 2, game().attempts);
		assertEquals(3, game().entries.size());
		assertEquals(2, game().entries.get(1).stage);
		assertEquals(3, game().entries.get(2).stage);
		// Each row holds stage, stars, bestTime and completed.
		int[][] recs = {{1, 3, 75, 1}, {2, 1, 599, 1}, {3, 0, 0, 0}};
		for (int i = 0; i < 3; i++)
		{
			Counters c = game().entries.get(i);
			c.stars = recs[i][1];
			c.bestTime = recs[i][2];
			c.completed = recs[i][3];
		}
		game().hints = 9;
		game().saveGame();
		// Cleared first, so the asserts below can only pass with values read back from the save.
		game().entries.clear();
		game().hints = 0;
		game().attempts = 0;
		game().loadGame();
		assertEquals(9, game().hints);
		assertEquals(energy + 2, game().attempts);
		assertEquals(3, game().entries.size());
		for (int i = 0; i < 3; i++)
		{
			Counters c = game().entries.get(i);
			assertArrayEquals(recs[i], new int[] {c.stage, c.stars, c.bestTime, c.completed});
		}
		// A normal load shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void rewardedVideosOnLevelSelect()
	{
		startWith("0-0-1-0;4;2;" + day(0));
		// Made while the title is showing: hints are still 4 after the level select opens.
		f.listener.a(new r(true, 5));
		frames(31);
		tap(scene().beginScene.startButton);
		frames(31);
		assertEquals(4, game().hints);
		assertNotNull(scene().stageScene);
		a_2.delegate.a("Main Menu", 3);
		a_2.delegate.r("Main Menu");
		// Energy stays at 2 for 29 frames and becomes 5 on the thirtieth.
		frames(29);
		assertEquals(2, game().attempts);
		frame();
		assertEquals(5, game().attempts);
		// On the level select this adds 2 hints within 30 frames and shows a reward dialog of type
		// 1.
		f.listener.a(new r(true, 2));
		frames(30);
		assertEquals(6, game().hints);
		RewardDialog dialog = (RewardDialog) AppGlobals.fragmentManager.findFragmentByTag("");
		assertTrue(dialog.isAdded());
		assertEquals(1, dialog.rewardType);
		// Both new totals, 6 hints and 5 energy, are already in the save.
		assertEquals("0-0-1-0;6;5;" + day(0), save());
	}
	
	@Test
	public void interstitialNeverShownAndBackFinishes()
	{
		start();
		frames(5);
		main.showInterstitialIfLoaded();
		// adShown stays 0: calling this shows nothing and counts nothing.
		assertEquals(0, game().adShown);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
	
	@Test
	public void firstOpenEventLogged()
	{
		FirebaseAnalytics.loggedEvents.clear();
		start();
		// Starting the app logs exactly one analytics event, this one.
		assertEquals(Arrays.asList("BrainRelax_Android_Analytic"), FirebaseAnalytics.loggedEvents);
	}
	
	@Test
	public void fileHelperWritesNamesAndDeletes() throws Exception
	{
		FileHelper files = new FileHelper(AppGlobals.context);
		assertEquals(AppGlobals.context.getFilesDir().getAbsolutePath(), files.getFilesPath());
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 7);
		// 3000 bytes is more than the 1024-byte buffer, so the copy loop runs three times.
		files.closeQuietly(files.writeStream("data.bin", new BufferedInputStream(new ByteArrayInputStream(data))));
		File written = new File(files.getFilesPath(), "data.bin");
		assertArrayEquals(data, Files.readAllBytes(written.toPath()));
		// A stream that has nothing available for a moment before its end is still copied whole;
		// a failed copy gives null.
		ByteArrayInputStream half = new ByteArrayInputStream(data, 0, 1500);
		files.closeQuietly(files.writeStream("joined.bin", new BufferedInputStream(new SequenceInputStream(half, new ByteArrayInputStream(data, 1500, 1500)))));
		assertArrayEquals(data, Files.readAllBytes(new File(files.getFilesPath(), "joined.bin").toPath()));
		BufferedInputStream closed = new BufferedInputStream(new ByteArrayInputStream(data));
		closed.close();
		// Reading from the closed stream throws, and writeStream returns null.
		assertNull(files.writeStream("closed.bin", closed));
		// null is skipped without an exception.
		files.closeQuietly(null);
		File one = files.getHashedFile("one");
		File two = files.getHashedFile("two");
		assertNotEquals(one.getName(), two.getName());
		// Hashed names end with the thread id, which is the test's own thread here.
		assertTrue(one.getName().endsWith("" + android.os.Process.myTid()));
		assertEquals(files.getFilesPath(), one.getParent());
		assertTrue(one.createNewFile() && two.createNewFile());
		// Both hashed files go; data.bin has no hashed name and stays.
		files.deleteThreadFiles();
		assertFalse(one.exists() || two.exists());
		assertTrue(written.exists());
	}
}
