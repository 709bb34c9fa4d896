/*
 * Lazily creates one shared TokenAgent and returns it on every call.
 */
package com.garsavik.foundation.util.httputil.security.token;

/**
 * Hands out the app's TokenAgent.
 */
public class TokenFactory {
    private static TokenAgent sTokenAgent;

    /**
     * synchronized makes sure concurrent first calls create only one instance.
     */
    public static synchronized TokenAgent getTokenAgent() {
        if (sTokenAgent == null) {
            sTokenAgent = new SecretImpl();
        }
        return sTokenAgent;
    }
}
