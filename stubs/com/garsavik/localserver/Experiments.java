/*
 * Stands in for the app's experiment API (ExpConstant.HOST): expRandom draws each device's
 * values exp1..exp10 (1-100) once and keeps them; expConfigs answers each asked key that
 * experiments.json holds (its expP and its variants with their w), and nothing for a key it lacks.
 */
package com.garsavik.localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class Experiments {

    private final JSONObject configs;
    private final Random random = new Random();
    /** The values drawn per device (ContentApi.deviceKey). */
    private final Map<String, JSONObject> values = new HashMap<>();

    Experiments(JSONObject configs) {
        this.configs = configs;
    }

    synchronized boolean handle(LocalServer.Call call) {
        JSONObject body = call.json();
        if (call.path.equals("/api/exp/expRandom")) {
            String device = ContentApi.deviceKey(body);
            JSONObject drawn = values.get(device);
            if (drawn == null) {
                drawn = new JSONObject(true);
                for (int i = 1; i <= 10; i++) {
                    drawn.put("exp" + i, 1 + random.nextInt(100));
                }
                values.put(device, drawn);
            }
            call.ok(drawn);
        } else if (call.path.equals("/api/exp/expConfigs")) {
            JSONArray answer = new JSONArray();
            JSONArray keys = body.getJSONArray("expKeys");
            for (int i = 0; keys != null && i < keys.size(); i++) {
                JSONObject config = configs.getJSONObject(keys.getString(i));
                if (config != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("expKey", keys.getString(i));
                    item.putAll(config);
                    answer.add(item);
                }
            }
            call.ok(answer);
        } else {
            return false;
        }
        return true;
    }
}
