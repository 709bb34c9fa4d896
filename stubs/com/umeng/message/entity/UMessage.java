// Stands in for the Umeng push SDK's UMessage (not served by any registry): a message built from
// its JSON; "extra" holds the custom key/value pairs, null when the JSON has none.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra;

    public UMessage(JSONObject json) {
        JSONObject extraJson = json == null ? null : json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
