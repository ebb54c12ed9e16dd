package com.lantevel.media.cache.api.crypto;

import com.lantevel.media.api.JsonUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

/** The text steps of the request signature, and the body of a POST, PUT or DELETE. */
public final class SignUtils {
    /**
     * The params as JSON, sealed with Crypto.encryptBody under the request's random key, in Base64.
     * Null if sealing fails.
     */
    public static byte[] buildBody(Map<String, ?> params, String random) {
        try {
            byte[] json = JsonUtils.toJson(params).getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encode(Crypto.encryptBody(json, random.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** SHA-256 of the UTF-8 text, 64 lower-case hex digits. */
    public static String hash(String text) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, sha));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Signature-Secret form of an encrypted key: the text reversed (so it is its own inverse). */
    public static String encodeSecret(String secret) {
        return new StringBuilder(secret).reverse().toString();
    }
}
