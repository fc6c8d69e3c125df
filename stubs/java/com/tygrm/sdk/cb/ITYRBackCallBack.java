package com.tygrm.sdk.cb;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * The back key's answer: the channel showed its own exit, or the game must show its own.
 */
public interface ITYRBackCallBack {
    void onChannelExcit();

    void onGameExcit();
}
