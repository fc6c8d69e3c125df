package com.zallevan.client.request;

/**
 * The signed-in member, set by whoever signs in.
 */
public final class Member {

    private static final Member INSTANCE = new Member();

    /**
     * Volatile, so a sign-in on one thread is seen by others; null before any sign-in.
     */
    private volatile String memId;

    public static Member getInstance() {
        return INSTANCE;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }
}
