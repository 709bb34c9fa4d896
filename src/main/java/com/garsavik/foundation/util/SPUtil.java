/*
 * Stores and reads single values in one private preferences file. The value's runtime type picks
 * the typed editor or getter, and anything that is not Integer, Long, Boolean or Float is kept as
 * a string. Each write is applied on its own. A key must be read back with a default of the same
 * type it was written with.
 */
package com.garsavik.foundation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. The stored type follows the value (setParam) or the default
 * (getParam): String, Integer, Long, Boolean or Float; callers cast the result.
 */
public final class SPUtil {
    public static final String FILE_NAME = "blh_share_data";

    private SPUtil() {
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, for example a Double, is stored through toString, so it must be read
            // back with a String default.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() commits to memory at once and writes to disk in the background, and it reports
        // no failure.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A default whose type differs from the stored value throws ClassCastException:
        // setParam(k, 5L) followed by getParam(k, 0) calls getInt on a long.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
