package com.cylara.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's private native library folder.
 */
public final class LibDirUtils {
    private LibDirUtils() {
    }

    /**
     * Makes libsDir ready for fresh copies: creates it and deletes the files left in it, so a copy
     * never writes over a library that is still mapped.
     */
    public static void prepare(Context context, File libsDir) {
        libsDir.mkdirs();
        // listFiles returns null when libsDir is not a directory or cannot be read, and then
        // nothing is deleted.
        File[] stale = libsDir.listFiles();
        if (stale == null) {
            return;
        }
        for (File f : stale) {
            // A non-empty subfolder cannot be deleted this way; it is logged and left in place.
            if (!f.delete()) {
                Log.error("LibDirUtils", "cannot delete " + f);
            }
        }
    }
}
