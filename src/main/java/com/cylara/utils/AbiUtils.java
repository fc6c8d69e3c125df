package com.cylara.utils;

/**
 * The CPU ABI the SDK's native libraries are picked for; one rule with AppProcess.getLibCpuAbi().
 */
public final class AbiUtils {
    private AbiUtils() {
    }

    public static String getCpuAbi() {
        // This always gives the same answer as AppProcess.getLibCpuAbi().
        return AppProcess.getLibCpuAbi();
    }
}
