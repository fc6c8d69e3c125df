package com.calvevia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtils {
    private static final String UUID_KEY = "calvevia_uuid";

    /**
     * 设备id: made once and kept in the "calvevia_file" preferences, so later calls give the same
     * id.
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("calvevia_file", Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but the value is visible in memory at once, so a
            // quick second call still gets this id. Clearing the app's data makes a new id.
            sp.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }
}
