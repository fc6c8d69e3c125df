package com.cylara.acsdk;

/**
 * The SDK configuration: general, audio and video settings. Every value starts "unset", which
 * leaves the native player's default in place.
 */
public final class StreamSdkW {
    private final StreamSdkE general = new StreamSdkE();
    private final StreamSdkA audio = new StreamSdkA();
    private final StreamSdkV video = new StreamSdkV();

    public StreamSdkE StreamSdkT() {
        return general;
    }

    public StreamSdkA StreamSdkR() {
        return audio;
    }

    public StreamSdkV StreamSdkE() {
        return video;
    }

    /** General settings. */
    public static final class StreamSdkE {
        /** enableCtrlPerf, enableAudioPerf and enableVideoPerf; negative is unset. */
        public int StreamSdkR = -1;
        public int StreamSdkT = -1;
        public int StreamSdkY = -1;
        /** Socket types of the audio and the video peer; zero or below is unset. */
        public int StreamSdkU;
        public int StreamSdkI;
    }

    /** Audio settings. */
    public static final class StreamSdkA {
        /** The microphone setting handed to the player when it opens; 0 is unset. */
        public int StreamSdkR;
    }

    /** Video settings. */
    public static final class StreamSdkV {
        /** The camera setting handed to the player when it opens; 0 is unset. */
        public int StreamSdkP;
    }
}
