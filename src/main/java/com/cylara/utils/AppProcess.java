package com.cylara.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Build;

/**
 * Process facts the SDK needs everywhere: the application context and the ABI its libraries are built for.
 */
public final class AppProcess {
    private AppProcess() {
    }

    /** The application context of this process. */
    public static Context getContext() {
        // This is a hidden platform call; it returns null until the application object exists.
        return ActivityThread.currentApplication();
    }

    /** The ABI of the loaded libraries: the first ABI this process supports. */
    public static String getLibCpuAbi() {
        // Entry 0 is the ABI the device prefers most.
        return Build.SUPPORTED_ABIS[0];
    }
}
