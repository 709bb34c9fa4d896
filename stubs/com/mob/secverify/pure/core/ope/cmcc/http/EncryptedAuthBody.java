// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

/** A request body sealed with a per-request AES key. */
public class EncryptedAuthBody extends JsonBody {

    public void setAesKey(byte[] aesKey) {
        put("aesKey", aesKey);
    }

    public void setAesIv(byte[] aesIv) {
        put("aesIv", aesIv);
    }

    public void setBody(LoginRequestBody body) {
        put("body", body);
    }

    public void setEncrypted(boolean encrypted) {
        put("encrypted", encrypted);
    }

    public void setEncryptedBody(String encryptedBody) {
        put("encryptedBody", encryptedBody);
    }
}
