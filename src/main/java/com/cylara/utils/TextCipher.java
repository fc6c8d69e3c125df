package com.cylara.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text cipher for cached data: AES-GCM under the SHA-256 of the key text, stored as Base64 of
 * the random IV followed by the cipher text.
 */
public final class TextCipher {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * SecureRandom is safe to share across threads, so one instance serves every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private TextCipher() {
    }

    /** Encrypts plain under key; null when it cannot. */
    public static String encrypt(String key, String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV is drawn for each message, because GCM must never reuse an IV
            // under the same key.
            RANDOM.nextBytes(iv);
            // A Cipher is not thread-safe, so a new one is made per call.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is 12 IV bytes, then the cipher text with its 16-byte tag. For example,
            // "hi" gives 30 bytes, which is 40 Base64 characters.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.error("TextCipher", "encrypt failed " + e);
            return null;
        }
    }

    /** Decrypts text made by encrypt(key, plain); throws on a wrong key or damaged text. */
    public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
        // Malformed Base64 throws IllegalArgumentException, not GeneralSecurityException.
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        // At least one byte must follow the IV; anything shorter is rejected before the cipher is
        // set up.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        // A wrong key or altered bytes fail the tag check with AEADBadTagException, a
        // GeneralSecurityException.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // Hashing always yields 32 bytes, so any key text becomes an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
