package com.lantevel.media.cache.api.crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request protocol's primitives: RSA (PKCS#1 v1.5) carries the per-request random key,
 * SHA256withRSA signs it into the ticket, and AES-GCM with that key (its 32 bytes, a 12-byte IV in
 * front of the cipher text) seals bodies.
 */
public final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] encrypt(byte[] data, Key key) throws GeneralSecurityException {
        return rsa(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, Key key) throws GeneralSecurityException {
        return rsa(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] rsa(int mode, byte[] data, Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    /** The signature in Base64. */
    public static String sign(byte[] data, PrivateKey key) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean verify(byte[] data, String sign, PublicKey key) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update(data);
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    public static byte[] encryptBody(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return ByteBuffer.allocate(12 + cipher.getOutputSize(data.length)).put(iv).put(cipher.doFinal(data)).array();
    }

    /** Fails if the data was not sealed with this key or was changed. */
    public static byte[] decryptBody(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
