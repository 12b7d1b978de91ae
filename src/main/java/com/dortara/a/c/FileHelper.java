/*
 * Works on the app's private files folder: it opens output streams, copies an input stream into a
 * file, builds file names from an MD5 hash of a name followed by a thread id, and deletes the
 * files named that way. The thread id is taken once when the helper is made, so hashName and
 * deleteThreadFiles of one helper agree on which files belong to it.
 */
package com.dortara.a.c;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileHelper {
    /**
     * The id of the thread that ran the constructor, not of the thread that later calls a method.
     */
    private int threadId = 0;
    Context context;

    /**
     * Constructor
     * 
     * @param context the context of your current activity
     * */
    public FileHelper(Context context) {
        this.context = context;
        this.threadId = android.os.Process.myTid();
    }

    /**
     * Use this method to retrieve a BufferedOutputStream for your file.
     * 
     * @return returns a BufferedOutputStream or null if there was an error
     * */
    public BufferedOutputStream getOutputStream(String filename) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any file already there with that name.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        
        return new BufferedOutputStream(fos);
    }
    
    /**
     * Use this method to write a BufferedInputStream to your file.
     * 
     * @return returns a BufferedOutputStream or null if there was an error
     * */
    public BufferedOutputStream writeStream(String filename,
            BufferedInputStream input) {
        FileOutputStream fos = null;
        // The copy goes in chunks of up to 1024 bytes: 3000 bytes are written as 1024, 1024 and
        // 952.
        byte[] buffer = new byte[1024];
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            
            int count;
            // A read that returns fewer bytes does not end the loop; only -1 does, at the end of
            // the stream.
            while((count = input.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
            return null;
        } finally {
            closeQuietly(input);
        }
        
        // The file is already written when this returns; the returned stream wraps the same open
        // output, and closing it closes the file.
        return fos != null ? new BufferedOutputStream(fos) : null;
    }
    
    public String getFilesPath() {
        return context.getFilesDir().getAbsolutePath();
    }
    
    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns a File in the files directory named after the hash of the
     * given name.
     * 
     * @return returns the File associated with this name
     * */
    public File getHashedFile(String name) {
        File file = new File(context.getFilesDir().getPath(), hashName(name) + "");
        return file;
    }

    /**
     * Deletes the files in the files directory whose names hashName made with the
     * current thread id: 32 hex digits, then that id.
     * */
    public void deleteThreadFiles() {
        File dir = new File(getFilesPath());
        File[] listFiles = dir.listFiles();
        
        if (listFiles != null) {
            for(File f : listFiles) {
                // Example: with thread id 1234 a name must be exactly 32 lowercase hex digits
                // followed by 1234 to be deleted.
                if (f.getName().matches("[0-9a-f]{32}" + threadId)) {
                    f.delete();
                }
            }
        }
    }

    /**
     * This will generate a hash for the filename
     * 
     * @return returns the hashed filename or null if there was an exception
     * */
    public String hashName(String file) {
        String newFileName = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(file.getBytes());
            // Signum 1 reads the digest as a non-negative number, and %032x pads it with zeros, so
            // every name starts with exactly 32 hex digits as the regex in deleteThreadFiles
            // needs.
            BigInteger bi = new BigInteger(1, digest.digest());
            newFileName = java.lang.String.format("%032x%d", bi,
                    threadId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newFileName;
    }
}
