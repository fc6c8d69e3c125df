package com.xqhy.voice.listener;

/**
 * Stand-in for the voice-room SDK (com.xqhy.voice, not served by any registry): init result callback.
 */
public interface IRTCRoomInitCallback {
    void initError();

    void initSuccess();
}
