/*
 * Static helpers that AES-encrypt and decrypt strings, carrying the ciphertext as lowercase hex or
 * URL-safe Base64, plus a separate Base64 price-encryption helper and an MD5 wrapper. The key is
 * taken straight from the key string's bytes, so both sides must use the same key string and the
 * same isReturnHex choice. The cipher methods catch their exceptions and return "" on failure.
 */
package com.garsavik.sdk.a.union.core.http.convert.bayes;

import android.text.TextUtils;
import android.util.Base64;

import com.garsavik.foundation.util.CommonUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESDigestUtil {
    private static final char[] DIGITS_LOWER = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };

    /**
     * Returns "" when AES rejects the key's byte length, when the hex or Base64 is malformed, or
     * when decryption fails, so callers cannot tell a failure from an empty plaintext.
     */
    public static String decryptAES(String value, String key, boolean isReturnHex) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey);

            if (isReturnHex) {
                return new String(cipher.doFinal(hex2bytes(value)));
            } else {
                return new String(cipher.doFinal(decodeBase64(value)));
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads two characters per byte, high nibble first: "1f" gives 1*16+15 = 31. An odd-length
     * string drops its last character, and a non-hex character throws NumberFormatException.
     */
    public static byte[] hex2bytes(String hex) {
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 1), 16) * 16
                    + Integer.parseInt(hex.substring(2 * i + 1, 2 * i + 2), 16));
        }

        return bts;
    }

    public static char[] bytes2hex(byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking the int-promoted byte keeps sign extension out, so byte 0xAB (-85) yields
            // 'a' then 'b'.
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return out;
    }

    public static String encryptAES(String value, String key, boolean isReturnHex) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skey);

            if (isReturnHex) {
                return new String(bytes2hex(cipher.doFinal(value.getBytes())));
            } else {
                return encodeBase64(cipher.doFinal(value.getBytes()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Round-trips "1.0": prints the Base64 ciphertext, whether it equals a fixed expected string,
     * and the decrypted text.
     */
    public static void main(String[] args) throws Exception {
        String data = encryptAES("1.0", "AES_KEY_16_BYTES", false);
        System.out.println(data);
        System.out.println(data.equals("KAhdsoyk-3uVGF9mRqTiMA=="));
        String dd = decryptAES(data, "AES_KEY_16_BYTES", false);
        System.out.println(dd);
    }

    /**
     * 价格加密：AES/ECB 加密后 Base64 编码
     */
    public static String pddPirceEncrypt(String key, String value){
        // Takes the key before the value, the reverse of encryptAES, and encodes with the standard
        // alphabet, so its output can contain '+' and '/'; exceptions are swallowed and "" is
        // returned.
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(result, Base64.DEFAULT);

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * base64 编码
     */
    public static String encodeBase64(byte[] bdata) {
        return Base64.encodeToString(bdata, Base64.URL_SAFE);//URL_SAFE是替换+/字符
    }

    /**
     * base64 解码
     */
    public static byte[] decodeBase64(String Base64Value) {
        return Base64.decode(Base64Value, Base64.URL_SAFE);
    }

    /**
     * 获取MD5，空字符串返回空串
     * @param sourceStr 要加密的原始字符串
     * @return MD5
     */
    public static String getMd5(String sourceStr){
        // TextUtils.isEmpty is also true for null, so null input returns "" too.
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        return CommonUtil.getMD5(sourceStr);
    }

}
