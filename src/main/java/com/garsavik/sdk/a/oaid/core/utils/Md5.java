/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the lowercase hex digest.
 */
package com.garsavik.sdk.a.oaid.core.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5 {

    /**
     * @param input 加密字符串
     * @return md5加密结果
     */
    public static String getMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 reads the digest as non-negative, and %032x keeps leading zeros, so the
            // result is 32 characters; null input yields an empty string.
            BigInteger bigInt = new BigInteger(1, md.digest(input.getBytes(StandardCharsets.UTF_8)));
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            return "";
        }
    }
}
