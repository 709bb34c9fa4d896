/*
 * Looks up the secret key for a token in a fixed in-memory map that the constructor fills; an
 * unknown or null token returns null.
 */
package com.garsavik.foundation.util.httputil.security.token;

import java.util.HashMap;
import java.util.Map;

public class SecretImpl implements TokenAgent {
    private Map<String, String> tokenMap = new HashMap<>();

    protected SecretImpl() {
        tokenMap.put("YOUR_TOKEN_1", "YOUR_SECRET_KEY_1");
        tokenMap.put("YOUR_TOKEN_2", "YOUR_SECRET_KEY_2");
    }

    @Override
    public String getSecretKey(String token) {
        return tokenMap.get(token);
    }
}
