package com.cylara.acsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylara.utils.AppProcess;

/**
 * The streaming SDK's process-wide state: its configuration and its preferences.
 */
public final class AcsSdk {
    private static final String PREFS = "acsdk";
    /**
     * One configuration per process. Launch reads the general settings, and each microphone or
     * camera open reads its own setting.
     */
    private static final AcsSdkConfig CONFIG = new AcsSdkConfig();

    private AcsSdk() {
    }

    /** The SDK configuration, set by the app before a launch. */
    public static AcsSdkConfig getConfig() {
        return CONFIG;
    }

    /** The SDK's own preferences of the application. */
    public static SharedPreferences getPreferences() {
        // Needs AppProcess to hold a context first; the preferences are looked up on each call.
        return AppProcess.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
