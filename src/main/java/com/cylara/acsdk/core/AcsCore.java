package com.cylara.acsdk.core;

/** Peer and media-type numbers of the SDK: 1 is audio, 2 is video. */
public final class AcsCore {
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;

    private AcsCore() {
    }

    /** Whether the peer carries audio. */
    public static boolean isAudioPeer(int peer) {
        // Peers and media types share numbers, so an audio peer is exactly media type 1.
        return isAudioType(peer);
    }

    /** Whether the peer carries video. */
    public static boolean isVideoPeer(int peer) {
        // Any peer other than 1 or 2 is neither audio nor video.
        return peer == VIDEO;
    }

    public static boolean isAudioType(int mediaType) {
        return mediaType == AUDIO;
    }
}
