package com.cylara.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public final class AssetUtils {
    private static final String TAG = "AssetUtils";

    private AssetUtils() {
    }

    /**
     * Copies assets/name to dstDir/name, making dstDir first. Returns false when the copy fails.
     */
    public static boolean copyAsset(Context context, String name, File dstDir) {
        // Only dstDir is created, so a name with subfolders fails unless they already exist.
        dstDir.mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(new File(dstDir, name))) {
            FileUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            Log.error(TAG, "copyAsset " + name + ": " + e);
            // The failure is only logged; the caller must check the result.
            return false;
        }
    }
}
