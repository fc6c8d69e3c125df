package com.tygrm.sdk.bean;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * A login's account id and token.
 */
public class TYRLoginBean {
    private final String sID;
    private final String token;

    public TYRLoginBean(String sID, String token) {
        this.sID = sID;
        this.token = token;
    }

    public String getsID() {
        return sID;
    }

    public String getToken() {
        return token;
    }
}
