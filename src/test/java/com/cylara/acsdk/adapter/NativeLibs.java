package com.cylara.acsdk.adapter;

import org.robolectric.RuntimeEnvironment;

/**
 * Loads the stand-in native libraries once per JVM the way a caller without an image file does:
 * JniNative.loadLibraries(context, null) opens the VFS image shipped in the assets, then loads the
 * SDK libraries. Call it from @Before: the application exists only inside a test.
 */
public final class NativeLibs {
    /**
     * Read and written only inside the synchronized load().
     */
    private static boolean loaded;

    private NativeLibs() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        JniNative.loadLibraries(RuntimeEnvironment.getApplication(), null);
        // Set only after loadLibraries returns, so a load that throws is tried again on the next
        // call.
        loaded = true;
    }
}
