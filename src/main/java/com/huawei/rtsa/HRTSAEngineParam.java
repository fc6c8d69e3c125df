/*
 * Holds constants for transport modes, stream types, limits, frame types, scenarios and remote
 * states, together with plain parameter and statistics holder classes. The two getTransportMode
 * overloads convert between mode names and codes for three of the modes. HRTSAJoinParam and
 * HRTSAInitParam fill themselves from an Android Bundle, keeping defaults for absent keys.
 * Container classes preallocate fixed-size arrays of entries sized by the RTSA_MAX limits, and the
 * send, receive and speaker containers carry a separate count. initNativeClasses calls
 * nativeClassInit on eighteen nested classes in a fixed order.
 */
package com.huawei.rtsa;

import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HRTSAEngineParam {
    // 传输模式
    public static final int UNITRANS_RELIABLE = 0x02;        // 可靠
    /**
     * Has no name mapping, so getTransportMode(4) returns null and no name converts to it.
     */
    public static final int UNITRANS_UNRELIABLE = 0x04;      // 不可靠
    /**
     * Code for the name p2p and the transportMode default in HRTSAInitParam.
     */
    public static final int WEBRTC_0 = 0x01;

    // 流的类型
    public static final int HRTSA_STREAM_TYPE_UNKNOWN  = 0;
    /**
     * Stream type codes go into HRTSAStreamInfo.streamType and the stream statistics; 0 means
     * unknown.
     */
    public static final int HRTSA_STREAM_TYPE_MAIN     = 1;
    public static final int HRTSA_STREAM_TYPE_SLIDES   = 2;
    public static final int HRTSA_STREAM_TYPE_DESKTOP  = 3;
    public static final int HRTSA_STREAM_TYPE_LD       = 4;
    public static final int HRTSA_STREAM_TYPE_SD       = 5;
    public static final int HRTSA_STREAM_TYPE_HD       = 6;
    public static final int HRTSA_STREAM_TYPE_FHD      = 7;
    public static final int HRTSA_STREAM_TYPE_THD       = 8;

    // 数量上限
    public static final int RTSA_MAX_SPEAKER_NUM       = 16;
    /**
     * These limits fix array sizes below: 3 upstream entries for bandwidth distribution and send
     * statistics, 25 downstream receive entries, and 16 speakers.
     */
    public static final int RTSA_MAX_UP_STREAM_NUM     = 3;
    public static final int RTSA_MAX_DOWN_STREAM_NUM   = 25;

    // RTC-VIDEO: HRTSA video frame type definition
    public static final int HRTSA_VIDEO_VIDEO_FRAME_KEY      = 3;     // 关键帧
    /**
     * Frame type codes used for frameType; values 0 to 2 and 5 are not defined here.
     */
    public static final int HRTSA_VIDEO_VIDEO_FRAME_DELTA    = 4;     // 非关键帧
    public static final int HRTSA_VIDEO_VIDEO_FRAME_ALTREF   = 6;     // altref帧

    //传输策略
    public static final int DEFAULT_MODE = 0;

    //场景类型
    public static final int HRTSA_SCENARIO_NORMAL   = 0;
    /**
     * HRTSAJoinParam starts at HRTSA_SCENARIO_NORMAL and its from() never changes it.
     */
    public static final int HRTSA_SCENARIO_LARGE    = 1;
    public static final int HRTSA_SCENARIO_P2P      = 2;
    public static final int HRTSA_SCENARIO_AUTO_CMD = 3;

    //远端视频状态
    public static final int HRTSA_REMOTE_VIDEO_STATE_STOPPED  = 0;
    /**
     * Remote video and remote audio states use the same two codes: 0 stopped, 1 starting.
     */
    public static final int HRTSA_REMOTE_VIDEO_STATE_STARTING = 1;

    //远端音频状态
    public static final int HRTSA_REMOTE_AUDIO_STATE_STOPPED  = 0;
    public static final int HRTSA_REMOTE_AUDIO_STATE_STARTING = 1;


    // 获取传输模式
    static public int getTransportMode(String mode) {
        // default gives 0, p2p gives 1 and unitrans gives 2; any other name returns -1, and a null
        // name throws NullPointerException from the string switch.
        switch (mode) {
            case "default":
                return DEFAULT_MODE;
            case "p2p":
                return WEBRTC_0;
            case "unitrans":
                return UNITRANS_RELIABLE;
            default:
                return -1;
        }
    }

    static public String getTransportMode(int mode) {
        // Inverse of the name lookup for codes 0, 1 and 2; any other code returns null.
        switch (mode) {
            case DEFAULT_MODE:
                return "default";
            case WEBRTC_0:
                return "p2p";
            case UNITRANS_RELIABLE:
                return "unitrans";
            default:
                return null;
        }
    }

    public static boolean isDefaultMode(String transportMode) {
        // Calling equals on the literal makes a null mode return false instead of throwing; the
        // same holds for the two checks below.
        return "default".equals(transportMode);
    }

    public static boolean isP2PMode(String transportMode) {
        return "p2p".equals(transportMode);
    }


    public static boolean isUnitransMode(String transportMode) {
        return "unitrans".equals(transportMode);
    }

    // 初始化各参数类的native绑定
    public static void initNativeClasses() {
        // Eighteen calls, one per listed class, each to that class's own native nativeClassInit.
        HRTSAInitParam.nativeClassInit();
        HRTSAJoinParam.nativeClassInit();
        HRTSAEncryptionConfig.nativeClassInit();
        HRTSAFrameVideoAnalysis.nativeClassInit();
        HRTSAFrameVideoOption.nativeClassInit();
        HRTSAFrameAudioOption.nativeClassInit();
        HRTSAStreamInfo.nativeClassInit();
        HRTSABandwidthDistribution.nativeClassInit();
        UpNetworkVideoStatics.nativeClassInit();
        DownNetworkVideoStatics.nativeClassInit();
        VideoSendStatics.nativeClassInit();
        VideoRecvStatics.nativeClassInit();
        VideoSendStaticsInfo.nativeClassInit();
        VideoRecvStaticsInfo.nativeClassInit();
        AudioSendStaticsInfo.nativeClassInit();
        AudioRecvStaticsInfo.nativeClassInit();
        HRTSAAudioMaxSpeaker.nativeClassInit();
        HRTSAAudioMaxSpeakerInfo.nativeClassInit();
    }

    static public class HRTSABandwidthDistribution {
        /**
         * Always holds RTSA_MAX_UP_STREAM_NUM (3) entries created up front, so no slot is null;
         * the array reference is final but its entries stay mutable.
         */
        public final HRTSAStreamInfo[] streamInfo = createStreamInfos(HRTSAEngineParam.RTSA_MAX_UP_STREAM_NUM);

        public static HRTSAStreamInfo[] createStreamInfos(int capacity) {
            // Every slot gets a new instance; capacity 0 gives an empty array and a negative
            // capacity throws NegativeArraySizeException.
            HRTSAStreamInfo[] streamInfos = new HRTSAStreamInfo[capacity];
            for (int i = 0; i < capacity; i++) {
                streamInfos[i] = new HRTSAStreamInfo();
            }
            return streamInfos;
        }

        public static native void nativeClassInit();
    }

    static public class HRTSAStreamInfo {

        //流的类型，从 HRTSA_STREAM_TYPE_XXX宏中选取
        public int streamType;

        //该类型流的带宽
        public int bitrate;

        public static native void nativeClassInit();
    }

    static public class HRTSAFrameAudioOption {
        /**
         * Volume for one audio frame; nothing here checks its range.
         */
        public int volume;

        public static native void nativeClassInit();
    }

    static public class HRTSAFrameVideoOption {

        //时间戳
        public long timeSample;
        //视频帧分析
        public final HRTSAFrameVideoAnalysis analysisInfo = new HRTSAFrameVideoAnalysis();
        //metaData Capacity 15bytes
        public final ByteBuffer metaData = ByteBuffer.allocateDirect(15);
        // uiWidth 视频帧宽
        public int uiWidth;
        // uiHeight 视频帧高
        public int uiHeight;
        // 帧类型
        public int frameType;

        /**
         * BIG_ENDIAN matches the default order of a new ByteBuffer, so multi-byte puts into
         * metaData write the high byte first.
         */
        public HRTSAFrameVideoOption() {
            // metaData is direct, so JNI code can reach its memory through GetDirectBufferAddress.
            metaData.order(ByteOrder.BIG_ENDIAN);
        }

        public static native void nativeClassInit();

    }

    public static class HRTSAFrameVideoAnalysis {

        //图层id
        public int layerId;

        //参考帧时间戳
        public int refFrameTs;

        public static native void nativeClassInit();
    }

    /**
     * cryptionSec is a plain array reference that starts null; nothing here copies or sizes it.
     */
    static public class HRTSAEncryptionConfig {

        //加密类型
        public int cryptionMode;

        public int secFormat;

        //加密盐
        public byte[] cryptionSec;

        //加密算法套件
        public int suiteType;

        public static native void nativeClassInit();
    }

    /**
     * Every String field starts null until from() is called, which sets each to at least an empty
     * string.
     */
    public static class HRTSAJoinParam {
        public String userId;
        public long ctime;
        public String appId;
        public int scenario;
        public String roomId;
        public String token;

        public HRTSAJoinParam() {
            // ctime starts at 0 and scenario at normal; from() overwrites ctime but leaves
            // scenario untouched.
            ctime = 0;
            scenario = HRTSA_SCENARIO_NORMAL;
        }

        public HRTSAJoinParam from(Bundle bundle) {
            // Each string prefers the rtsa-prefixed key, then the plain key, then an empty string:
            // a bundle holding only roomId=r1 gives roomId r1, and one holding both keys uses
            // rtsaRoomId.
            this.appId = bundle.getString("rtsaAppId", bundle.getString("appId", ""));
            this.roomId = bundle.getString("rtsaRoomId", bundle.getString("roomId", ""));
            this.userId = bundle.getString("rtsaUserId", bundle.getString("userId", ""));
            // getLong returns 0 when the ctime key is absent.
            this.ctime = bundle.getLong("ctime");
            this.token = bundle.getString("rtsaToken", bundle.getString("token", ""));
            return this;
        }

        public String toString() {
            // Comma-joined in the order appId, roomId, userId, ctime, token.
            return appId + "," + roomId + "," + userId + "," + ctime + "," + token;
        }

        public static native void nativeClassInit();
    }

    static public class HRTSAInitConfig {
        public String grsRootPath;
        public String caFilePath;

        public static native void nativeClassInit();
    }

    static public class HRTSAInitParam {
        public int maxTotalBandwidth;
        public String countryCode;
        public String logPath;
        public int logFilter;
        public int logSize;
        public int transportMode;
        public String grsPath;
        public int cryptionMode;

        public HRTSAInitParam() {
            // These defaults survive from() for every key the bundle lacks.
            countryCode = "CN";
            logFilter = 4;
            logSize = 100;
            transportMode = WEBRTC_0;
            cryptionMode = -1;
        }

        public HRTSAInitParam from(Bundle bundle) {
            // Each getter falls back to the field's current value, e.g. a bundle with only
            // logSize=50 gives logSize 50 while countryCode stays CN and transportMode WEBRTC_0.
            this.countryCode = bundle.getString("countryCode", this.countryCode);
            this.logPath = bundle.getString("logPath", this.logPath);
            this.logFilter = bundle.getInt("logFilter", this.logFilter);
            this.logSize = bundle.getInt("logSize", this.logSize);
            // Read as an int code, not a name; getTransportMode(String) turns a name into such a
            // code.
            this.transportMode = bundle.getInt("transportMode", this.transportMode);
            this.grsPath = bundle.getString("grsPath", this.grsPath);
            this.cryptionMode = bundle.getInt("cryptionMode", this.cryptionMode);
            // Stays 0 when the key is missing, since the constructor never sets it.
            this.maxTotalBandwidth = bundle.getInt("maxTotalBandwidth", this.maxTotalBandwidth);
            return this;
        }

        public static native void nativeClassInit();
    }

    public static class HRTSACreateParam {
        public int logFilter;
        public String logPath;
        public int logSize;
        public int relayMode;
        public boolean enableEventTracking;
        public String appId;
        public String countryCode;

        /**
         * Defaults differ from HRTSAInitParam: logFilter 0 and logSize 30 here, 4 and 100 there;
         * event tracking starts on.
         */
        public HRTSACreateParam() {
            logFilter = 0;
            logSize = 30;
            relayMode = 0;
            enableEventTracking = true;
        }

        public static native void nativeClassInit();
    }

    static public class UpNetworkVideoStatics {

        /*平均延时*/
        public int avgdelay;

        //发送字节总量
        public long totalByte;

        //发送包的总量
        public int totalPacketNum;

        //当前发送码率
        public int curSendBitRate;

        //预估的带宽
        public int estimateBitRate;

        //上行流数量
        public int streamNum;

        public UpNetworkVideoStatics() {
            avgdelay = 0;
            totalByte = 0;
            totalPacketNum = 0;
            curSendBitRate = 0;
            estimateBitRate = 0;
            streamNum = 0;
        }

        /**
         * Short form keeps only delay, current send rate and estimated bandwidth.
         */
        public String toShortString() {
            return "" + avgdelay + "," + curSendBitRate + "," + estimateBitRate;
        }

        public String toString() {
            // Full form lists all six fields comma-separated in declaration order.
            return String.valueOf(avgdelay) + "," +
                    totalByte + "," +
                    totalPacketNum + "," +
                    curSendBitRate + "," +
                    estimateBitRate + "," +
                    streamNum;
        }

        public static native void nativeClassInit();
    }

    static public class DownNetworkVideoStatics {

        //网络状态
        public int netState;

        //丢包率
        public int lostRate;

        //长期丢包率
        public int longTermLossRate;

        //平均延时
        public int avgdelay;

        //当前接收码率
        public int curRecvBitRate;

        //接收字节总量
        public long totalByte;

        //接收包的总量
        public int totalPacketNum;

        //预估的带宽
        public int estimateBitRate;

        //拉流数量
        public int streamNum;

        public DownNetworkVideoStatics() {
            netState = 0;
            lostRate = 0;
            longTermLossRate = 0;
            avgdelay = 0;
            curRecvBitRate = 0;
            totalByte = 0;
            totalPacketNum = 0;
            estimateBitRate = 0;
            streamNum = 0;
        }

        public String toShortString() {
            // Short form keeps delay, current receive rate and estimated bandwidth.
            return "" + avgdelay + "," + curRecvBitRate + "," + estimateBitRate;
        }

        public String toString() {
            // All nine fields comma-separated in declaration order.
            return String.valueOf(netState) + "," +
                    lostRate + "," +
                    longTermLossRate + "," +
                    avgdelay + "," +
                    curRecvBitRate + "," +
                    totalByte + "," +
                    totalPacketNum + "," +
                    estimateBitRate + "," +
                    streamNum;
        }

        public static native void nativeClassInit();
    }

    static public class VideoSendStatics {

        //发送的流类型
        public int streamType;

        public String uid;

        //编码类型
        public int encodeType;

        //帧率
        public int frameRate;

        //媒体码率
        public int mediaBitrate;

        //帧内帧原始码率
        public int intralFrameOriginBitrate;

        //拆帧延时
        public int divideFrameDelay;

        //网络码率
        public int networkBitrate;

        //总体预测带宽
        public int estSendBitrate;

        public static native void nativeClassInit();

    }

    static public class VideoRecvStatics {
        public int streamType;

        public String uid;

        //当前帧率
        public int frameRate;

        //媒体码率
        public int mediaBitrate;

        //帧内帧原始码率
        public int intralFrameOriginBitrate;

        //组帧延时
        public int buildFrameDelay;

        //网络码率
        public int networkBitrate;

        //总体预测带宽
        public int estRecvBitRate;

        //累计卡顿时间
        public int totalFrozenTime;

        //丢弃的非关键帧个数
        public int dropDeltaFrameNum;

        public static native void nativeClassInit();
    }


    static public class VideoSendStaticsInfo {
        public final VideoSendStatics[] sendStatics;
        //视频流数量
        public int streamNum;

        /**
         * streamNum starts at 0 and is kept apart from the array, which always holds
         * RTSA_MAX_UP_STREAM_NUM (3) ready instances.
         */
        public VideoSendStaticsInfo() {
            streamNum = 0;
            sendStatics = createSendStatics(HRTSAEngineParam.RTSA_MAX_UP_STREAM_NUM);
        }

        public static VideoSendStatics[] createSendStatics(int capacity) {
            VideoSendStatics[] sendStatics = new VideoSendStatics[capacity];
            for (int i = 0; i < capacity; i++) {
                sendStatics[i] = new VideoSendStatics();
            }
            return sendStatics;
        }

        public static native void nativeClassInit();
    }


    static public class VideoRecvStaticsInfo {
        public final VideoRecvStatics[] recvStatics;
        //视频流数量
        public int streamNum;

        /**
         * streamNum starts at 0; the array always holds RTSA_MAX_DOWN_STREAM_NUM (25) ready
         * instances.
         */
        public VideoRecvStaticsInfo() {
            streamNum = 0;
            recvStatics = createRecvStatics(HRTSAEngineParam.RTSA_MAX_DOWN_STREAM_NUM);
        }

        /**
         * Same preallocation as createSendStatics, so every slot is non-null.
         */
        public static VideoRecvStatics[] createRecvStatics(int capacity) {
            VideoRecvStatics[] recvStatics = new VideoRecvStatics[capacity];
            for (int i = 0; i < capacity; i++) {
                recvStatics[i] = new VideoRecvStatics();
            }
            return recvStatics;
        }

        public static native void nativeClassInit();
    }

    static public class AudioSendStaticsInfo {


        //往返延时
        public int rtt;

        //发送包数量
        public int pktSent;

        //丢包率
        public int pktLoss;

        //发送码率
        public int sendBiteRate;

        public AudioSendStaticsInfo() {
            rtt = 0;
            pktSent = 0;
            pktLoss = 0;
            sendBiteRate = 0;
        }

        /**
         * Short form: round-trip delay and send rate.
         */
        public String toShortString() {
            return "" + rtt + "," + sendBiteRate;
        }

        public String toString() {
            // All four fields comma-separated in declaration order.
            return String.valueOf(rtt) + "," +
                    pktSent + "," +
                    pktLoss + "," +
                    sendBiteRate;
        }

        public static native void nativeClassInit();
    }

    static public class AudioRecvStaticsInfo {

        //往返延时
        public int rtt;

        //接收丢包率
        public int pktLoss;

        //接收抖动
        public int jitter;

        //接收的包数量
        public int pktReceived;

        //丢包数目
        public int pktLostCnt;

        //接收码率
        public int recvBiteRate;

        public AudioRecvStaticsInfo() {
            rtt = 0;
            pktLoss = 0;
            jitter = 0;
            pktReceived = 0;
            pktLostCnt = 0;
            recvBiteRate = 0;
        }

        public String toShortString() {
            // Short form puts jitter last, while the full form puts it third.
            return "" + rtt + "," + recvBiteRate + "," + jitter;
        }

        public String toString() {
            // All six fields comma-separated in declaration order.
            return String.valueOf(rtt) + "," +
                    pktLoss + "," +
                    jitter + "," +
                    pktReceived + "," +
                    pktLostCnt + "," +
                    recvBiteRate;
        }

        public static native void nativeClassInit();
    }

    public static class HRTSAAudioMaxSpeakerInfo {
        /**
         * Always RTSA_MAX_SPEAKER_NUM (16) preallocated speakers; size starts at 0 and is separate
         * from the array length.
         */
        public final HRTSAAudioMaxSpeaker[] speaker = createSpeakers(HRTSAEngineParam.RTSA_MAX_SPEAKER_NUM);
        //有效speaker的个数
        public int size;

        /**
         * Every slot gets a fresh HRTSAAudioMaxSpeaker, so no element is null.
         */
        public static HRTSAAudioMaxSpeaker[] createSpeakers(int capacity) {
            HRTSAAudioMaxSpeaker[] speakers = new HRTSAAudioMaxSpeaker[capacity];
            for (int i = 0; i < capacity; i++) {
                speakers[i] = new HRTSAAudioMaxSpeaker();
            }
            return speakers;
        }

        public static native void nativeClassInit();
    }


    public static class HRTSAAudioMaxSpeaker {

        /**
         * userId starts null and volume 0; nothing in this class fills them.
         */
        public String userId;

        public int volume;     // 音量

        public static native void nativeClassInit();

    }

}
