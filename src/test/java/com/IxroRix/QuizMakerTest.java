/*
 * Drives the quiz-making flow through the game's scenes under Robolectric with native graphics, so
 * bitmaps are really drawn and can be compared. Each test reaches a maker through maker(), taps
 * its sprites, types numbers into the number dialog with enter(), and then checks the scene's
 * fields and the state handed to the next activity. Shared pictures are compared by identity,
 * rendered labels pixel by pixel with sameAs, and QR images are read back with ZXing in decode().
 */
package com.IxroRix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.R;
import com.belbetro.brainrelex.Sprite;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Dimension;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The create menu, both quiz makers, the finish screen and the QR encoder. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizMakerTest extends GameTest
{
	/** A tap, then frames until the scene's button gate (touchDelay/charge) is open again. */
	void press(Sprite s)
	{
		tap(s);
		frames(9);
	}
	
	/** Title -> Quiz -> Manual (manual) or Auto. */
	SceneState maker(boolean manual)
	{
		start();
		// Each press waits out the button gate, so the second press reaches the create menu
		// instead of being ignored.
		press(scene().beginScene.quizButton);
		press(manual ? scene().createMenu.manualButton : scene().createMenu.autoButton);
		return scene();
	}
	
	NumberInputDialog enter(String text)
	{
		// Finds the number dialog opened by the last press through the shared fragment manager;
		// the cast fails if another kind of fragment holds this tag.
		NumberInputDialog d = (NumberInputDialog) AppGlobals.fragmentManager.findFragmentByTag("");
		d.inputField.setText(text);
		// Sending IME_ACTION_DONE submits the typed text as the keyboard's Done key would, and the
		// frame lets the scene take the value.
		d.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frame();
		return d;
	}
	
	boolean shows(Sprite label, String text)
	{
		// A label counts as showing text only if its bitmap matches a fresh rendering pixel for
		// pixel: scaled height 100, the same font, black and centred, so any change to how labels
		// are drawn breaks these checks.
		return label.getBitmap().sameAs(AppGlobals.getResourceManager().createTextBitmap(text, AppGlobals.scaleHeight(100), "arabica.ttf", Color.BLACK, Align.CENTER));
	}
	
	String decode(Bitmap b) throws Exception
	{
		int w = b.getWidth();
		int h = b.getHeight();
		int[] px = new int[w * h];
		// With stride w, px is filled row by row with ARGB ints, the layout RGBLuminanceSource
		// expects.
		b.getPixels(px, 0, w, 0, 0, w, h);
		// HybridBinarizer reduces the luminance to black and white, and decode throws if it finds
		// no QR code, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}
	
	@Test
	public void createMenuOpensBothMakersAndGoesBack()
	{
		start();
		press(scene().beginScene.quizButton);
		assertEquals("createMenu", scene().name);
		press(scene().createMenu.manualButton);
		assertNotNull(scene().manualScene);
		press(scene().manualScene.backButton);
		assertEquals("createMenu", scene().name);
		press(scene().createMenu.autoButton);
		assertNotNull(scene().autoScene);
		press(scene().autoScene.backButton);
		assertEquals("createMenu", scene().name);
		press(scene().createMenu.backButton);
		assertEquals("beginScene", scene().name);
	}
	
	@Test
	public void manualMakerEditsThePuzzleAndFinishes()
	{
		PlayScene m = maker(true).manualScene;
		// Tapping cell 4 selects slot 1 and shows that cell's bitmap in the preview.
		tap(m.boardCells[4]);
		assertEquals(1, m.slot);
		assertSame(m.boardCells[4].getBitmap(), m.selectedPic.getBitmap());
		// Tapping the preview steps slot 1 to pic_3, and cell 10 is then drawn with the same
		// bitmap as the preview.
		tap(m.selectedPic);
		assertEquals("pic_3", m.slots.get(1).label);
		assertSame(m.selectedPic.getBitmap(), m.boardCells[10].getBitmap());
		press(m.valueBoardRight);
		enter("7");
		assertEquals(7, m.slots.get(1).count);
		// The count is stored at once, but total stays 3 until OK recomputes it, here to 9, and
		// redraws result label 1 as 15.
		assertEquals(3, m.total);
		press(m.okButton);
		assertEquals(9, m.total);
		assertTrue(shows(m.resultLabels[1], "15"));
		assertSame(m.boardCells[4].getBitmap(), m.selectedPic.getBitmap());
		Bitmap bg = m.background.getBitmap();
		press(m.autoBgButton);
		assertEquals(2, m.bgIndex);
		assertNotSame(bg, m.background.getBitmap());
		press(m.finishButton);
		// Robolectric records the started intent without launching it, so only its target class is
		// checked here.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FinishSActivity.class.getName(), next.getComponent().getClassName());
		// The game holds the very list the maker edited, not a copy.
		assertSame(m.slots, game().items);
		assertEquals(2, game().backgroundIndex);
	}
	
	@Test
	public void autoMakerMakesARandomPuzzleAndFinishes()
	{
		MathQuizScene a = maker(false).autoScene;
		press(a.autoQuizButton);
		assertEquals(3, a.picSlots.size());
		// Only mode 5 multiplies: counts 2, 3 and 4 give 2 + 3 * 4 = 14 in mode 5 and 2 + 3 + 4 =
		// 9 in every other mode.
		assertTrue(a.mode >= 0 && a.mode <= 5);
		int x = a.picSlots.get(0).count, y = a.picSlots.get(1).count, z = a.picSlots.get(2).count;
		assertEquals(a.mode == 5 ? x + y * z : x + y + z, a.answer);
		press(a.autoBgButton);
		assertEquals(2, a.bgIndex);
		assertNotNull(a.background.getBitmap());
		// The next background replaces bg2, and its entry must be gone from the cache, not kept
		// beside the new one.
		press(a.autoBgButton);
		for (ImageEntry e : a.bitmapCache)
		{
			assertNotEquals("the last background is released", "bg2", e.name);
		}
		press(a.finishButton);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FinishSActivity.class.getName(), next.getComponent().getClassName());
		assertSame(a.picSlots, game().items);
		assertEquals(a.mode, game().puzzleMode);
	}
	
	@Test
	public void finishShowsPuzzleAndQrAndShares() throws Exception
	{
		PlayScene m = maker(true).manualScene;
		press(m.autoBgButton);
		press(m.finishButton);
		// The intent is only consumed; FinishSActivity is built without it, so what it shows does
		// not come from this intent.
		shadowOf(main).getNextStartedActivity();
		FinishSActivity f = Robolectric.buildActivity(FinishSActivity.class).setup().get();
		// The untouched default puzzle shows 3 and 0 in these rows and leaves row 3 as the
		// unknown.
		assertEquals("= 3", f.t[0].getText().toString());
		assertEquals("= 0", f.t[2].getText().toString());
		assertEquals("= ?", f.t[3].getText().toString());
		assertEquals(R.drawable.bg2, shadowOf(f.findViewById(R.id.bgnow).getBackground()).getCreatedFromResId());
		ImageView qr = (ImageView) f.findViewById(R.id.qrcode);
		// The QR payload ends with the default puzzle's answer.
		assertTrue(decode(((BitmapDrawable) qr.getDrawable()).getBitmap()).endsWith("ans=3"));
		f.findViewById(R.id.finish_share).performClick();
		File shot = new File(main.getCacheDir(), "ScreenShot.jpeg");
		try (FileInputStream in = new FileInputStream(shot))
		{
			// 0xFF 0xD8 is the JPEG start-of-image marker, so the share wrote a real JPEG into the
			// cache.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		assertSharesJpeg();
		f.findViewById(R.id.backBtn).performClick();
		assertTrue(f.isFinishing());
	}
	
	@Test
	public void qrEncoderEncodesTextAndRejectsEmpty() throws Exception
	{
		// A 200x200 request gives a bitmap 200 pixels wide that decodes to the same text; empty
		// text yields null instead of throwing.
		Bitmap b = QrCodeEncoder.encodeQrCode("ans=42", new Dimension(200, 200));
		assertEquals(200, b.getWidth());
		assertEquals("ans=42", decode(b));
		assertNull(QrCodeEncoder.encodeQrCode("", new Dimension(200, 200)));
	}
	
	/** Stepping a slot's picture skips the other slots' pictures, also when it wraps after pic_99. */
	@Test
	public void slotPictureSkipsTakenPicturesAndWraps()
	{
		PlayScene m = maker(true).manualScene;
		tap(m.boardCells[4]);
		tap(m.selectedPic);
		assertEquals("pic_3", m.slots.get(1).label);
		// Cell 7 selects the slot whose picture index is pic2Index; the checks after the loop show
		// that this is slot 0.
		tap(m.boardCells[7]);
		// Each step must skip index 3, held by slot 1; the step after 99 wraps to pic_0, which is
		// free, while slot 2 keeps pic_1.
		while (m.pic2Index < 99)
		{
			tap(m.selectedPic);
			assertNotEquals(3, m.pic2Index);
		}
		tap(m.selectedPic);
		assertEquals("pic_0", m.slots.get(0).label);
		assertEquals("pic_1", m.slots.get(2).label);
	}
	
	/** A configuration change recreates the activity with the dialog open; the number still goes to its slot. */
	@Test
	public void numberInputKeepsItsSlotWhenRecreated()
	{
		PlayScene m = maker(true).manualScene;
		tap(m.boardCells[4]);
		press(m.valueBoardRight);
		// Recreation rebuilds the activity with the dialog still open, so main must point to the
		// new instance before enter looks up the restored dialog.
		controller.recreate();
		main = controller.get();
		enter("7");
		// The value for slot 1 lands in colCount and still reaches the slot the dialog was opened
		// for.
		assertEquals(7, game().colCount);
		assertEquals(7, m.slots.get(1).count);
	}
	
	@Test
	public void emptyNumberInputStoresZero()
	{
		PlayScene m = maker(true).manualScene;
		tap(m.boardCells[0]);
		press(m.valueBoardRight);
		// Empty text is stored as 0, not rejected; with it OK makes the total 2 and result label 0
		// shows 0.
		enter("");
		assertEquals(0, game().rowCount);
		assertEquals(0, m.slots.get(0).count);
		press(m.okButton);
		assertEquals(2, m.total);
		assertTrue(shows(m.resultLabels[0], "0"));
	}
	
	void cycle(Sprite button, Sprite background, IntSupplier index)
	{
		// Thirteen presses in all: the index goes 2, 3 and on to 13, then the last press wraps it
		// to 1, and every press must swap in a new non-null bitmap.
		for (int i = 2; i <= 14; i++)
		{
			Bitmap before = background.getBitmap();
			press(button);
			assertEquals(i > 13 ? 1 : i, index.getAsInt());
			assertNotNull(background.getBitmap());
			assertNotSame(before, background.getBitmap());
		}
	}
	
	@Test
	public void backgroundsCycleAndWrap()
	{
		PlayScene m = maker(true).manualScene;
		cycle(m.autoBgButton, m.background, () -> m.bgIndex);
		press(m.backButton);
		press(scene().createMenu.autoButton);
		MathQuizScene a = scene().autoScene;
		cycle(a.autoBgButton, a.background, () -> a.bgIndex);
	}
}
