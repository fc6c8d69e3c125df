package com.zallevan.client.request;

/**
 * The signed-in member, set by whoever signs in.
 */
public final class StreamSdkE {

    private static final StreamSdkE INSTANCE = new StreamSdkE();

    private volatile String memId;

    public static StreamSdkE StreamSdkW() {
        return INSTANCE;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }
}
