/*
 * Plays stages from the level select and checks scoring, the clock, the hint items, the result
 * dialogs and sharing. Tests seed saved records with start(n), open a stage with play(n), and
 * force a result with answer(), which sets the clock and the typed answer before tapping the
 * answer button. Dialogs are found through the shared fragment manager, and their buttons are
 * clicked by view id, with the looper idled after every click.
 */
package com.IxroRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.R;
import com.belbetro.brainrelex.Sprite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Playing a stage: answers, the clock, items, the result dialogs and sharing.
 */
public class StageTest extends GameTest
{
	/** Starts the app with n stage records, as a saved game of n records is loaded. */
	void start(int n)
	{
		start();
		// Appends records numbered from the current size plus one up to n, and appends nothing if
		// the game already has n or more; with 1 record and n = 21, stages 2 to 21 are added.
		for (int i = game().entries.size(); i < n; i++)
		{
			Counters c = new Counters();
			c.stage = i + 1;
			game().entries.add(c);
		}
	}
	
	/** Opens stage n (1, or one on the page the records open on) from the level select. */
	StageScene play(int n)
	{
		start(n);
		tap(scene().beginScene.startButton);
		frames(10);
		// (n - 1) % 20 maps a stage to its cell on a 20-stage page: stage 100 gives 99 % 20 = 19,
		// the last cell. This works only when the select opens on that stage's page.
		tap(scene().stageScene.stages[(n - 1) % 20].sprite);
		click(R.id.playBtn);
		frame();
		return scene().playScene;
	}
	
	DialogFragment dialog()
	{
		// findFragmentByTag gives null when no dialog is showing, and the tests check that with
		// assertNull.
		return (DialogFragment) AppGlobals.fragmentManager.findFragmentByTag("");
	}
	
	String text(int id)
	{
		return ((TextView) dialog().getView().findViewById(id)).getText().toString();
	}
	
	void click(int id)
	{
		dialog().getView().findViewById(id).performClick();
		idle();
	}
	
	/** Answers the stage's puzzle right (or wrong) with this many seconds of its clock used. */
	Counters answer(StageScene ps, int elapsed, boolean right)
	{
		// Used time is counted as totalTicks minus remainingTicks: with 600 ticks and elapsed 354,
		// 246 remain.
		ps.remainingTicks = ps.totalTicks - elapsed;
		// A wrong answer is the right value plus one, so it can never match.
		game().answerKey = "" + (right ? ps.answerValue : ps.answerValue + 1);
		tap(ps.answerButton);
		// stageNumber is 1-based, so stage 1 is entry 0.
		return game().entries.get(game().stageNumber - 1);
	}
	
	@Test
	public void rightAnswerStoresTheRecordAndSaves()
	{
		StageScene ps = play(1);
		seconds(5);
		game().answerKey = "" + ps.answerValue;
		tap(ps.answerButton);
		assertTrue(dialog() instanceof CorrectDialog);
		assertEquals("STAGE 1 COMPLETE", text(R.id.HresultText));
		Counters c = game().entries.get(0);
		// 5 of 600 ticks is far below 39 percent, so the win earns three stars.
		assertEquals(3, c.stars);
		assertEquals(6, c.bestTime);
		assertEquals(1, c.completed);
		assertEquals(2, game().entries.size());
		assertEquals(2, game().entries.get(1).stage);
		// The answer tap has already written the records to preferences; the expected prefix fixes
		// the exact encoding, so a format change breaks this check.
		String saved = main.getSharedPreferences("myPrefs", 0).getString("Brain", "");
		assertTrue(saved, saved.startsWith("6-1-1-3=0-0-2-0;"));
	}
	
	@Test
	public void emptyAnswerIsNotCheckedAndAWrongOneLoses()
	{
		StageScene ps = play(1);
		game().answerKey = "12";
		tap(ps.answerBackground);
		AnswerDialog field = (AnswerDialog) dialog();
		// Done with an empty field closes the dialog and resets answerKey to its placeholder,
		// discarding the "12" set before.
		field.answerField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("Answer", game().answerKey);
		assertNull(dialog());
		// With only the placeholder as the answer, the answer button opens no dialog, so the
		// placeholder is never judged.
		tap(ps.answerButton);
		assertNull(dialog());
		
		answer(ps, 1, false);
		assertTrue(dialog() instanceof WrongDialog);
		assertEquals("STAGE 1 LOSE", text(R.id.HresultText));
		int left = ps.remainingTicks;
		// While the lose dialog is up, the clock stands still.
		seconds(3);
		assertEquals(left, ps.remainingTicks);
		assertEquals(0, game().entries.get(0).completed);
	}
	
	@Test
	public void lastStageTimesOutAndAddsNoRecordPast100()
	{
		StageScene ps = play(100);
		// Stage 100 gets a 30-tick clock, against 600 for stage 1.
		assertEquals(30, ps.totalTicks);
		// One tick before zero there is still no dialog; the last tick brings the lose dialog.
		seconds(ps.remainingTicks - 1);
		assertNull(dialog());
		seconds(1);
		assertTrue(dialog() instanceof WrongDialog);
		assertEquals("STAGE 100 LOSE", text(R.id.HresultText));
		
		click(R.id.reBtn);
		// Retry restores the full 30 ticks.
		assertEquals(30, ps.remainingTicks);
		assertEquals(1, answer(ps, 2, true).completed);
		// Winning stage 100 adds no record for a stage 101.
		assertEquals(100, game().entries.size());
	}
	
	@Test
	public void itemsCostAHintAndAreRefusedWithoutOne()
	{
		StageScene ps = play(1);
		// The shield costs a hint, leaving 4, and absorbs the next wrong answer: no dialog and no
		// failure, the answer resets and the shield is spent.
		tap(ps.defendButton);
		assertEquals(1, ps.shieldActive);
		assertEquals(4, game().hints);
		answer(ps, 1, false);
		assertNull(dialog());
		assertEquals(0, ps.shieldActive);
		assertEquals(0, ps.failed);
		assertEquals("Answer", game().answerKey);
		
		Bitmap clock = ps.timeBackground.getBitmap();
		// Stop costs a hint and freezes the clock for 120 ticks, drawn in red on another clock
		// bitmap; after the freeze both revert and the next second counts down again.
		tap(ps.stopButton);
		assertEquals(3, game().hints);
		assertEquals(120, ps.freezeTicks);
		assertEquals(Color.RED, ps.textColor);
		assertNotSame(clock, ps.timeBackground.getBitmap());
		int left = ps.remainingTicks;
		seconds(120);
		assertEquals(left, ps.remainingTicks);
		assertEquals(Color.BLACK, ps.textColor);
		assertSame(clock, ps.timeBackground.getBitmap());
		seconds(1);
		assertEquals(left - 1, ps.remainingTicks);
		
		ScoreRecord first = ps.choices.get(0);
		// Reroll costs the third hint and replaces the first choice object.
		tap(ps.rerollButton);
		assertEquals(2, game().hints);
		assertNotSame(first, ps.choices.get(0));
		
		// With no hints left, all three items are refused and change nothing.
		game().hints = 0;
		first = ps.choices.get(0);
		tap(ps.defendButton);
		tap(ps.stopButton);
		tap(ps.rerollButton);
		assertEquals(0, game().hints);
		assertEquals(0, ps.shieldActive);
		assertEquals(0, ps.freezeTicks);
		assertSame(first, ps.choices.get(0));
	}
	
	@Test
	public void resultDialogReplaysGoesBackAndOpensTheNextStage()
	{
		StageScene ps = play(1);
		tap(ps.stopButton);
		answer(ps, 1, true);
		int attempts = game().attempts;
		// Replay gives back one attempt and resets the stage: unsolved, a full 600 ticks, no
		// freeze, black text.
		click(R.id.replayBtn);
		assertEquals(attempts - 1, game().attempts);
		assertEquals(0, ps.solved);
		assertEquals(600, ps.remainingTicks);
		assertEquals(0, ps.freezeTicks);
		assertEquals(Color.BLACK, ps.textColor);
		
		game().attempts = 0;
		answer(ps, 2, true);
		// With no attempts left the replay button is hidden, and calling replay() directly changes
		// nothing.
		assertEquals(View.INVISIBLE, dialog().getView().findViewById(R.id.replayBtn).getVisibility());
		ps.replay();
		assertEquals(1, ps.solved);
		assertEquals(0, game().attempts);
		
		click(R.id.listBtn);
		frame();
		LevelSelectScene ls = scene().stageScene;
		// After the first win, stage 2 is unlocked.
		assertEquals(0, ls.stages[1].locked);
		frames(10);
		game().attempts = 1;
		tap(ls.stages[0].sprite);
		// Stage 1 was won with 1 and then 2 ticks used; the best stays 1 and is shown as m:ss.
		assertEquals("Best Time 0:01", text(R.id.btimeText));
		click(R.id.playBtn);
		frame();
		answer(scene().playScene, 3, true);
		// Play in the result dialog leads to the level select with stage 2's dialog open, and
		// stage 2 has no record yet.
		click(R.id.playBtn);
		frame();
		assertNotNull(scene().stageScene);
		assertTrue(dialog() instanceof ResultDialog);
		assertEquals("STAGE 2", text(R.id.HresultText));
		assertEquals("No Data", text(R.id.btimeText));
	}
	
	void assertPage2(LevelSelectScene ls)
	{
		// Page 2 shows stages 21 to 40 in cells 0 to 19, drawn with the page's own art.
		assertEquals(2, game().page);
		assertEquals("21", ls.stages[0].label);
		assertEquals("22", ls.stages[1].label);
		assertEquals("40", ls.stages[19].label);
		assertSame(image("bgs2"), ls.background.getBitmap());
		assertSame(image("modetext2"), ls.modeText.getBitmap());
		assertSame(image("sground2"), ls.stages[0].sprite.getBitmap());
	}
	
	Bitmap image(String name)
	{
		// Returns null if no loaded image has that name, so a missing image fails the assertSame
		// checks.
		for (ImageEntry e : AppGlobals.getResourceManager().getImages())
		{
			if (e.name.equals(name))
				return e.image;
		}
		return null;
	}
	
	/** The level select opens on page 2 with its own numbers and art: reopened with 21 records,
	 * and by Next after stage 20. */
	@Test
	public void levelSelectOpensOnThePageOfItsStage()
	{
		// With 21 records the newest stage is 21, so the select opens on page 2.
		start(21);
		tap(scene().beginScene.startButton);
		LevelSelectScene ls = scene().stageScene;
		assertPage2(ls);
		
		frames(10);
		// The left arrow goes to page 1, where cell 19 is stage 20; winning it and pressing Play
		// brings back page 2 with stage 21.
		tap(ls.leftArrow);
		frames(10);
		tap(ls.stages[19].sprite);
		click(R.id.playBtn);
		frame();
		answer(scene().playScene, 1, true);
		click(R.id.playBtn);
		frame();
		assertEquals("STAGE 21", text(R.id.HresultText));
		assertPage2(scene().stageScene);
	}
	
	@Test
	public void starsNeedSpeedAndReplaysKeepTheBest()
	{
		// Stage 1: three stars below 39% of its 600 s (234 s), two below 59% (354 s).
		StageScene ps = play(1);
		Counters c = answer(ps, 354, true);
		// 354 is 59 percent of 600 exactly, not below it, so only one star.
		assertEquals(1, c.stars);
		assertEquals(354, c.bestTime);
		click(R.id.replayBtn);
		// 234 is exactly 39 percent, so two stars rather than three, and the best time drops to
		// 234.
		answer(ps, 234, true);
		assertEquals(2, c.stars);
		assertEquals(234, c.bestTime);
		click(R.id.replayBtn);
		// A slower win keeps both the best time and the stars.
		answer(ps, 400, true);
		assertEquals(2, c.stars);
		assertEquals(234, c.bestTime);
		click(R.id.replayBtn);
		// 233 is below 234, so this win earns three stars.
		answer(ps, 233, true);
		assertEquals(3, c.stars);
		assertEquals(233, c.bestTime);
	}
	
	@Test
	public void shareWritesTheScreenshotAndTheStageStillReplays() throws Exception
	{
		StageScene ps = play(1);
		answer(ps, 1, true);
		click(R.id.shareBtn);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareAct.class.getName(), open.getComponent().getClassName());
		// ShareAct is built from the intent the share button started, and its title and time must
		// match the stage.
		ActivityController<ShareAct> share = Robolectric.buildActivity(ShareAct.class, open).setup();
		assertTrue(new File(game().getCacheDir(), "ScreenShot.jpeg").length() > 0);
		assertSharesJpeg();
		assertEquals("STAGE 1", share.get().hresultText.getText().toString());
		assertEquals(ps.timeText, share.get().timeText.getText().toString());
		share.get().findViewById(R.id.winLabel).performClick();
		assertTrue(share.get().isFinishing());
		// Ends ShareAct's lifecycle before the test returns to the result dialog.
		share.pause().stop().destroy();
		
		click(R.id.replayBtn);
		frame();
		assertEquals(0, ps.solved);
		// After replay, every block, plus and result sprite must still have a bitmap.
		for (Sprite[] sprites : new Sprite[][] {ps.blockSprites, ps.plusSprites, ps.resultSprites})
		{
			for (Sprite s : sprites)
			{
				assertNotNull(s.getBitmap());
			}
		}
	}
}
