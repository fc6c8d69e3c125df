/*
 * Connects the PlayerAdapter contract to the native player, configuration, input and statistics
 * layers. Most methods forward directly to static native methods on AcsPlayer, AcsConfigEx,
 * AcsInputEx or AcsStatistic. Lifecycle setup, teardown and callback registration go through the
 * single AcsPlayer instance held in the player field. Before the native launch, launch resets and
 * enables input and applies any socket-type overrides from the SDK's general config. Frame samples
 * are the one kind of media that is accepted but not forwarded.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.AcsSdk;
import com.cylara.acsdk.AcsSdkConfig;

import org.json.JSONObject;

public final class AcsAdapter extends PlayerAdapter {
    @Override
    public String getName() {
        return "ACSDK";
    }

    @Override
    public void init() {
        player.nativeInit();
    }

    @Override
    public void deinit() {
        player.nativeDeinit();
    }

    @Override
    public boolean launch(Bundle bundle, Handler handler) {
        // Input state is reset and re-enabled at the start of every launch, before any
        // configuration or the native launch call runs.
        AcsInputEx.nativeReset(0, 0);
        AcsInputEx.setEnable(true);

        AcsSdkConfig.General config = AcsSdk.getConfig().getGeneral();
        // Only a positive socket type overrides the player setting, and audio and video are
        // checked separately. For example, audioSockType 2 with videoSockType 0 sets only the
        // audio type and leaves video as it was.
        if (config.audioSockType > 0) {
            PlayerSettings.setSockType(AcsCore.AUDIO, config.audioSockType);
        }
        if (config.videoSockType > 0) {
            PlayerSettings.setSockType(AcsCore.VIDEO, config.videoSockType);
        }
        // Verification runs after both optional overrides, so it sees the final audio and video
        // socket types together.
        AcsConfigEx.nativeVerifySockType();

        return AcsPlayer.nativeLaunch(bundle);
    }

    @Override
    public boolean pause(boolean pause) {
        return AcsPlayer.nativePause(pause);
    }

    @Override
    public void quit() {
        AcsPlayer.nativeQuit();
    }

    @Override
    public void stop(int peer, String reason) {
        AcsPlayer.nativeStop(peer, reason);
    }

    @Override
    public void requestProfile(int profile) {
        AcsPlayer.nativeReqProfile(profile);
    }

    @Override
    public void requestIframe() {
        AcsPlayer.nativeRequestIframe();
    }

    @Override
    public Slot getSlotInfo() {
        return AcsPlayer.nativeSlotinfo();
    }

    @Override
    public void setWindowSize(int width, int height) {
        AcsPlayer.nativeSetWndsize(width, height);
    }

    @Override
    public void notifyFirstFrame() {
        AcsPlayer.nativeNotifyFirstFrame();
    }

    @Override
    public int submitFile(int peer, String data, String extra, int alen) {
        return AcsPlayer.nativeSubmitFile(peer, data, extra, alen);
    }

    @Override
    public int sendFrame(int access, FrameSample frame) {
        // Frame samples are not forwarded by this adapter.
        return 0;
    }

    @Override
    public int openMicrophone(MediaInfo info) {
        // The microphone settings are read from the SDK audio config each time this is called, so
        // config changes made before opening take effect.
        return AcsPlayer.nativeMicrophoneOpen(info, AcsSdk.getConfig()
                .getAudio()
                .microphone
        );
    }

    @Override
    public int openCamera(int access, MediaInfo info) {
        // The camera settings are likewise read from the SDK video config at call time and passed
        // along with the access value.
        return AcsPlayer.nativeCameraOpen(access, info, AcsSdk.getConfig()
                .getVideo()
                .camera
        );
    }

    @Override
    public int sendStream(int access, StreamSample stream) {
        return AcsPlayer.nativeSendStream(access, stream);
    }

    @Override
    public MediaInfo readProfile(int profile) {
        return AcsConfigEx.nativeReadProfile(profile);
    }

    @Override
    public Object getConfig(String key) {
        return AcsConfigEx.get(key);
    }

    @Override
    public void setPlayCallback(AcsPlayer.PlayCallback callback) {
        player.setPlayCallback(callback);
    }

    @Override
    public void setRecordCallback(AcsPlayer.RecordCallback callback) {
        player.setRecordCallback(callback);
    }

    @Override
    public void setCtrlCallback(AcsPlayer.CtrlCallback callback) {
        player.setCtrlCallback(callback);
    }

    @Override
    public void setConfig(String key, Object value) {
        // inputIdle goes straight to the player; every other key is stored in the shared native
        // config, so a value written here can be read back through getConfig(String).
        switch (key) {
            case "inputIdle":
                // The cast unboxes an Integer, so a value of any other type throws
                // ClassCastException and a null value throws NullPointerException.
                AcsPlayer.nativeSetInputIdle((int)value);
                break;
            default:
                AcsConfigEx.set(key, value);
        }
    }

    @Override
    public void setPlayerConfig(JSONObject config) {
        // The JSON object is serialized to a single string and handed over in one call.
        AcsPlayer.setConfig(config.toString());
    }

    @Override
    public void handleInputEvent(byte[] data, int size) {
        AcsInputEx.nativeHandleInputEvent(data, size);
    }

    @Override
    public void handleTouchEvent(AcsInput.TouchSample sample) {
        AcsInputEx.nativeHandleTouchEvent(sample);
    }

    @Override
    public void handleKeyEvent(AcsInput.KeySample sample) {
        AcsInputEx.nativeHandleKeyEvent(sample);
    }

    @Override
    public void handleSensorEvent(AcsInput.SensorSample sample) {
        AcsInputEx.nativeHandleSensorEvent(sample);
    }

    @Override
    public void handleTextInput(String text) {
        // Text longer than 512 UTF-16 code units is cut to its first 512, and the rest is dropped
        // rather than sent in further slices. For example, a 1300-character string sends only
        // characters 0 to 511. A null text throws NullPointerException at length().
        final int sliceLen = 512;
        String slice = text.length() > sliceLen
                ? text.substring(0, sliceLen)
                : text;
        AcsInputEx.nativeHandleTextInput(slice);
    }

    @Override
    public void setPerf(AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.setPerf(perf, value);
    }

    @Override
    public void setPeerPerf(int peer, AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.setPeerPerf(peer, perf, value);
    }

    @Override
    public void addPeerPerf(int peer, AcsStatistic.AcsPerf perf, int value) {
        AcsStatistic.addPeerPerf(peer, perf, value);
    }

    @Override
    public boolean setProfileGroup(int profileGroup) {
        return AcsConfigEx.nativeSetProfileGroup(profileGroup);
    }

    @Override
    public void roomAcquireCtrl() {
        AcsPlayer.nativeRoomAcquireCtrl();
    }

    @Override
    public void roomKickOut(int[] access) {
        AcsPlayer.nativeRoomKickOut(access);
    }

    @Override
    public void roomGrantCtrl(int[] access) {
        AcsPlayer.nativeRoomGrantCtrl(access);
    }

    @Override
    public void roomTransferAdmin(boolean exclude) {
        AcsPlayer.nativeRoomTransferAdmin(exclude);
    }

    @Override
    public void setPlayTracks(int playTracks) {
        AcsPlayer.nativeSetPlayTracks(playTracks);
    }

    /**
     * The one instance behind init, deinit and the three callback setters. The other calls use
     * static methods and do not depend on this object.
     */
    public final AcsPlayer player = new AcsPlayer();
}
