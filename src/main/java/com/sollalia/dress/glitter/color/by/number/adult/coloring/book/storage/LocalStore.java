/*
 * Wraps the default SharedPreferences to store a list of ints or strings as one joined string per
 * key, and writes bitmaps as PNG files in the app's external files directory. The put methods join
 * values with a separator and apply the change asynchronously. The get methods split on the same
 * separator, so the two must stay matched. saveImage builds the file path and delegates to
 * saveBitmap, returning the path only when that write succeeds.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.strings.StringDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class LocalStore {

    private SharedPreferences prefs;

    public LocalStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requireKey(String key) {
        // Rejects a null key with a NullPointerException before anything is written.
        Objects.requireNonNull(key);
    }

    private boolean saveBitmap(String path, Bitmap bmp) {
        if (path == null || bmp == null)
            return false;

        // Starts true so that a file that does not exist yet passes the deletion check.
        boolean deleted = true;
        boolean fileCreated = false;
        boolean bitmapCompressed = false;
        boolean streamClosed = false;

        File f = new File(path);
        if (f.exists()) {
            deleted = f.delete();
        }
        // An existing file that cannot be deleted aborts the save before anything is written.
        if (!deleted) {
            return false;
        }

        try {
            // If creation fails or throws, fileCreated stays false; the write is still attempted,
            // but the method returns false.
            fileCreated = f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmapCompressed = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Flushes and closes even after a failed compress; streamClosed becomes true only if
            // both steps succeed.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                    streamClosed = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A true result requires a newly created file, a successful compress and a clean close.
        return fileCreated && bitmapCompressed && streamClosed;
    }

    public ArrayList<Integer> getIntList(String key) {
        // A missing key yields "", which splits to an empty array and so an empty list; an element
        // that is not an integer makes parseInt throw a NumberFormatException.
        String[] myList = TextUtils.split(prefs.getString(key, ""), StringDecryptor.decrypt(""));
        ArrayList<String> arrayToList = new ArrayList<>(Arrays.asList(myList));
        ArrayList<Integer> newList = new ArrayList<>();
        for (String item : arrayToList)
            newList.add(Integer.parseInt(item));
        return newList;
    }

    public ArrayList<String> getStringList(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), StringDecryptor.decrypt(""))));
    }

    public void putIntList(String key, ArrayList<Integer> intList) {
        requireKey(key);
        // A null list throws from toArray after the key check has passed.
        Integer[] myIntList = intList.toArray(new Integer[intList.size()]);
        prefs.edit().putString(key, TextUtils.join(StringDecryptor.decrypt(""), myIntList)).apply();
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        requireKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        prefs.edit().putString(key, TextUtils.join(StringDecryptor.decrypt(""), myStringList)).apply();
    }

    public String saveImage(Context context, String name, Bitmap image) {
        if (name == null || image == null) {
            return null;
        }
        File file = context.getExternalFilesDir(null);
        // Returns null when the external files directory is unavailable.
        if (file == null) {
            return null;
        }
        String path = file.getPath() + "/" + name;
        if (!file.getPath().equals("")) {
            // Returns the path only if saveBitmap reports full success; otherwise returns null.
            return saveBitmap(path, image) ? path : null;
        }
        return path;
    }

    public void remove(String key) {
        // The removal is applied asynchronously, like the put methods.
        prefs.edit().remove(key).apply();
    }

}
