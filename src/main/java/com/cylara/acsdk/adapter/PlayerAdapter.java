package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;

import org.json.JSONObject;

/**
 * A player adapter: the session, media, settings, input, statistics and room calls of one player
 * SDK. The active one is the ACSDK adapter (AcsAdapter).
 */
public abstract class PlayerAdapter {
    /**
     * Only getInstance writes this, and never back to null, so the first adapter made stays the
     * active one.
     */
    private static PlayerAdapter active;

    /** The active adapter, made on first use. */
    public static synchronized PlayerAdapter getInstance() {
        // The method is synchronized so that concurrent first calls still create a single
        // AcsAdapter.
        if (active == null) {
            active = new AcsAdapter();
        }
        return active;
    }

    /** The adapter's name. */
    public abstract String getName();

    // Session: init, deinit, launch, pause, quit, stop a peer.
    public abstract void init();

    public abstract void deinit();

    public abstract boolean launch(Bundle bundle, Handler handler);

    public abstract boolean pause(boolean pause);

    public abstract void quit();

    public abstract void stop(int peer, String reason);

    // Media: profile, I-frame, slot, window size, first frame, file, microphone, camera, streams.
    public abstract void requestProfile(int profile);

    public abstract void requestIframe();

    public abstract Slot getSlotInfo();

    public abstract void setWindowSize(int width, int height);

    public abstract void notifyFirstFrame();

    public abstract int submitFile(int peer, String data, String extra, int alen);

    public abstract int sendFrame(int access, FrameSample frame);

    public abstract int openMicrophone(MediaInfo info);

    public abstract int openCamera(int access, MediaInfo info);

    public abstract int sendStream(int access, StreamSample stream);

    public abstract MediaInfo readProfile(int profile);

    public abstract boolean setProfileGroup(int profileGroup);

    public abstract void setPlayTracks(int playTracks);

    // Settings and callbacks.
    public abstract Object getConfig(String key);

    /**
     * The key strings in PlayerSettings are the names values are stored under, so a key must be
     * spelled the same in its setter and its getter.
     */
    public abstract void setConfig(String key, Object value);

    public abstract void setPlayerConfig(JSONObject config);

    public abstract void setPlayCallback(AcsPlayer.PlayCallback callback);

    public abstract void setRecordCallback(AcsPlayer.RecordCallback callback);

    public abstract void setCtrlCallback(AcsPlayer.CtrlCallback callback);

    // Input.
    public abstract void handleInputEvent(byte[] data, int size);

    public abstract void handleTouchEvent(AcsInput.TouchSample sample);

    public abstract void handleKeyEvent(AcsInput.KeySample sample);

    public abstract void handleSensorEvent(AcsInput.SensorSample sample);

    public abstract void handleTextInput(String text);

    // Statistics.
    public abstract void setPerf(AcsStatistic.AcsPerf perf, int value);

    public abstract void setPeerPerf(int peer, AcsStatistic.AcsPerf perf, int value);

    public abstract void addPeerPerf(int peer, AcsStatistic.AcsPerf perf, int value);

    // Room control: acquire, kick out, grant, transfer admin.
    public abstract void roomAcquireCtrl();

    public abstract void roomKickOut(int[] access);

    public abstract void roomGrantCtrl(int[] access);

    public abstract void roomTransferAdmin(boolean exclude);
}
