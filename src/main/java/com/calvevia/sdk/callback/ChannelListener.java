package com.calvevia.sdk.callback;

import org.json.JSONObject;

/**
 * The game's receiver of channel results, set through ChannelListenerContainer.setListener.
 */
public interface ChannelListener {
    /**
     * PAY_CANCEL and PAY_UNKNOWN come after LOGOUT, so the codes are not grouped by kind; compare
     * them by name.
     */
    int INIT_SUCCESS = 1;
    int INIT_FAIL = 2;
    int LOGIN_SUCCESS = 3;
    int LOGIN_FAIL = 4;
    int PAY_SUCCESS = 5;
    int PAY_FAIL = 6;
    int LOGOUT = 7;
    int PAY_CANCEL = 8;
    int PAY_UNKNOWN = 9;
    int SWITCH_ACCOUNT = 10;

    /**
     * @param data a successful login's {"uid", "token"}; null for the other results
     */
    void onResult(int code, String msg, JSONObject data);
}
