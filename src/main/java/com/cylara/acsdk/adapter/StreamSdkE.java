package com.cylara.acsdk.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.MediaInfo;

import org.json.JSONObject;

public abstract class StreamSdkE extends StreamSdkW {
    /**
     * Each setter below writes one named key through the active adapter; the matching getters cast
     * the stored Object, so reading a key never set throws on unboxing null.
     */
    public static void StreamSdkS(int ms) {
        StreamSdkU().StreamSdkQ("inputIdle", ms);
    }

    public static void StreamSdkA(int frameAspect) {
        StreamSdkU().StreamSdkQ("frameAspect", frameAspect);
    }

    public static void StreamSdkD(int networkType) {
        StreamSdkU().StreamSdkQ("networkType", networkType);
    }

    public static void StreamSdkF(int vencType) {
        StreamSdkU().StreamSdkQ("vencType", vencType);
    }

    public static void StreamSdkE(boolean hevc) {
        StreamSdkU().StreamSdkQ("useHEVC", hevc);
    }

    public static void StreamSdkT(String traceId) {
        StreamSdkU().StreamSdkQ("traceId", traceId);
    }

    public static void StreamSdkR(String devType) {
        StreamSdkU().StreamSdkQ("devType", devType);
    }

    public static void StreamSdkY(String userPhoneId) {
        StreamSdkU().StreamSdkQ("userPhoneId", userPhoneId);
    }

    public static void StreamSdkE(String boxId) {
        StreamSdkU().StreamSdkQ("boxid", boxId);
    }
    public static String StreamSdkF() {
        return (String)StreamSdkU().StreamSdkQ("boxid");
    }

    public static void StreamSdkU(int pg) {
        StreamSdkU().StreamSdkQ("defaultProfileGroup", pg);
    }

    public static void StreamSdkO(int enable) {
        StreamSdkU().StreamSdkQ("enableCtrlPerf", enable);
    }

    public static void StreamSdkI(int enable) {
        StreamSdkU().StreamSdkQ("enableAudioPerf", enable);
    }

    public static void StreamSdkP(int enable) {
        StreamSdkU().StreamSdkQ("enableVideoPerf", enable);
    }

    public static int StreamSdkX() {
        return (int)StreamSdkU().StreamSdkQ("vencType");
    }

    public static int StreamSdkJ() {
        return (int)StreamSdkU().StreamSdkQ("frameAspect");
    }

    public static int StreamSdkK() {
        return (int)StreamSdkU().StreamSdkQ("networkType");
    }

    public static int StreamSdkL() {
        return (int)StreamSdkU().StreamSdkQ("peerDisplayRotation");
    }

    public static int StreamSdkG() {
        return (int)StreamSdkU().StreamSdkQ("enableVideoPerf");
    }

    public static void StreamSdkW(JSONObject extraObj) {
        // Stored as its JSON text, the form StreamSdkH reads back.
        StreamSdkU().StreamSdkQ("extraUserAgent", extraObj.toString());
    }

    public static String StreamSdkH() {
        return (String) StreamSdkU().StreamSdkQ("extraUserAgent");
    }

    /**
     * Throws NullPointerException if "playTracks" has no int value.
     */
    public static int StreamSdkZ() {
        return (int)StreamSdkU().StreamSdkQ("playTracks");
    }

    // Packs the orientation (low byte) and the peer display rotation (second byte) into qmax.
    public static int StreamSdkW(MediaInfo info) {
        info.qmax = info.orientation & 0xff;
        info.qmax |= (StreamSdkL() << 8) & 0xff00;
        return info.qmax;
    }

    public static void StreamSdkQ(Bundle conf) {
        // -1 is passed when the bundle has no vencType, so the native side sees an explicit
        // "unset" value.
        StreamSdkF(conf.getInt("vencType", -1));
        // getBoolean defaults to false when the key is absent, turning HEVC off.
        StreamSdkE(conf.getBoolean("useHEVC"));
        StreamSdkT(conf.getString("traceId"));
        StreamSdkY(conf.getString("userPhoneId"));
        com.cylara.acsdk.StreamSdkW.StreamSdkE config = com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkT();
        int perf;
        perf = config.StreamSdkR;
        // A negative value means the setting is not configured, so the native default is left
        // unchanged.
        if (perf >= 0) StreamSdkO(perf);
        perf = config.StreamSdkT;
        if (perf >= 0) StreamSdkI(perf);
        perf = config.StreamSdkY;
        if (perf >= 0) StreamSdkP(perf);

        // An absent deviceId is stored as an empty string, not null.
        String userid = conf.getString("deviceId", "");
        SharedPreferences prefs = com.cylara.acsdk.StreamSdkQ.StreamSdkI();
        prefs.edit().putString("deviceId", userid)
            .commit();
    }

    public static void StreamSdkW(int peer, int sockType) {
        // Peers the core classifies neither as audio nor video are ignored.
        if (AcsCore.StreamSdkQ(peer)) {
            StreamSdkU().StreamSdkQ("audioSockType", sockType);
        } else if (AcsCore.StreamSdkW(peer)) {
            StreamSdkU().StreamSdkQ("videoSockType", sockType);
        }
    }
}
