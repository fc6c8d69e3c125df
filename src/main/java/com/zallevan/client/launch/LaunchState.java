package com.zallevan.client.launch;

/**
 * The launch state of the cloud app: whether it runs as a cloud game, which picks the game
 * variant of the request paths.
 */
public final class LaunchState {

    private static final LaunchState INSTANCE = new LaunchState();

    /**
     * Volatile, so a value set during launch on one thread is seen by readers on other threads.
     */
    private volatile boolean gameMode;

    private LaunchState() {
    }

    public static LaunchState getInstance() {
        return INSTANCE;
    }

    /** Set by the launch: true when the app starts as a cloud game. */
    public void setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isGameMode() {
        return gameMode;
    }
}
