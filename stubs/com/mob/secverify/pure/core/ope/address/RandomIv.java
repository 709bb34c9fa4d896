// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.address;

import java.security.SecureRandom;

public class RandomIv {

    /** 16 random bytes, an AES IV. */
    public static byte[] generate() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return iv;
    }
}
