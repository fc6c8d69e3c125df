/*
 * Holds one API category's endpoint, signing setup and credentials, and sends signed JSON POST
 * requests. The Builder collects the fixed settings, and build() copies them into the final
 * fields. The setters swap headers and credentials at any time, and each request reads their
 * current values. request builds the header map, signs a newline-joined string with the Signer,
 * then posts the body and reads the whole response into an HttpResponse.
 */
package com.sq.api;

import com.sq.api.core.HttpResponse;
import com.sq.api.sign.Signer;
import com.cylara.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The api config of one category: where its requests go, how they are signed, and the common
 * headers and user credentials they carry. Built by {@link Builder}, kept in {@link ApiManager}.
 */
public class ApiConfig {

    final String category;
    private final String host;
    private final String signBasePath;
    private final int connectTimeout;
    private final String appKey;
    private final int readTimeout;
    private final Signer signer;
    /**
     * Replaced as a whole and never changed in place, so a request copying it sees one complete
     * set.
     */
    private volatile Map<String, String> headers = new HashMap<>();
    private volatile String userToken;
    private volatile String userId;
    private volatile String accessToken;
    private volatile String secretKey;

    private ApiConfig(Builder builder) {
        category = builder.category;
        host = builder.host;
        signBasePath = builder.signBasePath;
        connectTimeout = builder.connectTimeout;
        appKey = builder.appKey;
        readTimeout = builder.readTimeout;
        signer = builder.signer;
    }

    /** The common headers of the next requests. */
    public void setHeaders(Map<String, String> headers) {
        // Copies the map, so later changes by the caller do not reach requests; a null map throws.
        this.headers = new HashMap<>(headers);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Posts the JSON body to host + path with the common headers, the credentials and a
     * signature over the signing path, app key, time, nonce, body and the user's secret key.
     */
    public HttpResponse request(String path, String body) throws IOException {
        // The fixed headers are put after the common ones, so a common header with the same name
        // is overridden.
        Map<String, String> all = new HashMap<>(headers);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A fresh time and random nonce change the signed text on every call.
        String nonce = UUID.randomUUID().toString();
        all.put("Content-Type", "application/json; charset=utf-8");
        all.put("APP_KEY", appKey);
        all.put("USER_ID", userId);
        all.put("USER_TOKEN", userToken);
        all.put("ACCESS_TOKEN", accessToken);
        all.put("TIMESTAMP", timestamp);
        all.put("NONCE", nonce);
        // The signed text is the sign base path joined to path without its leading slash, then app
        // key, timestamp, nonce and body, each on a new line, with the secret key appended
        // directly when set; e.g. base "/v1/" and path "/user/info" give "/v1/user/info".
        all.put("SIGN", signer.sign(signBasePath + path.replaceFirst("^/", "") + "\n" + appKey + "\n"
                + timestamp + "\n" + nonce + "\n" + body + (secretKey == null ? "" : secretKey)));

        // The URL is host plus path as given, slash included.
        HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, String> header : all.entrySet()) {
                // Headers whose value is null, such as credentials never set, are left out.
                if (header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Codes of 400 and up read the error stream, which can be null; the body is then
            // empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                FileUtils.copy(in, bytes);
                in.close();
            }
            return new HttpResponse(code, bytes.toByteArray());
        } finally {
            // Releases the connection whether the request returns or throws.
            conn.disconnect();
        }
    }

    /**
     * Builds the config of a category.
     */
    public static class Builder {
        private final String category;
        private String host;
        private String signBasePath;
        private int connectTimeout;
        private String appKey;
        private int readTimeout;
        private Signer signer;

        public Builder(String category) {
            this.category = category;
        }

        /** The host the request paths are joined to. */
        public Builder host(String host) {
            this.host = host;
            return this;
        }

        /** The base the signed path starts with. */
        public Builder signBasePath(String signBasePath) {
            this.signBasePath = signBasePath;
            return this;
        }

        /** Connect timeout in ms. */
        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /** Read timeout in ms. */
        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder signer(Signer signer) {
            this.signer = signer;
            return this;
        }

        /**
         * Fields never set stay null or 0; a timeout of 0 means no timeout for HttpURLConnection.
         */
        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
