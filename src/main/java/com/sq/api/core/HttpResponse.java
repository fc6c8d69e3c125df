package com.sq.api.core;

import java.nio.charset.StandardCharsets;

/**
 * One answer of the server: its HTTP status and body.
 */
public class HttpResponse {

    private final int code;
    private final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        // The array is stored as given, not copied.
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /** The body as UTF-8 text. */
    public String getBodyByteString() {
        // Decodes again on each call; invalid UTF-8 bytes become replacement characters.
        return new String(body, StandardCharsets.UTF_8);
    }
}
