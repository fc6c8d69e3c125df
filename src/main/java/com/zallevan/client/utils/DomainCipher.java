package com.zallevan.client.utils;

import java.security.GeneralSecurityException;

public final class DomainCipher {

    private DomainCipher() {
    }

    /** The backup domain list, comma-separated, decrypted from the server's text with the member id. */
    public static String decryptDomains(String text, String memId) throws GeneralSecurityException {
        return com.cylara.utils.TextCipher.decrypt(memId, text);
    }
}
