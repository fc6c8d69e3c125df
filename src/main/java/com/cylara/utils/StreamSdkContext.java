package com.cylara.utils;

import android.content.Context;

/** The application context for the SDK's devices: the same one {@link AppProcess#getContext()} gives. */
public final class StreamSdkContext {
    private StreamSdkContext() {
    }

    public static Context getContext() {
        // This always returns what AppProcess.getContext() gives, including null before the
        // application exists.
        return AppProcess.getContext();
    }
}
