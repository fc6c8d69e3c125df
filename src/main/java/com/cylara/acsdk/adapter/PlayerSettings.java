/*
 * Static shortcuts that store named player settings in the active adapter from
 * PlayerAdapter.getInstance, and read them back, under fixed keys. setLaunchConfig gathers a
 * launch bundle's values and the SDK's general perf switches before a launch. packOrientation
 * combines an orientation with the peer display rotation read back from these settings.
 */
package com.cylara.acsdk.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.AcsSdk;
import com.cylara.acsdk.AcsSdkConfig;

import org.json.JSONObject;

public abstract class PlayerSettings extends PlayerAdapter {
    public static void setInputIdle(int ms) {
        // Each setter writes through the adapter's setConfig, and the matching getters below read
        // the same key strings, such as "boxid".
        getInstance().setConfig("inputIdle", ms);
    }

    public static void setFrameAspect(int frameAspect) {
        getInstance().setConfig("frameAspect", frameAspect);
    }

    public static void setNetworkType(int networkType) {
        getInstance().setConfig("networkType", networkType);
    }

    public static void setVencType(int vencType) {
        getInstance().setConfig("vencType", vencType);
    }

    public static void setUseHevc(boolean hevc) {
        getInstance().setConfig("useHEVC", hevc);
    }

    public static void setTraceId(String traceId) {
        getInstance().setConfig("traceId", traceId);
    }

    public static void setDevType(String devType) {
        getInstance().setConfig("devType", devType);
    }

    public static void setUserPhoneId(String userPhoneId) {
        getInstance().setConfig("userPhoneId", userPhoneId);
    }

    public static void setBoxId(String boxId) {
        getInstance().setConfig("boxid", boxId);
    }
    public static String getBoxId() {
        return (String)getInstance().getConfig("boxid");
    }

    public static void setDefaultProfileGroup(int pg) {
        getInstance().setConfig("defaultProfileGroup", pg);
    }

    public static void setEnableCtrlPerf(int enable) {
        getInstance().setConfig("enableCtrlPerf", enable);
    }

    public static void setEnableAudioPerf(int enable) {
        getInstance().setConfig("enableAudioPerf", enable);
    }

    public static void setEnableVideoPerf(int enable) {
        getInstance().setConfig("enableVideoPerf", enable);
    }

    public static int getVencType() {
        return (int)getInstance().getConfig("vencType");
    }

    public static int getFrameAspect() {
        return (int)getInstance().getConfig("frameAspect");
    }

    public static int getNetworkType() {
        return (int)getInstance().getConfig("networkType");
    }

    public static int getPeerDisplayRotation() {
        return (int)getInstance().getConfig("peerDisplayRotation");
    }

    public static int getEnableVideoPerf() {
        return (int)getInstance().getConfig("enableVideoPerf");
    }

    public static void setExtraUserAgent(JSONObject extraObj) {
        // Stored as its JSON text, the form getExtraUserAgent reads back.
        getInstance().setConfig("extraUserAgent", extraObj.toString());
    }

    public static String getExtraUserAgent() {
        return (String) getInstance().getConfig("extraUserAgent");
    }

    public static int getPlayTracks() {
        return (int)getInstance().getConfig("playTracks");
    }

    // Packs the orientation (low byte) and the peer display rotation (second byte) into qmax.
    public static int packOrientation(MediaInfo info) {
        // Only the low eight bits of each value survive. For example, orientation 1 with rotation
        // 2 gives 1 | 0x200 = 513. The result is also written into info.qmax.
        info.qmax = info.orientation & 0xff;
        info.qmax |= (getPeerDisplayRotation() << 8) & 0xff00;
        return info.qmax;
    }

    public static void setLaunchConfig(Bundle conf) {
        // Missing keys fall back to -1 for vencType, false for useHEVC and null for the two
        // strings. Each value is stored anyway, replacing any earlier one.
        setVencType(conf.getInt("vencType", -1));
        setUseHevc(conf.getBoolean("useHEVC"));
        setTraceId(conf.getString("traceId"));
        setUserPhoneId(conf.getString("userPhoneId"));
        AcsSdkConfig.General config = AcsSdk.getConfig().getGeneral();
        int perf;
        perf = config.enableCtrlPerf;
        // A negative value is the config's unset marker, so that setting is left as it was.
        if (perf >= 0) setEnableCtrlPerf(perf);
        perf = config.enableAudioPerf;
        if (perf >= 0) setEnableAudioPerf(perf);
        perf = config.enableVideoPerf;
        if (perf >= 0) setEnableVideoPerf(perf);

        String deviceId = conf.getString("deviceId", "");
        SharedPreferences prefs = AcsSdk.getPreferences();
        // commit writes synchronously, so the id is saved when this returns. A bundle without an
        // id overwrites any earlier id with the empty default.
        prefs.edit().putString("deviceId", deviceId)
            .commit();
    }

    public static void setSockType(int peer, int sockType) {
        // The audio check runs first, so it wins for a peer that qualifies as both. A peer that is
        // neither stores nothing.
        if (AcsCore.isAudioPeer(peer)) {
            getInstance().setConfig("audioSockType", sockType);
        } else if (AcsCore.isVideoPeer(peer)) {
            getInstance().setConfig("videoSockType", sockType);
        }
    }
}
