package com.cylara.acsdk.adapter;

import com.cylara.acsdk.core.MediaInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The player settings: named values that read back as written, and the player's profiles.
 */
public final class AcsConfigEx {
    /**
     * synchronizedMap locks each get and put, so calls from several threads do not interleave. get
     * returns null both for a missing key and for a stored null.
     */
    private static final Map<String, Object> VALUES = Collections.synchronizedMap(new HashMap<>());

    private AcsConfigEx() {
    }

    /** The value stored under key, or null. */
    public static Object get(String key) {
        return VALUES.get(key);
    }

    /** Stores value under key. */
    public static void set(String key, Object value) {
        VALUES.put(key, value);
    }

    /** Checks the audio and video socket types in the settings. */
    public static native void nativeVerifySockType();

    public static native MediaInfo nativeReadProfile(int profile);

    public static native boolean nativeSetProfileGroup(int profileGroup);
}
