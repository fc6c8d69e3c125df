package com.cylara.acsdk.core;

/**
 * Performance counters of the player, kept by the native player: one set for the session and one
 * for each peer (1 audio, 2 video).
 */
public final class AcsStatistic {
    /** The counter groups, as the enable*Perf settings name them. */
    public enum AcsPerf {
        /**
         * The natives receive ordinal(): CTRL is 0, AUDIO 1 and VIDEO 2. Reordering or inserting
         * constants changes the numbers the native side sees.
         */
        CTRL,
        AUDIO,
        VIDEO,
    }

    private AcsStatistic() {
    }

    /** Sets a session counter. */
    public static void setPerf(AcsPerf perf, int value) {
        nativeSetPerf(perf.ordinal(), value);
    }

    /** Sets a counter of one peer. */
    public static void setPeerPerf(int peer, AcsPerf perf, int value) {
        nativeSetPeerPerf(peer, perf.ordinal(), value);
    }

    /** Adds to a counter of one peer. */
    public static void addPeerPerf(int peer, AcsPerf perf, int value) {
        nativeAddPeerPerf(peer, perf.ordinal(), value);
    }

    private static native void nativeSetPerf(int perf, int value);

    private static native void nativeSetPeerPerf(int peer, int perf, int value);

    private static native void nativeAddPeerPerf(int peer, int perf, int value);
}
