package com.lantevel.media.cache;

import com.lantevel.media.cache.api.crypto.CryptoKeys;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/** Encryption to the server for payloads longer than RSA takes. */
public final class Crypto {
    /**
     * A fresh 32-byte key RSA-encrypted to the server (256 bytes), then the data sealed with that
     * key by api.crypto.Crypto.encryptBody. Null if it fails.
     */
    public static byte[] encrypt(byte[] data) {
        try {
            byte[] key = StringUtils.getRandomString(32).getBytes(StandardCharsets.UTF_8);
            byte[] head = com.lantevel.media.cache.api.crypto.Crypto.encrypt(key, CryptoKeys.encryptKey());
            byte[] body = com.lantevel.media.cache.api.crypto.Crypto.encryptBody(data, key);
            return ByteBuffer.allocate(head.length + body.length).put(head).put(body).array();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
