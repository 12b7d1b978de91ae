/*
 * Pairs a name with a bitmap for the scenes' image lookups.
 */
package com.IxroRix;

import android.graphics.Bitmap;

public class ImageEntry
{
	public String name = "";
	public Bitmap image = null;
	
	public ImageEntry()
	{
		
	}
}
