package com.cylara.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs shell commands with sh -c.
 */
public final class ShellUtils {
    private static final String TAG = "ShellUtils";
    private static final ShellUtils INSTANCE = new ShellUtils();

    private ShellUtils() {
    }

    public static ShellUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Runs cmd and waits for it to end. Returns its exit code, or -1 when it could not run.
     */
    public int exec(String cmd) {
        try {
            // Merging stderr into stdout leaves one pipe to drain, so the child cannot block on an
            // unread stderr.
            Process process = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                // Output is read to the end before waitFor, because a child writing into a full
                // pipe would never exit. All of it is held in memory.
                FileUtils.copy(in, output);
            }
            int code = process.waitFor();
            if (code != 0) {
                Log.error(TAG, cmd + " exited " + code + ": " + output);
            }
            return code;
        } catch (IOException e) {
            Log.error(TAG, cmd + ": " + e);
            return -1;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see the interruption; the child
            // is left running.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
