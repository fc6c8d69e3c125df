/*
 * Keeps a list of backup top domains and one worker domain, loading both from a package-specific
 * preferences file in init and updating them through setters that ignore empty or unchanged
 * values. Backup domains are stored as the encrypted text they arrive in and decrypted with the
 * member id each time they are parsed, while the worker domain is stored through CacheUtils'
 * default encryption. init must run first because it sets prefs; until then the setters update the
 * fields, but their queued writes find a null prefs and store nothing.
 */
package com.zallevan.client.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.HttpDomainHelper;
import com.cylara.utils.Log;
import com.zallevan.client.request.Member;
import com.zallevan.client.utils.DomainCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the backup top domains and the local available worker domain in a preferences cache.
 */
public final class DomainHelper {
    private static final String BAK_TOP_DOMAIN_NAME = "bak_top_domain_name";
    private static final String LOCAL_AVAILABLE_WORKER_DOMAIN = "local_available_worker_domain";

    public static class Holder {
        public static final DomainHelper INSTANCE = new DomainHelper();
    }

    /**
     * The raw encrypted text is kept so a later setBakTopDomainNameToCache with identical text can
     * return early without decrypting or validating again.
     */
    public String bakTopDomainNameEncrypt;
    public List<String> bakTopDomains;
    public String localAvailableWorkerDomain;
    public SharedPreferences prefs;

    public static DomainHelper getInstance() {
        return DomainHelper.Holder.INSTANCE;
    }

    public DomainHelper() { }

    public String getLocalAvailableWorkerDomain() {
        return localAvailableWorkerDomain;
    }

    /**
     * The field changes at once, while the preference write runs later on the CacheUtils executor;
     * any exception is logged and swallowed.
     */
    public void setLocalAvailableWorkerDomain(String workerDomain) {
        try {

            if (!TextUtils.isEmpty(workerDomain)) {
                if (workerDomain.equals(localAvailableWorkerDomain)) {
                    Log.info("DomainHelper","setLocalAvailableWorkerDomain same with the local config return ");
                    return;
                }

                localAvailableWorkerDomain = workerDomain;
                CacheUtils.getInstance().writeString(prefs, LOCAL_AVAILABLE_WORKER_DOMAIN, workerDomain);
            }
        } catch (Exception e) {
            Log.info("DomainHelper", " setLocalAvailableWorkerDomain failed " + e.getMessage());
        }
    }

    public List<String> getBakTopDomains() {
        return bakTopDomains;
    }

    public void init(Context context){
        try{
            prefs = context.getSharedPreferences(context.getPackageName() + "_domainCache",
                    Context.MODE_PRIVATE);
            // Read without CacheUtils decryption because setBakTopDomainNameToCache stores the
            // text unencrypted by CacheUtils; decoding happens in parseDomains.
            bakTopDomainNameEncrypt = CacheUtils.getInstance().readString(false, prefs, BAK_TOP_DOMAIN_NAME);

            Log.info("DomainHelper", "init bakTopDomainNameEncrypt " + bakTopDomainNameEncrypt);

            if (!TextUtils.isEmpty(bakTopDomainNameEncrypt)) {
                // Decoding uses Member's current member id, so it has to be set before init; if
                // parseDomains fails, bakTopDomains is left unchanged.
                bakTopDomains = parseDomains(bakTopDomainNameEncrypt);
            }

            localAvailableWorkerDomain = CacheUtils.getInstance().readString(prefs, LOCAL_AVAILABLE_WORKER_DOMAIN);

            Log.info("DomainHelper", "init bakTopDomainNameEncrypt " + bakTopDomainNameEncrypt + ", localAvailableWorkerDomain " + localAvailableWorkerDomain);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepted only if at least one decoded domain passes isValidDomain; otherwise
     * ForceCloseException 5021308 is thrown and neither the fields nor the cache change. For
     * example, "a.com,bad" with only a.com valid is accepted and both entries are kept.
     */
    public void setBakTopDomainNameToCache(String bakTopDomainNameEncrypt) throws ForceCloseException {
        if (!TextUtils.isEmpty(bakTopDomainNameEncrypt)) {
            if (bakTopDomainNameEncrypt.equals(this.bakTopDomainNameEncrypt)) {
                Log.info("DomainHelper", "setBakTopDomainNameToCache same with the local config return ");
                return;
            }
            Log.info("DomainHelper", "setBakTopDomainNameToCache bakTopDomainNameEncrypt " + bakTopDomainNameEncrypt);

            List<String> bakTopDomains = parseDomains(bakTopDomainNameEncrypt);

            boolean isAvailable = false;
            if (bakTopDomains != null && bakTopDomains.size() > 0) {
                for (String topDomain : bakTopDomains) {
                    if (HttpDomainHelper.getInstance().isValidDomain(topDomain)) {
                        isAvailable = true;
                    }
                }
            }

            if (!isAvailable) {
                throw new ForceCloseException(5021308, "setBakTopDomainNameToCache error");
            }

            this.bakTopDomainNameEncrypt = bakTopDomainNameEncrypt;
            this.bakTopDomains = bakTopDomains;
            CacheUtils.getInstance().writeString(false, prefs, BAK_TOP_DOMAIN_NAME, bakTopDomainNameEncrypt);
        }

    }

    /**
     * Splits the decrypted text on commas without trimming: "a,,b" gives ["a", "", "b"], and
     * String.split drops trailing empty strings, so "a,b," gives ["a", "b"]. Returns null for
     * empty input or when decryption throws.
     */
    private List<String> parseDomains(final String encryptedDomains) {
        List<String> bakTopDomains = null;
        try {
            if (!TextUtils.isEmpty(encryptedDomains)) {
                String memId = Member.getInstance().getMemId();
                String bakTopDomainText = DomainCipher.decryptDomains(encryptedDomains, memId);

                String[] bakTopDomainArray = bakTopDomainText.split(",");

                if (bakTopDomainArray != null && bakTopDomainArray.length > 0) {
                    bakTopDomains = new ArrayList<>(bakTopDomainArray.length);

                    for (String domainName : bakTopDomainArray) {
                        bakTopDomains.add(domainName);
                    }
                }
            }
        } catch (Exception e) {
            Log.info("DomainHelper", "convertLocalDomainNameArrays error " + e.getMessage());
        }

        return bakTopDomains;
    }
}
