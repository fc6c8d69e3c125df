/*
 * Reads text or JSON files from the app's assets through AssetManager and checks whether a named
 * asset is present.
 */
package com.calvevia.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUtils {
    public static boolean fileExitsInAssets(Context ctx, String path)
            throws IOException {
        AssetManager assetManager = ctx.getAssets();
        // Only the top level of assets is listed, so a path with a folder such as "conf/a.json"
        // never matches even when that file exists.
        String[] assetsList = assetManager.list("");
        if (assetsList != null) {
            for (String assets : assetsList) {
                if (assets.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static JSONObject readAssetsJson(Context ctx, String path)
            throws JSONException, IOException {
        String str = readAssetsText(ctx, path);
        // Throws JSONException when the text is not a JSON object.
        return new JSONObject(str);
    }

    public static String readAssetsText(Context ctx, String path)
            throws IOException {
        // Reads through AssetManager, where fileExitsInAssets looks; a missing file throws
        // FileNotFoundException.
        return CharUtils.inputStream2String(ctx.getAssets().open(path));
    }
}
