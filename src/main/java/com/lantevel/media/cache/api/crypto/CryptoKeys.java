/*
 * Turns the two Base64 key texts built into the class into RSA key objects. encryptKey parses the
 * server's public key from an X.509 encoding, and signKey parses the app's private key from a
 * PKCS#8 encoding. Both parse the text anew on every call. publicKey and privateKey apply the same
 * parsing to any Base64 key text given to them, and StringUtils.decrypt uses signKey to open a
 * reply key.
 */
package com.lantevel.media.cache.api.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * The app's RSA keys: the server's public key, which random keys are encrypted to, and the app's
 * own private key, which signs tickets and opens the key of an encrypted reply. The server holds
 * the other halves.
 */
public final class CryptoKeys {
    /**
     * An X.509 SubjectPublicKeyInfo encoding in standard Base64, read only by encryptKey.
     */
    private static final String SERVER_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApqxA//e5RNhcqjOWzdeCsEWMTgdCyE7aE5TqeRvoIkGP+aQZAqZhKNKxVXNJ+r56f6s6usKYarHp6KS/dxtpJJlVqvMeZaHUIlP6NF1Rom3gBxVP0qsZAtLg3XIi6g0uFFjFwmAIHl2sTqwow9FzIjT1+o576tZhj4d8/YWiV0QrGRCGiYnQyJsuLx0DMzhaPcI9F45W4DD05rSh0DD4yojD+H9/A2uoFxInyRNxnKrjjZNx8WN63QXzc9n53tVbDwOAM8jw1Xlc9B6ZoyF7gpCz6TSmdHD84PbUAZd0twBbWNylHlHNMkMAeBPcNVtqWzn0uIjdkx3hQLf9QTs2IQIDAQAB";
    /**
     * A PKCS#8 private key in standard Base64, read only by signKey. It must stay matched with the
     * public half the server holds, or tickets signed with it fail to verify and reply keys
     * encrypted to it fail to open.
     */
    private static final String APP_PRIVATE = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDQJxnLgj1RKyqjd6ZWDqJQeLMke4r5/RA4jSrvPcS/WS6Hsdu0jtNjNjztAM/8UFvjRoWUpmS+1CwVpcEWGmHRTNK0rKtN1gVhINHRHccN81X7xjJ0nu9n+v+BD+ih+L2jYuGv75/mWM47QGLqkb3JpwtewFnVadqcS2LCHqBJkJQN67AETjs8wg/gjJHZSjuTviB031vhOn5OAevXyHBAE1KtD97w9HtiU2bcse7P89Rnj0cISS5FBMRBaTqkGfxR9PJLsmgWp1tE36COmN3Us+3BthKTXOm8C7DB2dDUnJcH0y1ErduVPSNhYzy7E4duB3fccVPynrPVWyLvVHUlKlECLOXRijZIOxsgQlyC6E4cJWIzfCecErrt8aNKlACEd2hIbe1MCPcUMC73LSDzrYftRfszsbzGcmcoaI+SxRohpYwjH92vAZq64nECJ2sxCeeYT5T0kwZ/uE56NldqALBldIhjLe8NyKi4fVUKfAThU+LPVYt0QLM38+r4+Ed/h7IsZkhCXNc4dBMXHZIILWNOeiTFAgvtrkQBt2pDgl/nOPzI17jEac/DHM5T6QZ+15NGI4cBGcjR8LMLP4rPmBSDkTLPI3yPVe4PdApi3MYwG7aon9SeXOETLPoUIu2HQoPfr8mmESNYyzXMnXtfPkDOKfu+STKmBymo12ZU4CNSGyfNOYoMvWPYgOQQA/dkKZvJbTpTeixxXqHayV/3FOoKrBC0GZ8c23s+xP3c3/e8RI8D84q7iIxHtjLIo4f3S0mUUvJFyX6qccoXDei3hC7vV6ifGwfYoXUY7IgPqJSjckEjpCEQlSprL2p4VUD7IO/nY73RiA3+kYSyy97P9Av8nL6w0rEsioTrppPRtFG7k8ASAZHYw1GfJeMahrL7pEI+Fb0kjAw5QW/Bgeamt6gVQlOLvsI4oNoNvbKH53E6+HOt6gTqEfzrUObZ5oI2KbSDbwJkk6LxLZ9hgX8eTUlx2hynU1UG7kxzIFIyH56P5croTD/YFVfLbHJq9aELNLYDa1e59+5t8iCuvMax5OHVjGTzFIHEz9lDXEAVB95rLLKan9YvRIOtmX6SH/1VHdRpbTvi1v5L48Qk/5ZYUk9gNMvri8ldgp52O2A/epOzQOgtmdiKOhENRycjH+f83/D85O1ZSXf7scY3DxIV9Jvejp4cYE6Z6NAfsSOEAd7BSlEBaLvlx2T4QIE5Rys1cZU12tQFnWGpUHa/9yAeHj8IUfZeO6qnux5YaBWOCqxXfXP+bgABWT0Q8VKQEz4z49aImlv7nvmyIlfEft4D4icNvCVH3UsDq0Hp41Jvk86CiVZquDIEgtfciGj0Dkq8z+o9/sezLG3kuKv8EUldXKQN30GHM1I/e7C68z6idfG6MbFD+I14mZGAdYspesEdsTnnQA/mWQB+aiey9Nxk/+WpLeV9DTt6tUGK0LMSjRC9wrzUKTYgyeekeOsr2PlHcMGmVGsde0Qq/BCJb6oWkPvoAMdaGerrQzIV44A8C54cZbz5T1glNEZL6kRTYxAvEMjTJy/k5wQFtXLsJaBP4nRCRJ+Cucz9m2mI";

    /**
     * Builds a new key object on each call, so callers that use it often can keep the result.
     */
    public static PublicKey encryptKey() throws GeneralSecurityException {
        return publicKey(SERVER_PUBLIC);
    }

    /**
     * Likewise parses anew on each call. Crypto.sign and Crypto.decrypt take this key directly.
     */
    public static PrivateKey signKey() throws GeneralSecurityException {
        return privateKey(APP_PRIVATE);
    }

    /** An X.509 RSA public key in Base64. */
    public static PublicKey publicKey(String base64) throws GeneralSecurityException {
        // Uses the standard Base64 decoder, not the URL-safe or MIME one. Text with '-', '_' or
        // line breaks throws IllegalArgumentException, which is not a GeneralSecurityException and
        // escapes the throws clause. Bytes that decode but are not a valid X.509 key give
        // InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    /** A PKCS#8 RSA private key in Base64. */
    public static PrivateKey privateKey(String base64) throws GeneralSecurityException {
        // The bytes must be PKCS#8. A bare PKCS#1 RSA private key body fails here with
        // InvalidKeySpecException, and the same Base64 rules as publicKey apply.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }
}
