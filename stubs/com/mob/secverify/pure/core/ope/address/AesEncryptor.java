// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.address;

/** Seals the request key with the carrier's public key; no carrier key is held here. */
public class AesEncryptor {
    private static final AesEncryptor INSTANCE = new AesEncryptor();

    public static AesEncryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(byte[] key) {
        return "";
    }
}
