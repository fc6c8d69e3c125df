package com.huawei.rtsa;

/**
 * Receives the native engine's events. The engine calls its subclasses from native code; the
 * class init binds this class for it.
 */
public class IHRTSAEventHandler {
    /**
     * Binds this class in the native engine; call before the engine raises any events.
     */
    public static native void nativeClassInit();
}
