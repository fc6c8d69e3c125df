package com.sq.sdk.cloudgame;

/**
 * The cloud-game UI's debug log, written to the Android log.
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf lets a null message be logged as text instead of failing.
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
