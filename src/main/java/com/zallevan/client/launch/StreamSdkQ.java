package com.zallevan.client.launch;

/**
 * The launch state of the cloud app: whether it runs as a cloud game, which picks the game
 * variant of the request paths.
 */
public final class StreamSdkQ {

    private static final StreamSdkQ INSTANCE = new StreamSdkQ();

    private volatile boolean gameMode;

    private StreamSdkQ() {
    }

    public static StreamSdkQ StreamSdkE() {
        return INSTANCE;
    }

    /** Set by the launch: true when the app starts as a cloud game. */
    public void StreamSdkQ(boolean gameMode) {
        this.gameMode = gameMode;
    }

    public boolean StreamSdkI() {
        return gameMode;
    }
}
