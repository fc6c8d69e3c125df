/*
 * Configures a native video and audio encoding engine from Java. The static capability checks read
 * Holder, which on first use asks native code for a version string and a JSON feature list. The
 * clamp helpers use those values to bound fps, GOP and bitrate when preferVideoParams builds a
 * MediaInfo. openVideo or initVideo then write that MediaInfo into a JSON params object, together
 * with static overrides such as encode_type and rcMode, keep it in videoParams and pass it to
 * native code; openAudio does the same for audioParams.
 */
package com.huawei.cph;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;

import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.utils.ScreenUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public abstract class CPHMediaEngine {

    /**
     * The default of true keeps cph5_0() false whatever the SDK version; CPH5Adapter reads it when
     * it initializes useCph5_0.
     */
    public static boolean disableCph5_0 = true;

    /**
     * When false, capFrameRate ignores its argument and works from 5; the flag is also passed to
     * the native open and init calls.
     */
    public static boolean fixedFrameRate = false;
    public static int rcMode = 3;

    public static int codec = -1;

    /**
     * Any value of 0 or more replaces the encode_type that openVideo and initVideo would otherwise
     * choose; -1 leaves their choice in place.
     */
    public static int encode_type = -1;

    /**
     * Sent as thread_cnt, by initVideo only.
     */
    public static int threadCnt = 6;

    /**
     * Initializes the native side of this class, then VmiDevice, then its InputTouch.
     */
    public static void classInit() {
        nativeClassInit();
        VmiDevice.nativeClassInit();
        VmiDevice.InputTouch.nativeClassInit();
    }

    /**
     * Example: with fixedFrameRate false and fps 60, fps becomes 5 and min(5, 30) gives 5. With it
     * true, fps 60 and no FPS_MAX reported, the result is min(60, 30) = 30.
     */
    public static int capFrameRate(int fps) {
        if (!fixedFrameRate) {
            fps = 5;
        }
        // A missing FPS_MAX (readFpsMax gives -1), or a value of 0 or less, falls back to 30.
        int fpsMax = Holder.features.fpsMax > 0 ? Holder.features.fpsMax : 30;
        return Math.min(fps, fpsMax);
    }

    /**
     * Handle returned by nativeAlloc in the constructor, one per instance.
     */
    public final long mNativeHandle;
    public static native void nativeClassInit();

    public JSONObject audioParams;

    /**
     * Either key alone marks a remote encoder, which suppresses the local encode_type choices in
     * openVideo and initVideo.
     */
    private boolean usesRemoteEncoder(JSONObject params) {
        return params.has("remote_encoder_ip") || params.has("remote_scheduling_elb_ip");
    }

    public JSONObject videoParams;

    /**
     * Both static fields are built once, on first access, in declaration order: sdkVersion first,
     * then features. Each of them calls native code.
     */
    public static class Holder {
        public static final int sdkVersion = parseSdkVersion();
        public static final Holder features = new Holder();

        public int fpsMax;
        public boolean h264Hard;
        public boolean h265Hard;
        /**
         * 是否具备独立硬编码能力
         */
        public boolean independentEncode;

        public Holder() {
            // If the native string is not valid JSON, every field keeps its Java default of 0 or
            // false. Callers treat that as no fps limit and no hardware support.
            try {
                JSONObject features = new JSONObject(nativeGetCPHMediaFeatures());
                this.h264Hard = readH264Hard(features);
                this.h265Hard = readH265Hard(features);
                this.fpsMax = readFpsMax(features);
                this.independentEncode = readIndependentEncode(features);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing or non-boolean key gives false, so both H264 and HardEncode must be true.
         */
        public static boolean readH264Hard(JSONObject features) {
            try {
                return features.getBoolean("H264") && features.getBoolean("HardEncode");
            } catch (Exception ignored) {
            }
            return false;
        }

        public static boolean readH265Hard(JSONObject features) {
            try {
                return features.getBoolean("H265") && features.getBoolean("HardEncode");
            } catch (Exception ignored) {
            }
            return false;
        }

        /**
         * Returns -1 when FPS_MAX is absent or not an int; callers treat any value of 0 or less as
         * unset.
         */
        public static int readFpsMax(JSONObject features) {
            try {
                return features.getInt("FPS_MAX");
            } catch (Exception ignored) {
            }
            return -1;
        }

        public static boolean readIndependentEncode(JSONObject features) {
            try {
                // True only for that exact string; any other value or a missing key gives false.
                return "IHE408".equals(features.getString("IndependentHardwareEncode"));
            } catch (Exception ignored) {
            }
            return false;
        }

        /**
         * like "4.0"
         *
         * @return version int like 4000000, or 0 if invalid.
         */
        public static int parseSdkVersion() {
            try {
                String version_str = nativeGetVersion();
                // Worked example: "1.2.3" gives 1*1,000,000 + 2*1,000 + 3 = 1002003, and "4.0"
                // gives 4000000.
                String[] split = version_str.split("\\.");
                int major = Integer.valueOf(split[0]);
                int minor = Integer.valueOf(split[1]);
                // Only a version with exactly three parts reads a revision, so a four-part version
                // keeps only major and minor. A version with no minor part throws, and the catch
                // returns 0.
                int revision = split.length == 3 ? Integer.valueOf(split[2]) : 0;
                return major * 1_000_000 + minor * 1_000 + revision;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public CPHMediaEngine(int nativeViewManage) {
        this.mNativeHandle = nativeAlloc(nativeViewManage);
    }

    /**
     * @param kbps {@link MediaInfo#bitrate}
     */
    public static int clampBitrate(int kbps) {
        // Keeps kbps within 100..10000; for example, 50 becomes 100 and 20000 becomes 10000.
        return Math.min(10000, Math.max(100, kbps));
    }

    public static int clampGop(int frameRate, int iframeInterval) {
        // 独立硬编码时 GOP 上限为 1024
        int maxGop = Holder.features.independentEncode ? 1024 : 5000;
        // The GOP is frameRate times iframeInterval, so 30 fps with an interval of 2 gives 60.
        // Results below 30 are raised to 30, and larger ones are capped at 1024 or 5000.
        return Math.min(maxGop, Math.max(frameRate * iframeInterval, 30));
    }

    public static int clampFps(int fps) {
        // Rounds fps to the nearest multiple of the step (5 or 10), raises it to at least 10 and
        // caps it at fpsMax rounded down to the step. With the default cap of 60, fps 27 gives 30
        // in steps of 10 and 25 in steps of 5. If fpsMax is below the step, the cap is 0 and so is
        // the result.
        int fpsMax = Holder.features.fpsMax > 0 ? Holder.features.fpsMax : 60;
        if (fps5times()) {
            return Math.min(fpsMax / 5 * 5, Math.max(10, Math.round(fps / 5.0f) * 5));
        } else {
            return Math.min(fpsMax / 10 * 10, Math.max(10, Math.round(fps / 10.0f) * 10));
        }
    }

    public static boolean fps5times() {
        return Holder.sdkVersion >= 23009002;
    }

    /**
     * Maps the Android AVC profile constants to the numeric H.264 profile_idc values. Any other
     * profile, Main included, becomes 77.
     */
    public static int profileLimited(int profile) {
        switch (profile) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                return 66;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                return 100;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileExtended:
                return 88;
        }
        return 77;
    }

    public static MediaInfo preferVideoParams(Context context, Bundle capacity) {
        MediaInfo mediaInfo = new MediaInfo().fromCapacity(AcsCore.VIDEO, capacity);
        // On SDKs where this holds, frameOrientation follows the real screen shape: portrait when
        // the screen is narrower than it is tall. A square screen counts as landscape.
        if (forcePortraitFrame()) {
            Point size = ScreenUtils.getRealScreenSize();
            mediaInfo.frameOrientation = (size.x < size.y) ?
                    Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        }
        mediaInfo.orientation = context.getResources().getConfiguration().orientation;
        mediaInfo.applyOrientation(mediaInfo.orientation);

        // fps is clamped first because clampGop uses the clamped value. The GOP is stored in qmax,
        // which openVideo and initVideo send as gop.
        mediaInfo.fps = clampFps(mediaInfo.fps);
        mediaInfo.qmax = clampGop(mediaInfo.fps, mediaInfo.iframeInterval);
        mediaInfo.bitrate = clampBitrate(mediaInfo.bitrate);
        return mediaInfo;
    }

    public static boolean available(Context context) {
        return new File("/system/lib64/libCPHMediaEngine.so").exists();
    }

    /**
     * When the library file is missing, appends a path made of the primary ABI and the library
     * name; otherwise the list is left unchanged.
     */
    public static void addDummyLibIf(Context context, List<String> list) {
        if (available(context)) {
            return;
        }
        list.add(Build.CPU_ABI + "/libCPHMediaEngine.so");
    }

    public static boolean supportEncodeType() {
        return Holder.sdkVersion >= 22011000;
    }

    /**
     * Needs both disableCph5_0 to be false and an SDK version at or above the threshold.
     */
    public static boolean cph5_0() {
        return !disableCph5_0 && Holder.sdkVersion >= 23006000;
    }

    public static boolean hasVmiDevice() {
        return Holder.sdkVersion >= 21004000;
    }

    public static boolean forcePortraitFrame() {
        return Holder.sdkVersion >= 23003000;
    }

    public static boolean canHwH264() {
        return Holder.features.h264Hard;
    }
    public static boolean canHwH265() {
        return Holder.features.h265Hard;
    }

    public static boolean allInOne() {
        return Holder.sdkVersion >= 21008000;
    }

    public abstract void onFrame(Object packet);

    public boolean openVideo(MediaInfo mediaInfo, JSONObject params) {
        try {
            boolean remote_encoder = usesRemoteEncoder(params);
            switch (mediaInfo.codec) {
                case 31:
                    params.put("frame_type", "h264");
                    params.put("profile", profileLimited(mediaInfo.profile));
                    break;
                case 32:
                    params.put("frame_type", "h265");
                    if (!remote_encoder && supportEncodeType()) {
                        params.put("encode_type", 2);
                    }
            }
            // Later puts replace earlier ones. A local encoder with independent encoding sets 5
            // over the h265 value of 2, and a static encode_type of 0 or more replaces both.
            if (!remote_encoder) {
                if (Holder.features.independentEncode) {
                    params.put("encode_type", 5);
                }
            }
            if (encode_type >= 0) {
                params.put("encode_type", encode_type);
            }

            params.put("fps", mediaInfo.fps);
            // MediaInfo bitrate is in kbps and the engine receives bits per second, so 2000
            // becomes 2000000.
            params.put("bitrate", mediaInfo.bitrate * 1000);
            params.put("gop", mediaInfo.qmax);
            params.put("stream_width", mediaInfo.width);
            params.put("stream_height", mediaInfo.height);
            // repeat_fps goes through capFrameRate, so it is at most 5 when fixedFrameRate is
            // false.
            params.put("repeat_fps", capFrameRate(mediaInfo.fps));
            params.put("rcmode", rcMode);
            if (forcePortraitFrame()) {
                params.put("capture_type", 2);
            }
            // The caller's params object is changed in place and kept before the native call.
            // getParams therefore returns it even if nativeOpenVideo fails.
            this.videoParams = params;
            return nativeOpenVideo(params.toString(), fixedFrameRate);
        } catch (Throwable e) {
            // JSONException from put is checked; sneakyThrow rethrows it unwrapped. The throw
            // keyword here only tells the compiler that this branch ends.
            throw sneakyThrow(e);
        }
    }

    public native boolean nativeOpenVideo(String params, boolean fixedOutputFrameRate);

    public native boolean nativeStartVideo();
    public native void nativeCloseVideo();
    public native void nativeDestroyVideo();
    public native boolean nativeStopVideo();
    public native boolean nativeGenerateKeyFrame();
    public native boolean nativeOpenAudio(String params);
    public native boolean nativeInitVideo(String params, boolean fixedOutputFrameRate);
    public native boolean nativeSetParams(MediaInfo mediaInfo);
    public native boolean nativeSetVideoParams(MediaInfo mediaInfo);

    /**
     * 设置 VMI stream 的发送码率
     *
     * @return false if fail
     */
    public native boolean nativeSetVideoBitrate(int bitrate);

    public native void nativeCloseAudio();

    public static native long nativeAlloc(int nativeViewManage);

    public static native String nativeGetCPHMediaFeatures();
    public static native String nativeGetVersion();

    public static native boolean nativeSetPhysicalResolution(int width, int height);

    /**
     * Stops the stream before destroying it; the result of nativeStopVideo is ignored.
     */
    public void closeVideo() {
        nativeStopVideo();
        nativeDestroyVideo();
    }

    /**
     * Returns the last params stored by openAudio or by openVideo/initVideo, or null if that side
     * was never opened.
     */
    public JSONObject getParams(int mediaType) {
        return AcsCore.isAudioType(mediaType) ? audioParams : videoParams;
    }

    /**
     * Uses the same codec, encode_type and rate handling as openVideo. The sizes go out as
     * virtual_width and virtual_height, and nodrop is set to false. It also selects slice
     * threading with threadCnt threads and ends in nativeInitVideo.
     */
    public boolean initVideo(MediaInfo mediaInfo, JSONObject params) {
        try {
            boolean remote_encoder = usesRemoteEncoder(params);
            switch (mediaInfo.codec) {
                case 31:
                    params.put("frame_type", "h264");
                    params.put("profile", profileLimited(mediaInfo.profile));
                    break;
                case 32:
                    params.put("frame_type", "h265");
                    if (!remote_encoder && supportEncodeType()) {
                        params.put("encode_type", 2);
                    }
                    break;
            }
            if (!remote_encoder) {
                if (Holder.features.independentEncode) {
                    params.put("encode_type", 5);
                }
            }
            if (encode_type >= 0) {
                params.put("encode_type", encode_type);
            }

            params.put("fps", mediaInfo.fps);
            params.put("bitrate", mediaInfo.bitrate * 1000);
            params.put("gop", mediaInfo.qmax);
            params.put("virtual_width", mediaInfo.width);
            params.put("virtual_height", mediaInfo.height);
            params.put("nodrop", false);
            params.put("repeat_fps", capFrameRate(mediaInfo.fps));
            params.put("thread_type", "slice");
            params.put("thread_cnt", threadCnt);
            params.put("rcmode", rcMode);
            if (forcePortraitFrame()) {
                params.put("capture_type", 2);
            }
            this.videoParams = params;
            return nativeInitVideo(params.toString(), fixedFrameRate);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public boolean openAudio(MediaInfo mediaInfo, JSONObject params) {
        try {
            // audioType is 1 only for codec 101, and 0 for every other codec.
            params.put("audioType", (mediaInfo.codec != 101) ? 0 : 1);
            params.put("sampleRate", mediaInfo.sampleRate);
            params.put("channels", mediaInfo.channels);
            params.put("interval", 10);
            params.put("bitrate", mediaInfo.bitrate * 1000);
            this.audioParams = params;
            return nativeOpenAudio(params.toString());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged, without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates.
        throw (T) thrown;
    }
}
