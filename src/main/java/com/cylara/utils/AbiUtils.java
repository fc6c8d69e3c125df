package com.cylara.utils;

/**
 * The CPU ABI the SDK's native libraries are picked for; one rule with StreamSdkQ.StreamSdkW().
 */
public final class AbiUtils {
    private AbiUtils() {
    }

    public static String getCpuAbi() {
        return StreamSdkQ.StreamSdkW();
    }
}
