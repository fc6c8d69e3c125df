package com.cylara.acsdk.adapter;

import com.cylara.acsdk.core.AcsInput;

/**
 * The native player's input: raw, touch, key, sensor and text events.
 */
public final class AcsInputEx {
    private AcsInputEx() {
    }

    /** Turns forwarding of input to the peer on or off. */
    public static void setEnable(boolean enable) {
        // Wraps nativeSetEnable; AcsAdapter.launch turns forwarding on before every launch.
        nativeSetEnable(enable);
    }

    public static native void nativeSetEnable(boolean enable);

    public static native void nativeReset(int width, int height);

    /**
     * size is not checked against data.length.
     */
    public static native void nativeHandleInputEvent(byte[] data, int size);

    public static native void nativeHandleTouchEvent(AcsInput.TouchSample sample);

    public static native void nativeHandleKeyEvent(AcsInput.KeySample sample);

    public static native void nativeHandleSensorEvent(AcsInput.SensorSample sample);

    public static native void nativeHandleTextInput(String text);
}
