package com.mob.secverify.pure.core.ope.verify;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Turns the JSON of request parameters into a query string, pairs joined by separator.
 */
public class ParamJoiner {

    public static String join(String jsonParams, String separator) throws Exception {
        JSONObject obj = new JSONObject(jsonParams);
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(key).append('=').append(URLEncoder.encode(obj.optString(key), "UTF-8"));
        }
        return sb.toString();
    }
}
