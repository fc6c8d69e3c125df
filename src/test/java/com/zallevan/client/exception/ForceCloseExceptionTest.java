/*
 * Checks that a retry loop already running in RetryHelper ends once a ForceCloseException has been
 * constructed, and that the exception returns the code, message, origin code, origin data and
 * content it was built with. The retry runs on its own thread, and the latch makes sure its first
 * attempt has happened before the exception is created.
 */
package com.zallevan.client.exception;

import static org.junit.Assert.*;

import com.zallevan.client.player.RetryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ForceCloseExceptionTest {

    @Test
    public void carriesItsPartsAndStopsRetries() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        CountDownLatch started = new CountDownLatch(1);
        Thread retrying = new Thread(() -> {
            try {
                RetryHelper.getInstance().retry(() -> {
                    attempts.incrementAndGet();
                    started.countDown();
                    return null;
                }, 100, 10_000);
            } catch (Exception ignored) {
            }
        });
        retrying.start();
        started.await();

        ForceCloseException e = new ForceCloseException(5021308, "closed", "E1", "{}", "detail");
        // The thread must end within 3 seconds having made exactly one attempt.
        retrying.join(3000);
        assertFalse(retrying.isAlive());
        assertEquals(1, attempts.get());

        assertEquals(5021308, e.getErrCode());
        assertEquals("closed", e.getMessage());
        assertEquals("E1", e.getOriginCode());
        assertEquals("{}", e.getOriginData());
        assertEquals("detail", e.getExpContent());
        // The two-argument constructor leaves the origin code as an empty string.
        assertEquals("", new ForceCloseException(1, "m").getOriginCode());
    }
}
