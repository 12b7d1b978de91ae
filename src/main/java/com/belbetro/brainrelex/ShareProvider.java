/*
 * Hands out files from the app's cache folder by name through content URIs. openFile always opens
 * them read only, getType always reports image/jpeg, and query returns one row with the file's
 * name and size. insert, delete and update change nothing.
 */
package com.belbetro.brainrelex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the share screenshots in the cache folder, read only, to the app picked in the share
 * chooser: content://AUTHORITY/<file name>. Not exported; the share intent grants its one URI.
 */
public class ShareProvider extends ContentProvider
{
	public static final String AUTHORITY = "com.belbetro.brainrelex.share";
	
	/**
	 * Only the last segment names the file, so the path stays in the cache folder.
	 */
	File getFile(Uri uri)
	{
		// getName keeps only what follows the last separator, so a segment "../x.jpg" resolves to
		// x.jpg in the cache folder.
		return new File(getContext().getCacheDir(), new File(uri.getLastPathSegment()).getName());
	}
	
	@Override
	public boolean onCreate()
	{
		return true;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		// The requested mode is ignored, and a file that does not exist makes open throw
		// FileNotFoundException.
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}
	
	@Override
	public String getType(Uri uri)
	{
		return "image/jpeg";
	}
	
	/**
	 * The name and size that a receiving app asks for.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		File file = getFile(uri);
		// The projection and selection are ignored: there are always these two columns and exactly
		// one row.
		MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		// File.length gives 0 for a file that does not exist, so the row still comes back.
		cursor.addRow(new Object[] {file.getName(), file.length()});
		return cursor;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Returns null and writes nothing, and delete and update below return 0, so callers cannot
		// change the files through this provider.
		return null;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
