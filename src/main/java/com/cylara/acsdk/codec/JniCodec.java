package com.cylara.acsdk.codec;

/**
 * The player's native media codec.
 */
public final class JniCodec {
    /**
     * This class has no instances; only its static native hook is used.
     */
    private JniCodec() {
    }

    /** Binds this class to the native codec; the player libraries must be loaded. */
    public static native void nativeClassInit();
}
