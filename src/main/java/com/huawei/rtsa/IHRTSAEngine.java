/*
 * Wraps a native real-time streaming engine. Static helpers check device support, unpack the
 * resource archive into a shared root directory and load the two native libraries. The constructor
 * fills a create-parameter object and keeps the handle the native side returns. The static rootDir
 * ties these together: genResources sets it, and clearResources, the constructor, setInitConfig()
 * and RTSABase.joinRoom build paths from it. So genResources should run before an engine is
 * created, and the native libraries must be loaded before any native method can link.
 */
package com.huawei.rtsa;

import android.content.Context;
import android.os.Build;

import com.cylara.utils.AbiUtils;
import com.cylara.utils.AssetUtils;
import com.cylara.utils.ShellUtils;

import java.io.File;
import java.nio.ByteBuffer;

public final class IHRTSAEngine {
    /**
     * Empty until genResources sets it; after that it always ends with a path separator.
     */
    public static String rootDir = "";
    public static final String LIB_RTSA_CONTROL = "librtsaControl.so";
    public static final String LIB_RTSA_P2P = "librtsap2p.so";
    /**
     * Set once from createHRTSAEngine in the constructor, so each engine object keeps one native
     * handle for its whole life.
     */
    public final long mNativeHandle;

    public static boolean available() {
        // Needs API level 25 (N_MR1) or newer and a 32- or 64-bit ARM ABI; any other ABI returns
        // false even on a new API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final String arch = AbiUtils.getCpuAbi();
            return "armeabi-v7a".equals(arch) || "arm64-v8a".equals(arch);
        }
        return false;
    }

    public static void clearResources() {
        // Does nothing until genResources has set rootDir. Removes only "log" under the root,
        // which is the default log name the two-argument constructor uses; a custom logName passed
        // to the three-argument constructor is left in place.
        if (!rootDir.isEmpty()) {
            final File logDir = new File(rootDir, "log");
            ShellUtils.getInstance().exec("rm -rf " + logDir.getAbsolutePath());
        }
    }

    /**
     * 设置资源根目录，并将 rtsa.tar 解压到该目录
     * @param context 用于读取 rtsa.tar 的上下文
     * @param dstPathRoot 资源根目录
     */
    public static void genResources(Context context, String dstPathRoot) {
        // Adds a trailing separator, for example "/data/x" becomes "/data/x/". A null path throws
        // here.
        if (!(dstPathRoot.endsWith("/") || dstPathRoot.endsWith("\\"))) {
            dstPathRoot += "/";
        }
        // rootDir is assigned before the null-context check, so even a call that returns early
        // changes the root used for later paths.
        rootDir = dstPathRoot;

        if (context == null || rootDir.isEmpty()) {
            return;
        }
        final String srcFileName = "rtsa.tar";
        final File dstPath = new File(rootDir);
        final File resFile = new File(rootDir, srcFileName);

        // Copies the rtsa.tar asset into the root, unpacks it there with tar, then deletes the
        // archive. Neither the copy nor the extraction is checked for success.
        AssetUtils.copyAsset(context, srcFileName, dstPath);
        ShellUtils.getInstance().exec("tar -xvf " + resFile.getAbsolutePath() + " -C " + rootDir);
        resFile.delete();
    }

    public static boolean loadLibraries(String libDir) {
        final File controlLibFile = new File(libDir, LIB_RTSA_CONTROL);
        final File p2pLibFile = new File(libDir, LIB_RTSA_P2P);

        // Both libraries must be present before either is loaded; the control library loads first.
        // If either file is missing, nothing is loaded and the method returns false.
        if (controlLibFile.exists() && p2pLibFile.exists()) {
            System.load(controlLibFile.getAbsolutePath());
            System.load(p2pLibFile.getAbsolutePath());
            return true;
        }
        return false;
    }

    public IHRTSAEngine(String appId, IHRTSAEventHandler rtsaEventHandler) {
        this(appId, "log", rtsaEventHandler);
    }

    public IHRTSAEngine(String appId, String logName, IHRTSAEventHandler rtsaEventHandler) {
        // logPath is resolved against rootDir when the object is built, so logs land under the
        // resource root only if genResources ran first.
        HRTSAEngineParam.HRTSACreateParam createParam = new HRTSAEngineParam.HRTSACreateParam();
        createParam.appId = appId;
        createParam.countryCode = "CN";
        createParam.logPath = new File(rootDir, logName).getAbsolutePath();
        createParam.logFilter = 3;
        createParam.logSize = 100;
        createParam.enableEventTracking = true;
        createParam.relayMode = 0;

        mNativeHandle = createHRTSAEngine(createParam, rtsaEventHandler);
    }

    public static native void nativeClassInit();

    public static native long createHRTSAEngine(HRTSAEngineParam.HRTSACreateParam hrtsaCreateParam, IHRTSAEventHandler rtsaEventHandler);

    public native int setInitConfig(HRTSAEngineParam.HRTSAInitConfig initConfig);

    public native int setEncryption(HRTSAEngineParam.HRTSAEncryptionConfig cryptionConfig);

    public native int destory();

    public native int joinRoom(HRTSAEngineParam.HRTSAJoinParam hrtsaJoinParam);

    public native int leaveRoom();

    public native int startLocalAudioStream();

    public native int stopLocalAudioStream();

    public native int startLocalVideoStream(int streamType);

    public native int stopLocalVideoStream(int streamType);

    public native int startRemoteAudioStream(String peerId);

    public native int stopRemoteAudioStream(String peerId);

    public native int startRemoteVideoStream(String peerId, int streamType);

    public native int stopRemoteVideoStream(String peerId, int streamType);

    public native int requestKeyFrame(String peerId, int streamType);

    public native int sendAudioFrameData(ByteBuffer data, HRTSAEngineParam.HRTSAFrameAudioOption frameInfo);

    public native int sendVideoFrameData(int dataSize, ByteBuffer data, HRTSAEngineParam.HRTSAFrameVideoOption frameVideoInfo);

    /**
     * Convenience overload that always uses mode value 3.
     */
    public int setEncryption() {
        HRTSAEngineParam.HRTSAEncryptionConfig encryptionConfig = new HRTSAEngineParam.HRTSAEncryptionConfig();

        encryptionConfig.cryptionMode = 3;

        return setEncryption(encryptionConfig);
    }

    public int setInitConfig() {
        HRTSAEngineParam.HRTSAInitConfig initConfig = new HRTSAEngineParam.HRTSAInitConfig();

        // Both paths point inside rootDir, the folder where genResources unpacks rtsa.tar.
        initConfig.grsRootPath = new File(rootDir, "nk-grs").getAbsolutePath();
        initConfig.caFilePath = new File(rootDir, "012-DigiCert-Global-Root-CA.cer").getAbsolutePath();

        return setInitConfig(initConfig);
    }
}
