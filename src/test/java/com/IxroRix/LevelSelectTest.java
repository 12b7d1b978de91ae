/*
 * Covers the title screen's buttons, paging on the level select with its tap cooldown and page
 * limits, the stage info dialog's energy check and the sound switch. Every test starts from a
 * fresh save and reaches the level select by tapping the title's start button.
 */
package com.IxroRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.R;
import com.belbetro.brainrelex.Sprite;

import org.junit.Test;

/**
 * The title screen, the level select and the stage info dialog.
 */
public class LevelSelectTest extends GameTest
{
	LevelSelectScene levelSelect()
	{
		start();
		tap(scene().beginScene.startButton);
		return scene().stageScene;
	}
	
	/** A tap once the level select's tap cooldown has run out. */
	void tapLater(Sprite sprite)
	{
		// Ten frames is the shortest wait after an accepted tap for the next tap to be taken.
		frames(10);
		tap(sprite);
	}
	
	String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	
	@Test
	public void titleOpensFacebookLevelSelectAndCreateMenu()
	{
		start();
		tap(scene().beginScene.faceButton);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("www.facebook.com", page.getData().getHost());
		assertNotNull(scene().beginScene);
		
		tap(scene().beginScene.startButton);
		assertNotNull(scene().stageScene);
		tap(scene().stageScene.homeButton);
		assertNotNull(scene().beginScene);
		
		tap(scene().beginScene.quizButton);
		assertNotNull(scene().createMenu);
	}
	
	@Test
	public void arrowsPageThroughFivePagesWithCooldownAndClamping()
	{
		LevelSelectScene ls = levelSelect();
		Bitmap page1 = ls.background.getBitmap();
		// On a fresh save the first stage is open and the second is locked.
		assertEquals(0, ls.stages[0].locked);
		assertNotEquals(0, ls.stages[1].locked);
		tapLater(ls.stages[1].sprite);
		// Tapping a locked stage opens no stage dialog.
		assertNull(AppGlobals.fragmentManager.findFragmentByTag(""));
		
		// Left on page 1 stays on page 1.
		tapLater(ls.leftArrow);
		assertEquals(1, game().page);
		assertEquals("1", ls.stages[0].label);
		
		tapLater(ls.rightArrow);
		assertEquals(2, game().page);
		assertNotSame(page1, ls.background.getBitmap());
		// Twenty stages per page: page 2 is labelled 21 to 40, and page 5 runs from 81 to 100.
		assertEquals("21", ls.stages[0].label);
		assertEquals("40", ls.stages[19].label);
		assertNotEquals(0, ls.stages[0].locked);
		
		// The tap right after needs ten frames: nine are not enough.
		frames(8);
		tap(ls.leftArrow);
		assertEquals(2, game().page);
		// This tap turns the page, although it comes only one frame after the ignored one, so an
		// ignored tap does not restart the cooldown.
		tap(ls.leftArrow);
		assertEquals(1, game().page);
		// Returning to page 1 brings back the very same background bitmap object, not a newly
		// decoded one.
		assertSame(page1, ls.background.getBitmap());
		assertEquals(0, ls.stages[0].locked);
		
		for (int i = 0; i < 5; i++)
		{
			// Five taps from page 1 would pass page 5, but the page stops there.
			tapLater(ls.rightArrow);
		}
		assertEquals(5, game().page);
		assertEquals("81", ls.stages[0].label);
		assertEquals("100", ls.stages[19].label);
	}
	
	@Test
	public void stageInfoPlaysOnlyWithEnergy()
	{
		LevelSelectScene ls = levelSelect();
		// With no energy, the play button shows the no-energy image.
		game().attempts = 0;
		tapLater(ls.stages[0].sprite);
		ResultDialog info = (ResultDialog) AppGlobals.fragmentManager.findFragmentByTag("");
		View view = info.getView();
		assertEquals("STAGE 1", text(view, R.id.HresultText));
		assertEquals("No Data", text(view, R.id.btimeText));
		ImageButton play = (ImageButton) view.findViewById(R.id.playBtn);
		assertEquals(R.drawable.noenergybutton, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		frames(2);
		assertNotNull(scene().stageScene);
		// Without energy, play starts nothing: the level select and the dialog both stay.
		assertTrue(info.isVisible());
		
		info.dismiss();
		game().attempts = 1;
		tapLater(ls.stages[0].sprite);
		// The old reference is read again, so the second tap must show that same dialog instance.
		play = (ImageButton) info.getView().findViewById(R.id.playBtn);
		assertEquals(R.drawable.playbutton, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		frame();
		// Starting a stage costs exactly one energy.
		assertEquals(0, game().attempts);
		assertEquals(1, game().stageNumber);
		assertNotNull(scene().playScene);
	}
	
	@Test
	public void soundButtonTurnsSoundOffAndOn()
	{
		LevelSelectScene ls = levelSelect();
		assertTrue(AppGlobals.soundOn);
		Bitmap on = ls.soundButton.getBitmap();
		tapLater(ls.soundButton);
		assertFalse(AppGlobals.soundOn);
		// The off image is a different bitmap, and turning sound on again gives back the original
		// bitmap object.
		assertNotSame(on, ls.soundButton.getBitmap());
		tapLater(ls.soundButton);
		assertTrue(AppGlobals.soundOn);
		assertSame(on, ls.soundButton.getBitmap());
	}
}
