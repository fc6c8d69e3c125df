package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * The game's listener. Codes: init 0 fail / 1 ok; login 2 ok / 3 fail; pay 4 ok / 5 fail /
 * 6 cancel / 7 unknown.
 */
public interface TYRSDKListener {
    void onInitChange(int code, String msg);

    void onLoginChange(int code, TYRLoginBean bean);

    void onPayResult(int code, TYRPayBean bean);

    void onLogout();

    /** A null bean means the switch failed. */
    void onSwitchAccount(TYRLoginBean bean);
}
