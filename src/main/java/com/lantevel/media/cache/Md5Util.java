/*
 * Hashes text to an MD5 hex string.
 */
package com.lantevel.media.cache;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /** The MD5 of the text's UTF-8 bytes, 32 lower-case hex digits. */
    public static String encode(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a non-negative number. %032x pads leading zeros, so a
            // digest starting with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
