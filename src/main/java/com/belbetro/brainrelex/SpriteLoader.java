/*
 * Decodes the game's drawables by name into one shared list of ImageEntry objects, and draws
 * single lines of text into screen-sized bitmaps. Entries are matched by object identity:
 * loadImage adds an entry for each distinct String object, while an equal name reuses an already
 * decoded bitmap. releaseBitmaps keeps the entries stored under the FIXED_NAMES objects and drops
 * all the others. The list and the font cache are guarded by synchronized methods.
 */
package com.belbetro.brainrelex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.IxroRix.ImageEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The game's images. There is one list, and every getter returns that same list, so an image
 * loaded later shows up in the list a scene already holds. Scenes look names up with ==:
 * fixed names are kept under the literals below (literals are interned, so they are the callers'
 * own), and loadImage keeps an entry under the caller's own String object.
 */
public class SpriteLoader
{
	/**
	 * Drawables are looked up in this package, whatever package name the Resources object belongs
	 * to.
	 */
	private static final String PACKAGE = "com.belbetro.brainrelex";
	
	/**
	 * Every name a scene looks up with a literal. getImages makes sure all of them are loaded.
	 */
	static final String[] FIXED_NAMES = {
		// title and create menu
		"bgBegin", "StartBtn", "QuizBtn", "FaceBtn",
		"bgQuiz", "Manualbtn", "Autobtn", "Backtomain",
		// level select
		"bgs1", "bgs2", "bgs3", "bgs4", "bgs5",
		"sground1", "sground2", "sground3", "sground4", "sground5",
		"modetext1", "modetext2", "modetext3", "modetext4", "modetext5",
		"homeBtn", "showenergy", "showdiamond", "leftmode1", "rightmode1", "leftmode5", "rightmode5",
		"onSound", "offSound", "FDbtn", "FEbtn", "Star", "stagelock", "stagelock5",
		// stage
		"bgPlay", "stagebg", "diamondbg", "timeinplay", "time_red", "answerbg", "answerbutton",
		"usere", "usestop", "usedefend",
		// puzzle boards
		"plus", "minus", "multiply", "divide", "pic_0",
		// quiz makers
		"bg1", "logo", "bgquizm", "bg_aquiz", "finish_button", "auto_bg_button", "auto_quiz_button",
		"ok_button", "value_board", "back_button"
	};
	
	Resources resources;
	/**
	 * Handed out by reference: callers keep reading the same list after it changes.
	 */
	ArrayList<ImageEntry> images = new ArrayList<ImageEntry>();
	/**
	 * One Typeface per font asset name, created on first use.
	 */
	HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
	
	public SpriteLoader(Resources resources)
	{
		this.resources = resources;
	}
	
	/**
	 * Loads whatever fixed image is missing and returns the one live list.
	 */
	public synchronized ArrayList<ImageEntry> getImages()
	{
		// Fixed names already loaded return at once; names whose drawable is missing are looked up
		// again on every call.
		for (String name : FIXED_NAMES)
		{
			loadImage(name);
		}
		return images;
	}
	
	/**
	 * Adds an entry under this very String object unless it is already there. An entry whose name
	 * is equal but another object lends its bitmap, so nothing is decoded twice.
	 */
	public synchronized void loadImage(String name)
	{
		Bitmap image = null;
		for (ImageEntry e : images)
		{
			// An identity match means this exact String object already has an entry.
			if (e.name == name)
			{
				return;
			}
			// An equal name under another String object: the bitmap is reused, and a new entry is
			// still added for this object.
			if (image == null && name.equals(e.name))
			{
				image = e.image;
			}
		}
		if (image == null)
		{
			image = decode(name);
		}
		// When the drawable does not exist nothing is added, so a later call tries to decode it
		// again.
		if (image != null)
		{
			ImageEntry entry = new ImageEntry();
			entry.name = name;
			entry.image = image;
			images.add(entry);
		}
	}
	
	/**
	 * Drops every entry with this name. Bitmaps are never recycled: a sprite may still draw them.
	 */
	public synchronized void unloadBitmap(String name)
	{
		Iterator<ImageEntry> it = images.iterator();
		while (it.hasNext())
		{
			ImageEntry e = it.next();
			// Compares with equals, so every copy goes, including an entry for a fixed name, which
			// the next getImages then loads again.
			if (name.equals(e.name))
			{
				it.remove();
			}
		}
	}
	
	/**
	 * Drops every image loaded at run time (pictures, backgrounds). The fixed images stay: every
	 * scene's getImages needs all of them again at once, and a scene still open keeps looking
	 * them up in this list (a stage replayed after the share screen closes needs "plus",
	 * "timeinplay" and the others). Bitmaps are never recycled: a sprite may still draw them.
	 */
	public synchronized void releaseBitmaps()
	{
		Iterator<ImageEntry> it = images.iterator();
		while (it.hasNext())
		{
			// isFixed compares identity, so an entry whose name is equal to a fixed one but is a
			// different object counts as run-time and is dropped.
			if (!isFixed(it.next().name))
			{
				it.remove();
			}
		}
	}
	
	/**
	 * A screen-sized bitmap holding one line of text. Text sprites are screen-sized and centred on
	 * their (x, y), so the text is anchored at the bitmap's centre: x is the left, centre or right
	 * end as align says, and y is the baseline. Drawn 1:1 it lands at the sprite's (x, y).
	 */
	public Bitmap createTextBitmap(String text, int size, String font, int color, Paint.Align align)
	{
		int width = AppGlobals.screenWidth;
		int height = AppGlobals.screenHeight;
		// ARGB_8888 starts fully transparent, so only the text's pixels show when the bitmap is
		// drawn.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(getTypeface(font));
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTextAlign(align);
		// Example: with Align.RIGHT the text ends at the screen's centre, and with LEFT it starts
		// there.
		canvas.drawText(text, width / 2f, height / 2f, paint);
		return bitmap;
	}
	
	private synchronized Typeface getTypeface(String font)
	{
		Typeface typeface = typefaces.get(font);
		if (typeface == null)
		{
			// A font that appears again is served from the map, so each asset is read only once.
			typeface = Typeface.createFromAsset(resources.getAssets(), font);
			typefaces.put(font, typeface);
		}
		return typeface;
	}
	
	private boolean isFixed(String name)
	{
		for (String fixed : FIXED_NAMES)
		{
			if (fixed == name)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The one place a name becomes a drawable: res/drawable-nodpi/<name in lower case>.png.
	 * Returns null when there is no such drawable.
	 */
	private Bitmap decode(String name)
	{
		// Locale.ROOT keeps the lower-casing the same on every device locale, so "StartBtn" always
		// becomes "startbtn".
		int id = resources.getIdentifier(name.toLowerCase(Locale.ROOT), "drawable", PACKAGE);
		if (id == 0)
		{
			return null;
		}
		return BitmapFactory.decodeResource(resources, id);
	}
}
