package com.cylara.acsdk.adapter;

import android.os.Bundle;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;

/**
 * The native player. An instance holds the callbacks the native player calls; making one calls
 * no native code.
 */
public final class AcsPlayer {
    /** Playback events of the player. */
    public interface PlayCallback {
    }

    /** Recording (microphone and camera) events of the player. */
    public interface RecordCallback {
    }

    /** Control events of the player. */
    public interface CtrlCallback {
    }

    // Read by the native player.
    private PlayCallback playCallback;
    /**
     * Native code reads fields through JNI by name and type, so renaming or retyping them breaks
     * that read.
     */
    private RecordCallback recordCallback;
    private CtrlCallback ctrlCallback;

    public void setPlayCallback(PlayCallback callback) {
        // Replaces any earlier callback; null clears it.
        playCallback = callback;
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    public void setCtrlCallback(CtrlCallback callback) {
        ctrlCallback = callback;
    }

    /** Binds this class to the native player. */
    public static void classInit() {
        // Static: one binding covers every instance.
        nativeClassInit();
    }

    /** Hands the player configuration (JSON text) to the player. */
    public static void setConfig(String config) {
        // AcsAdapter.setPlayerConfig builds this text from a JSONObject.
        nativeSetConfig(config);
    }

    /**
     * nativeInit and nativeDeinit act on this object; the static calls below take no AcsPlayer, so
     * they cannot tell instances apart.
     */
    public native void nativeInit();

    public native void nativeDeinit();

    public static native void nativeClassInit();

    public static native void nativeSetConfig(String config);

    public static native boolean nativeLaunch(Bundle bundle);

    public static native boolean nativePause(boolean pause);

    public static native void nativeQuit();

    public static native void nativeStop(int peer, String reason);

    public static native void nativeReqProfile(int profile);

    public static native void nativeRequestIframe();

    public static native Slot nativeSlotinfo();

    public static native void nativeSetWndsize(int width, int height);

    public static native void nativeNotifyFirstFrame();

    public static native int nativeSubmitFile(int peer, String data, String extra, int alen);

    /**
     * audio and video carry the configuration's microphone and camera settings, passed in by
     * AcsAdapter.
     */
    public static native int nativeMicrophoneOpen(MediaInfo info, int audio);

    public static native int nativeCameraOpen(int access, MediaInfo info, int video);

    public static native int nativeSendStream(int access, StreamSample stream);

    /**
     * Receives the inputIdle value from AcsAdapter.setConfig.
     */
    public static native void nativeSetInputIdle(int ms);

    public static native void nativeRoomAcquireCtrl();

    public static native void nativeRoomKickOut(int[] access);

    public static native void nativeRoomGrantCtrl(int[] access);

    public static native void nativeRoomTransferAdmin(boolean exclude);

    public static native void nativeSetPlayTracks(int playTracks);
}
