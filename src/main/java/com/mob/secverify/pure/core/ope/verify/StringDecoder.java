package com.mob.secverify.pure.core.ope.verify;

/**
 * Stands where the carrier code turns its hidden constants back into text. Those strings are not
 * decoded here: a call fails, so the AES step that needs one is never reached.
 */
public class StringDecoder {

    public static byte[] decode(String hidden) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
