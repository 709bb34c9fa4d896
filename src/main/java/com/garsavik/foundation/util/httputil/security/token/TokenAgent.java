package com.garsavik.foundation.util.httputil.security.token;

/**
 * Gives the signing secret of a token.
 */
public interface TokenAgent {
    String getSecretKey(String token);
}
