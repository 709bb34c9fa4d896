/*
 * Computes an HMAC-MD5 over raw bytes with a UTF-8 key and returns the digest as hex text.
 */
package com.garsavik.foundation.util.httputil.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 as lowercase hex.
 */
public class HmacMd5Helper {

    /**
     * Throws (unchecked) for a null or empty key.
     */
    public static String hmacMd5Hex(byte[] data, String key) {
        byte[] digest;
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            digest = mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Crypto setup failures are rethrown unchecked, so callers see no checked exception.
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        // The 16-byte MD5 digest becomes 32 characters; & 0xff stops a negative byte such as -1
        // from sign-extending, so it prints as "ff".
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
