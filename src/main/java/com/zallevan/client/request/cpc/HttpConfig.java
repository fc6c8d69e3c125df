package com.zallevan.client.request.cpc;

/**
 * Settings shared by the request classes.
 */
public final class HttpConfig {

    /** The server environment a request class talks to. */
    public enum CloudEnv {
        TEST, PRE, PROD
    }

    /**
     * Only static settings, so no instances are made.
     */
    private HttpConfig() {
    }

    /** Connect timeout of the api configs, in ms. */
    public static int getConnectTimeout() {
        // That is 10 s to connect; the read timeout below is 15 s. Both are fixed.
        return 10_000;
    }

    /** Read timeout of the api configs, in ms. */
    public static int getReadTimeout() {
        return 15_000;
    }

    /** Whether a config that is built on demand counts as the SDK's own init. */
    public static boolean isInitSdk() {
        return true;
    }
}
