/*
 * Abstract event-handler base that owns its own native object, allocated in the constructor
 * through nativeAlloc and released only through nativeFree, which no code here calls. It exposes
 * native room, stream-state, media-send and command methods. Overloads without a stream type use
 * the main stream, and sendVideoStream defaults to 1280x720. joinRoom(Bundle) builds both
 * parameter objects from one bundle and adds the engine's resource root. The remote callbacks here
 * only log, so subclasses override them to act on data. classInit must run before native use to
 * register the native classes.
 */
package com.huawei.rtsa;

import android.os.Bundle;

import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.Log;

import java.nio.ByteBuffer;

public abstract class RTSABase extends IHRTSAEventHandler {
    /**
     * Used by every overload here that omits a stream type.
     */
    public static final int DEFAULT_STREAM_TYPE = HRTSAEngineParam.HRTSA_STREAM_TYPE_MAIN;
    public final String TAG;

    /**
     * Java runs this constructor before any subclass constructor body, so the native object
     * already exists when subclass code runs.
     */
    public RTSABase(String TAG) {
        this.TAG = TAG;
        mNativeHandle = nativeAlloc();
    }

    /**
     * Registers parameter classes first, then the handler class, then this class. The unqualified
     * nativeClassInit on the last line resolves to RTSABase's own static method, not the one in
     * IHRTSAEventHandler.
     */
    public static void classInit() {
        HRTSAEngineParam.initNativeClasses();
        IHRTSAEventHandler.nativeClassInit();
        nativeClassInit();
    }

    /**
     * Owned by this object; nativeFree is its only release path, and nothing in this class calls
     * it.
     */
    public final long mNativeHandle;
    private native long nativeAlloc();
    public static native void nativeClassInit();

    public native void nativeFree();
    public native boolean canStartLocalStream();
    public native boolean isLocalAudioStreamStarted();
    public native boolean isLocalVideoStreamStarted(int streamType);
    public boolean isLocalVideoStreamStarted() {
        return isLocalVideoStreamStarted(DEFAULT_STREAM_TYPE);
    }

    public native boolean canStartRemoteAudioStream(String peerId);
    public native boolean isRemoteAudioStreamStarted(String peerId);
    public native boolean canStartRemoteVideoStream(String peerId, int streamType);
    public boolean canStartRemoteVideoStream(String peerId) {
        return canStartRemoteVideoStream(peerId, DEFAULT_STREAM_TYPE);
    }

    public native boolean isRemoteVideoStreamStarted(String peerId, int streamType);
    public boolean isRemoteVideoStreamStarted(String peerId) {
        return isRemoteVideoStreamStarted(peerId, DEFAULT_STREAM_TYPE);
    }

    public native boolean isOnline();
    public native boolean isTransportReady();
    public native int transportMode();

    /**
     * Each of these mode checks asks the native side on every call; nothing is cached.
     */
    public boolean isUnitransMode() {
        return transportMode() == HRTSAEngineParam.UNITRANS_RELIABLE;
    }

    public boolean isDefaultMode() {
        return transportMode() == HRTSAEngineParam.DEFAULT_MODE;
    }

    public boolean isP2PMode() {
        return transportMode() == HRTSAEngineParam.WEBRTC_0;
    }

    public native void syncTime(long expected_time);
    public native int joinRoom(HRTSAEngineParam.HRTSAInitParam initParam, HRTSAEngineParam.HRTSAJoinParam hrtsaJoinParam);
    /**
     * Reports true only when the native joinRoom returns 0. grsPath is overwritten with
     * IHRTSAEngine.rootDir after reading the bundle, so a value the bundle sets is replaced, and
     * it is empty if genResources never ran.
     */
    public boolean joinRoom(Bundle bundle) {
        HRTSAEngineParam.HRTSAInitParam initParam = new HRTSAEngineParam.HRTSAInitParam().from(bundle);
        initParam.grsPath = IHRTSAEngine.rootDir;
        return joinRoom(initParam, new HRTSAEngineParam.HRTSAJoinParam().from(bundle)) == 0;
    }

    public native void leaveRoom();
    public native int requestKeyFrame(String peerId, int streamType);
    public int requestKeyFrame(String peerId) {
        return requestKeyFrame(peerId, DEFAULT_STREAM_TYPE);
    }

    public native int sendAudioFrame(FrameSample audioFrame);
    public native int startLocalVideoStream(int streamType);
    public int startLocalVideoStream() {
        return startLocalVideoStream(DEFAULT_STREAM_TYPE);
    }

    public native int startLocalAudioStream();
    public native int startRemoteAudioStream(String peerId);
    public native int startRemoteVideoStream(String peerId, int streamType);
    public int startRemoteVideoStream(String peerId) {
        return startRemoteVideoStream(peerId, DEFAULT_STREAM_TYPE);
    }

    public native int stopLocalVideoStream(int streamType);
    public int stopLocalVideoStream() {
        return stopLocalVideoStream(DEFAULT_STREAM_TYPE);
    }

    public native int stopLocalAudioStream();
    public native int stopRemoteAudioStream(String peerId);
    public native int stopRemoteVideoStream(String peerId, int streamType);
    public int stopRemoteVideoStream(String peerId) {
        return stopRemoteVideoStream(peerId, DEFAULT_STREAM_TYPE);
    }

    public native int sendVideoStream(StreamSample streamSample, int mixX, int mixY, int streamType);
    /**
     * Sends at 1280 by 720 on the main stream.
     */
    public int sendVideoStream(StreamSample streamSample) {
        return sendVideoStream(streamSample, 1280, 720, DEFAULT_STREAM_TYPE);
    }

    public native int sendAudioStream(StreamSample streamSample);

    public native int sendCommandData(String peerId, ByteBuffer cmdData);
    public native int sendCommandText(String peerId, String commandText);
    public native void setCommandLimited(int maxCommandBytesPerSecond);

    /**
     * Default callbacks only log, in the form "peerId,text".
     */
    public void onRemoteCommandText(String peerId, String text) {
        Log.info(this.TAG, peerId + "," + text);
    }

    public void onRemoteAudioFrame(String peerId, FrameSample audioFrame) {
        Log.info(this.TAG, peerId + "," + audioFrame);
    }

    public void onRemoteAudioStream(String peerId, StreamSample audioStream) {
        Log.info(this.TAG, peerId + "," + audioStream);
    }

    public void onRemoteVideoStream(String peerId, int streamType, StreamSample videoStream) {
        // The logged text has no separator between streamType and the stream. For example, peer
        // "p1" with stream type 0 logs "p1,0" followed directly by the stream's text.
        Log.info(this.TAG, peerId + "," + streamType + videoStream);
    }
}
