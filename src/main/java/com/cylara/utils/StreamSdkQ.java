package com.cylara.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Build;

/**
 * Process facts the SDK needs everywhere: the application context and the ABI its libraries are built for.
 */
public final class StreamSdkQ {
    private StreamSdkQ() {
    }

    /** The application context of this process. */
    public static Context StreamSdkQ() {
        return ActivityThread.currentApplication();
    }

    /** The ABI of the loaded libraries: the first ABI this process supports. */
    public static String StreamSdkW() {
        return Build.SUPPORTED_ABIS[0];
    }
}
