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
 * SDK. The active one is the ACSDK adapter (StreamSdkQ).
 */
public abstract class StreamSdkW {
    private static StreamSdkW active;

    /** The active adapter, made on first use. */
    public static synchronized StreamSdkW StreamSdkU() {
        if (active == null) {
            active = new StreamSdkQ();
        }
        return active;
    }

    /** The adapter's name. */
    public abstract String StreamSdkO();

    // Session: init, deinit, launch, pause, quit, stop a peer.
    public abstract void StreamSdkR();

    public abstract void StreamSdkQ();

    public abstract boolean StreamSdkQ(Bundle bundle, Handler handler);

    public abstract boolean StreamSdkQ(boolean pause);

    public abstract void StreamSdkP();

    public abstract void StreamSdkQ(int peer, String reason);

    // Media: profile, I-frame, slot, window size, first frame, file, microphone, camera, streams.
    public abstract void StreamSdkE(int profile);

    public abstract void StreamSdkA();

    public abstract Slot StreamSdkD();

    public abstract void StreamSdkQ(int width, int height);

    public abstract void StreamSdkY();

    public abstract int StreamSdkQ(int peer, String data, String extra, int alen);

    public abstract int StreamSdkQ(int access, FrameSample frame);

    public abstract int StreamSdkQ(MediaInfo info);

    public abstract int StreamSdkQ(int access, MediaInfo info);

    public abstract int StreamSdkQ(int access, StreamSample stream);

    public abstract MediaInfo StreamSdkQ(int profile);

    public abstract boolean StreamSdkY(int profileGroup);

    public abstract void StreamSdkT(int playTracks);

    // Settings and callbacks.
    public abstract Object StreamSdkQ(String key);

    public abstract void StreamSdkQ(String key, Object value);

    public abstract void StreamSdkQ(JSONObject config);

    public abstract void StreamSdkQ(AcsPlayer.PlayCallback callback);

    public abstract void StreamSdkQ(AcsPlayer.RecordCallback callback);

    public abstract void StreamSdkQ(AcsPlayer.CtrlCallback callback);

    // Input.
    public abstract void StreamSdkQ(byte[] data, int size);

    public abstract void StreamSdkQ(AcsInput.TouchSample sample);

    public abstract void StreamSdkQ(AcsInput.KeySample sample);

    public abstract void StreamSdkQ(AcsInput.SensorSample sample);

    public abstract void StreamSdkW(String text);

    // Statistics.
    public abstract void StreamSdkQ(AcsStatistic.AcsPerf perf, int value);

    public abstract void StreamSdkQ(int peer, AcsStatistic.AcsPerf perf, int value);

    public abstract void StreamSdkW(int peer, AcsStatistic.AcsPerf perf, int value);

    // Room control: acquire, kick out, grant, transfer admin.
    public abstract void StreamSdkS();

    public abstract void StreamSdkW(int[] access);

    public abstract void StreamSdkQ(int[] access);

    public abstract void StreamSdkW(boolean exclude);
}
