package com.cylara.acsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The streaming SDK's process-wide state: its configuration and its preferences.
 */
public final class StreamSdkQ {
    private static final String PREFS = "acsdk";
    private static final StreamSdkW CONFIG = new StreamSdkW();

    private StreamSdkQ() {
    }

    /** The SDK configuration, set by the app before a launch. */
    public static StreamSdkW StreamSdkE() {
        return CONFIG;
    }

    /** The SDK's own preferences of the application. */
    public static SharedPreferences StreamSdkI() {
        return com.cylara.utils.AppProcess.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
