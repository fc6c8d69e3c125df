package com.xqhy.voice.bean;

/**
 * Stand-in for the voice-room SDK (com.xqhy.voice, not served by any registry): init options.
 */
public class RTCOptions {
    private GameInfo gameInfo;

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
