/*
 * Checks the encrypted SharedPreferences storage in CacheUtils and the domain cache kept by
 * DomainHelper. Writes are queued, so each test waits with awaitStored until a value lands before
 * reading the raw text or building a new reader. The first test round-trips a string and a map of
 * per-phone bundles, then clears them. The second persists backup and worker domains and reloads
 * them through a fresh DomainHelper. It then checks that an invalid list is refused without
 * replacing the stored one.
 */
package com.zallevan.client.cache;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.Member;
import com.cylara.utils.TextCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes run on the executor: wait until the key is stored. */
    static String awaitStored(SharedPreferences prefs, String key) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds; returns null if the key never appears,
        // which makes the following assertions fail.
        for (int i = 0; i < 500 && prefs.getString(key, null) == null; i++) {
            Thread.sleep(10);
        }
        return prefs.getString(key, null);
    }

    @Test
    public void stringAndPhoneBundlesRoundTripEncrypted() throws Exception {
        CacheUtils cache = CacheUtils.getInstance();
        cache.init(context);
        SharedPreferences prefs = context.getSharedPreferences("cacheTest", Context.MODE_PRIVATE);

        // writeString returns true before the value is necessarily stored; the stored text must
        // differ from the plain value, while readString gives the plain value back.
        assertTrue(cache.writeString(prefs, "token", "secret-token"));
        String stored = awaitStored(prefs, "token");
        assertNotEquals("secret-token", stored);
        assertEquals("secret-token", cache.readString(prefs, "token"));

        Bundle one = new Bundle();
        one.putInt("level", 3);
        one.putBoolean("vip", true);
        one.putLong("balance", -5L);
        one.putDouble("ratio", 1.5);
        one.putString("uuid", "a1-b2");
        one.putString("tail", "x-");
        one.putFloat("scale", 0.5f);
        Bundle two = new Bundle();
        two.putString("pkgName", "com.game");
        one.putBundle("inner", two);
        // Bundles with several value types, a nested bundle and a Bundle array go in, and the
        // stored text must not contain the plain package name.
        one.putParcelableArray("list", new Bundle[] {two});
        Map<String, Bundle> phones = new HashMap<>();
        phones.put("p1", one);
        phones.put("p2", two);
        assertTrue(cache.writeBundles(prefs, "phones", phones));
        assertFalse(awaitStored(prefs, "phones").contains("com.game"));

        Map<String, Bundle> read = cache.readBundles(prefs, "phones");
        assertEquals(2, read.size());
        Bundle back = read.get("p1");
        assertEquals(3, back.getInt("level"));
        assertTrue(back.getBoolean("vip"));
        assertEquals(-5L, back.getLong("balance"));
        assertEquals(1.5, back.getDouble("ratio"), 0);
        assertEquals("a1-b2", back.getString("uuid"));
        assertEquals("x-", back.getString("tail"));
        assertEquals(0.5f, back.getFloat("scale"), 0);
        // A nested Bundle comes back as its JSON text, while the Bundle array comes back as
        // Bundles.
        assertEquals("{\"pkgName\":\"com.game\"}", back.getString("inner"));
        assertEquals("com.game", ((Bundle) back.getParcelableArray("list")[0]).getString("pkgName"));
        assertEquals("com.game", read.get("p2").getString("pkgName"));

        // Writing an empty map clears the store: the loop waits for the unrelated token key to
        // vanish too, after which both reads return null.
        cache.writeBundles(prefs, "phones", new HashMap<>());
        for (int i = 0; i < 500 && prefs.contains("token"); i++) {
            Thread.sleep(10);
        }
        assertNull(cache.readBundles(prefs, "phones"));
        assertNull(cache.readString(prefs, "token"));
    }

    @Test
    public void backupDomainsKeptAcrossInitOrRefused() throws Exception {
        Member.getInstance().setMemId("m42");
        // The list is encrypted with the same member id that was just set on Member.
        String list = TextCipher.encrypt("m42", "a.example.com,b.example.org");
        DomainHelper helper = new DomainHelper();
        helper.init(context);
        helper.setBakTopDomainNameToCache(list);
        helper.setLocalAvailableWorkerDomain("worker.example.net");
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_domainCache", 0);
        awaitStored(prefs, "bak_top_domain_name");
        awaitStored(prefs, "local_available_worker_domain");

        // A fresh DomainHelper reading the same preferences file must see both values, so they
        // survive a new init.
        DomainHelper again = new DomainHelper();
        again.init(context);
        assertEquals(Arrays.asList("a.example.com", "b.example.org"), again.getBakTopDomains());
        assertEquals("worker.example.net", again.getLocalAvailableWorkerDomain());

        try {
            // A list whose entries are not valid host names is refused with ForceCloseException
            // code 5021308, and the stored list stays as it was.
            again.setBakTopDomainNameToCache(TextCipher.encrypt("m42", "not a domain,-bad-"));
            fail();
        } catch (ForceCloseException e) {
            assertEquals(5021308, e.getErrCode());
        }
        assertEquals(Arrays.asList("a.example.com", "b.example.org"), again.getBakTopDomains());
    }
}
