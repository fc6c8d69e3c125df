package com.zallevan.client.api;

/**
 * The requests of the shared-phone api, each with its path.
 */
public enum CloudShareApiType {
    /**
     * Paths start with a slash; ApiConfig joins them to the host unchanged.
     */
    CREATE_SHARE("/clientapi/cp/v1/user/share/create"),
    ACCEPT_SHARE("/clientapi/cp/v1/user/share/accept"),
    CANCEL_SHARE("/clientapi/cp/v1/user/share/cancel");

    public final String path;

    CloudShareApiType(String path) {
        this.path = path;
    }
}
