// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

/** A carrier request whose body is sealed (EncryptedAuthBody). */
public class EncryptedHttpRequest extends CarrierHttpRequest {

    public EncryptedHttpRequest(String url, EncryptedAuthBody body, String method, String traceId) {
        super(url, body, method, traceId);
    }
}
