/*
 * Computes an HMAC-SHA256 signature over the UTF-8 bytes of a text, keyed with the UTF-8 bytes of
 * the key fixed at construction, and returns it as hex.
 */
package com.sq.api.sign;

import com.cylara.utils.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests with a shared key: HMAC-SHA256 of the text, as hex.
 */
public class Signer {

    private final String key;

    public Signer(String key) {
        this.key = key;
    }

    public String sign(String text) {
        try {
            // A new Mac is built on every call, so calls to sign share no mutable state.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexUtils.toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
