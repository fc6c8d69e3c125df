package com.zallevan.client.utils;

import com.cylara.utils.TextCipher;

import java.security.GeneralSecurityException;

/**
 * Turns the server's encrypted backup domain text into a comma-separated list.
 */
public final class DomainCipher {

    private DomainCipher() {
    }

    /** The backup domain list, comma-separated, decrypted from the server's text with the member id. */
    public static String decryptDomains(String text, String memId) throws GeneralSecurityException {
        // The member id is passed first and the text second.
        return TextCipher.decrypt(memId, text);
    }
}
