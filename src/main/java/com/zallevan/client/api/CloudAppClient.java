package com.zallevan.client.api;

/**
 * The client-wide settings of the cloud app client.
 */
public final class CloudAppClient {

    /** The cloud type a request sends when the caller gives none. */
    public static String sCloudType = "cloudphone";

    /**
     * Holds static settings only; it has no instances.
     */
    private CloudAppClient() {
    }
}
