/*
 * Decrypts an AES payload, using the key string both as the secret key and, through its hash, as
 * the source of the IV.
 */
package com.mob.secverify.pure.core.ope.verify;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.mob.secverify.util.HashUtils;

public class AesDecryptor {

    public static String decrypt(String data, String key) throws Throwable {
        // Both ends can rebuild the IV from the key alone: it is the first 16 characters of the
        // upper-cased hash.
        String ivStr = HashUtils.hash(key).toUpperCase().substring(0, 16);
        IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
        SecretKeySpec sky = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance(new String(StringDecoder.decode("QUVTL0NCQy9QS0NTNVBhZGRpbmc=")));
        cipher.init(Cipher.DECRYPT_MODE, sky, iv);
        byte[] decrypted = cipher.doFinal(BytesEncoder.toBytes(data));
        return new String(decrypted);
    }
}
