package com.cylara.utils;

/**
 * The SDK's log: one place for every area's messages, written to the Android log.
 */
public final class Log {
    private Log() {
    }

    public static void info(String tag, String msg) {
        // A null msg is logged as "null" instead of reaching android.util.Log as null.
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
