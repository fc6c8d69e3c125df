package com.zallevan.client.request.cpc;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the backup top domains that the server hands out.
 */
public final class HttpDomainHelper {

    private static final HttpDomainHelper INSTANCE = new HttpDomainHelper();

    /** Two or more dot-separated labels of letters, digits and inner hyphens, ending in a letter label. */
    private static final Pattern HOST_NAME = Pattern.compile(
            "(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?");

    public static HttpDomainHelper getInstance() {
        return INSTANCE;
    }

    /** True when topDomain is a well-formed host name; no network is used. */
    public boolean isValidDomain(String topDomain) {
        return !TextUtils.isEmpty(topDomain) && HOST_NAME.matcher(topDomain.trim()).matches();
    }
}
