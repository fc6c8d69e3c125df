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

public final class StreamSdkQ extends StreamSdkW {
    @Override
    public String StreamSdkO() {
        return "ACSDK";
    }

    @Override
    public void StreamSdkR() {
        // The native player lifecycle is tied to this adapter's single AcsPlayer instance.
        StreamSdkE_3.nativeInit();
    }

    @Override
    public void StreamSdkQ() {
        StreamSdkE_3.nativeDeinit();
    }

    @Override
    public boolean StreamSdkQ(Bundle bundle, Handler handler) {
        // Input state is reset before each launch, so events from an earlier session do not carry
        // over.
        AcsInputEx.nativeReset(0, 0);
        AcsInputEx.StreamSdkW(true);

        com.cylara.acsdk.StreamSdkW.StreamSdkE config = com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkT();
        // Peer 1 carries the audio socket type and peer 2 the video one; values of zero or below
        // keep the native default.
        if (config.StreamSdkU > 0) {
            com.cylara.acsdk.adapter.StreamSdkE.StreamSdkW(1, config.StreamSdkU);
        }
        if (config.StreamSdkI > 0) {
            com.cylara.acsdk.adapter.StreamSdkE.StreamSdkW(2, config.StreamSdkI);
        }
        // Runs after both socket types are written, so verification sees the values configured for
        // this launch.
        AcsConfigEx.nativeVerifySockType();

        return AcsPlayer.nativeLaunch(bundle);
    }

    @Override
    public boolean StreamSdkQ(boolean pause) {
        return AcsPlayer.nativePause(pause);
    }

    @Override
    public void StreamSdkP() {
        AcsPlayer.nativeQuit();
    }

    @Override
    public void StreamSdkQ(int peer, String reason) {
        AcsPlayer.nativeStop(peer, reason);
    }

    @Override
    public void StreamSdkE(int profile) {
        AcsPlayer.nativeReqProfile(profile);
    }

    @Override
    public void StreamSdkA() {
        AcsPlayer.nativeRequestIframe();
    }

    @Override
    public Slot StreamSdkD() {
        return AcsPlayer.nativeSlotinfo();
    }

    @Override
    public void StreamSdkQ(int width, int height) {
        AcsPlayer.nativeSetWndsize(width, height);
    }

    @Override
    public void StreamSdkY() {
        AcsPlayer.nativeNotifyFirstFrame();
    }

    @Override
    public int StreamSdkQ(int peer, String data, String extra, int alen) {
        return AcsPlayer.nativeSubmitFile(peer, data, extra, alen);
    }

    @Override
    public int StreamSdkQ(int access, FrameSample frame) {
        // Frame samples are not forwarded by this adapter.
        return 0;
    }

    @Override
    public int StreamSdkQ(MediaInfo info) {
        // The microphone opens with the audio configuration's setting, and the camera below opens
        // with the video configuration's.
        return AcsPlayer.nativeMicrophoneOpen(info, com.cylara.acsdk.StreamSdkQ.StreamSdkE()
                .StreamSdkR()
                .StreamSdkR
        );
    }

    @Override
    public int StreamSdkQ(int access, MediaInfo info) {
        return AcsPlayer.nativeCameraOpen(access, info, com.cylara.acsdk.StreamSdkQ.StreamSdkE()
                .StreamSdkE()
                .StreamSdkP
        );
    }

    @Override
    public int StreamSdkQ(int access, StreamSample stream) {
        return AcsPlayer.nativeSendStream(access, stream);
    }

    @Override
    public MediaInfo StreamSdkQ(int profile) {
        return AcsConfigEx.nativeReadProfile(profile);
    }

    @Override
    public Object StreamSdkQ(String key) {
        return AcsConfigEx.StreamSdkQ(key);
    }

    @Override
    public void StreamSdkQ(AcsPlayer.PlayCallback callback) {
        StreamSdkE_3.StreamSdkQ(callback);
    }

    @Override
    public void StreamSdkQ(AcsPlayer.RecordCallback callback) {
        StreamSdkE_3.StreamSdkQ(callback);
    }

    @Override
    public void StreamSdkQ(AcsPlayer.CtrlCallback callback) {
        StreamSdkE_3.StreamSdkQ(callback);
    }

    @Override
    public void StreamSdkQ(String key, Object value) {
        // inputIdle goes straight to the player; every other key is stored in the shared native
        // config, so a value written here can be read back through StreamSdkQ(String).
        switch (key) {
            case "inputIdle":
                // The value must be an Integer, or the cast throws ClassCastException.
                AcsPlayer.nativeSetInputIdle((int)value);
                break;
            default:
                AcsConfigEx.StreamSdkQ(key, value);
        }
    }

    @Override
    public void StreamSdkQ(JSONObject config) {
        AcsPlayer.StreamSdkQ(config.toString());
    }

    @Override
    public void StreamSdkQ(byte[] data, int size) {
        AcsInputEx.nativeHandleInputEvent(data, size);
    }

    @Override
    public void StreamSdkQ(AcsInput.TouchSample sample) {
        AcsInputEx.nativeHandleTouchEvent(sample);
    }

    @Override
    public void StreamSdkQ(AcsInput.KeySample sample) {
        AcsInputEx.nativeHandleKeyEvent(sample);
    }

    @Override
    public void StreamSdkQ(AcsInput.SensorSample sample) {
        AcsInputEx.nativeHandleSensorEvent(sample);
    }

    @Override
    public void StreamSdkW(String text) {
        final int sliceLen = 512;
        // Text is cut to its first 512 UTF-16 chars and the rest is dropped. Example: 600 chars
        // send 0..511. A cut can split a surrogate pair.
        String slice = text.length() > sliceLen
                ? text.substring(0, sliceLen)
                : text;
        AcsInputEx.nativeHandleTextInput(slice);
    }

    @Override
    public void StreamSdkQ(AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.StreamSdkQ(perf, value);
    }

    @Override
    public void StreamSdkQ(int peer, AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.StreamSdkQ(peer, perf, value);
    }

    @Override
    public void StreamSdkW(int peer, AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.StreamSdkW(peer, perf, value);
    }

    @Override
    public boolean StreamSdkY(int profileGroup) {
        return AcsConfigEx.nativeSetProfileGroup(profileGroup);
    }

    @Override
    public void StreamSdkS() {
        AcsPlayer.nativeRoomAcquireCtrl();
    }

    @Override
    public void StreamSdkW(int[] access) {
        AcsPlayer.nativeRoomKickOut(access);
    }

    @Override
    public void StreamSdkQ(int[] access) {
        AcsPlayer.nativeRoomGrantCtrl(access);
    }

    @Override
    public void StreamSdkW(boolean exclude) {
        AcsPlayer.nativeRoomTransferAdmin(exclude);
    }

    @Override
    public void StreamSdkT(int playTracks) {
        AcsPlayer.nativeSetPlayTracks(playTracks);
    }

    /**
     * One player per adapter; the callbacks and init/deinit all target this instance.
     */
    public final AcsPlayer StreamSdkE_3 = new AcsPlayer();
}
