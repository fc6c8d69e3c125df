package com.cylara.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        dstDir.mkdirs();
        try (InputStream in = context.getAssets().open(name)) {
            Files.copy(in, new File(dstDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.error(TAG, "copyAsset " + name + ": " + e);
            return false;
        }
    }
}
