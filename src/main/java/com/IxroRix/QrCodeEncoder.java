/*
 * Renders text as a QR code bitmap with ZXing. The writer produces a bit matrix at the requested
 * size; each set module becomes a black pixel and each clear one a white pixel, copied row by row
 * into an ARGB_8888 bitmap.
 */
package com.IxroRix;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeEncoder 
{
	
	public static Bitmap encodeQrCode(String uri, Dimension bounds) throws WriterException 
	{
		// Returns null when the writer rejects its arguments; a WriterException passes to the
		// caller.
		BitMatrix matrix = null;
		try
		{
			matrix = new MultiFormatWriter().encode(uri, BarcodeFormat.QR_CODE, bounds.getWidth(), bounds.getHeight(), null);
		}
		
		catch (IllegalArgumentException e)
		{
	    // Failed to generate QR code.
	    return null;
		}
		
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			// Row-major index: in a 200-wide matrix, x 3 and y 2 land at 403.
			int offset = y * width;
			for (int x = 0; x < width; x++)
			{
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
