package com.garsavik.foundation.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a text for transport or storage (getVideoMinfo) and unwraps it (revertVideoMinfo): Base64
 * of the UTF-8 bytes.
 */
public class QzkkUtil {

    public static String getVideoMinfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns null for a text that is not Base64.
     */
    public static String revertVideoMinfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
