package com.cylara.acsdk;

/**
 * The SDK configuration: general, audio and video settings. Every value starts "unset", which
 * leaves the native player's default in place.
 */
public final class AcsSdkConfig {
    /**
     * Each group is made once and handed out by its getter, so callers edit it in place.
     */
    private final General general = new General();
    private final Audio audio = new Audio();
    private final Video video = new Video();

    public General getGeneral() {
        return general;
    }

    public Audio getAudio() {
        return audio;
    }

    public Video getVideo() {
        return video;
    }

    /** General settings. */
    public static final class General {
        /** enableCtrlPerf, enableAudioPerf and enableVideoPerf; negative is unset. */
        public int enableCtrlPerf = -1;
        public int enableAudioPerf = -1;
        public int enableVideoPerf = -1;
        /** Socket types of the audio and the video peer; zero or below is unset. */
        public int audioSockType;
        public int videoSockType;
    }

    /** Audio settings. */
    public static final class Audio {
        /** The microphone setting handed to the player when it opens; 0 is unset. */
        public int microphone;
    }

    /** Video settings. */
    public static final class Video {
        /** The camera setting handed to the player when it opens; 0 is unset. */
        public int camera;
    }
}
