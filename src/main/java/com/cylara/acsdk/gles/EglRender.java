package com.cylara.acsdk.gles;

/**
 * The player's native EGL renderer.
 */
public final class EglRender {
    /**
     * This class has no instances; only its static native hook is used.
     */
    private EglRender() {
    }

    /** Binds this class to the native renderer; the player libraries must be loaded. */
    public static native void nativeClassInit();
}
