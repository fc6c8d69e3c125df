package com.zallevan.client.player;

import java.util.concurrent.Callable;

/**
 * Runs the retrying requests and stops them all at once when the session is force-closed.
 */
public final class RetryHelper {

    private static final RetryHelper INSTANCE = new RetryHelper();

    /** Counts the calls to stopAll; a retry loop stops once it changes. */
    private int stops;

    public static RetryHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Stops pending retries: every loop running now makes no further attempt and returns.
     */
    public synchronized void stopAll() {
        stops++;
        notifyAll();
    }

    /**
     * Calls attempt up to maxAttempts times, waiting intervalMs between calls, until it returns
     * non-null. A null or a thrown exception counts as a failed attempt. Returns null when the
     * attempts are used up or stopAll stopped the loop; the last attempt's exception, if it
     * threw, is passed on.
     */
    public <T> T retry(Callable<T> attempt, int maxAttempts, long intervalMs) throws Exception {
        int stopsAtStart;
        synchronized (this) {
            // Snapshot taken before the first attempt: only stopAll calls after this point stop
            // this loop.
            stopsAtStart = stops;
        }
        Exception last = null;
        for (int i = 0; i < maxAttempts; i++) {
            // There is no pause before the first attempt. For example, 3 failed attempts at 500 ms
            // wait at least 1000 ms in total. maxAttempts of 0 or less returns null without
            // calling attempt.
            if (i > 0 && !pause(stopsAtStart, intervalMs)) {
                return null;
            }
            try {
                // Reset so an earlier exception is not thrown after a later attempt returned null.
                last = null;
                T result = attempt.call();
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        return null;
    }

    /** Waits intervalMs; false when stopAll was called since the loop started. */
    private synchronized boolean pause(int stopsAtStart, long intervalMs) throws InterruptedException {
        // wait releases the monitor, so stopAll can enter while this waits. An interrupt ends the
        // wait by throwing out of retry.
        long end = System.currentTimeMillis() + intervalMs;
        long left;
        // Loops because wait can return early, and recomputes left so the total stays intervalMs.
        // The > 0 test also keeps wait(0), which waits indefinitely, from happening.
        while (stops == stopsAtStart && (left = end - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        // Checked again because the time can run out just as stopAll is called.
        return stops == stopsAtStart;
    }
}
