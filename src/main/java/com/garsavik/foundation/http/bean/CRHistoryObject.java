/*
 * Records viewing history in the history_info preferences, with one JSON entry per episodeId that
 * holds a play count, a timestamp and the episode in CREpisodeObject's stored form. saveHistory
 * reads the stored count through getTimes, adds one and overwrites the entry. getHistory rebuilds
 * all entries through json2HistoryObject, and clearAll removes every entry.
 */
package com.garsavik.foundation.http.bean;

import android.content.SharedPreferences;

import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CRHistoryObject implements Serializable {

    public long historyts;
    public CREpisodeObject episodeObject;
    /**
     * times and historyts are filled only by json2HistoryObject. Saving takes the count from
     * storage and the timestamp from the clock, not from these fields.
     */
    public int times;

    public CRHistoryObject(CREpisodeObject episodeObject) {
        this.episodeObject = episodeObject;
    }

    private JSONObject toJSONObject() throws JSONException {
        // The stored count is used, not this object's times field. For example, a stored times of
        // 2 is written back as 3, and the first save of an episode writes 1.
        int localTimes = getTimes();
        ++localTimes;
        JSONObject json = new JSONObject()
                .put("times",localTimes)
                .put("historyts",System.currentTimeMillis())
                .put("episodeObject",episodeObject.toJSONObject());

        return json;
    }

    public void saveHistory() {
        // A null episodeObject is only logged and execution continues. toJSONObject then throws,
        // the exception is swallowed below, and nothing is saved.
        if (null == episodeObject) {
           Log.e("Can't saveHistory because episodeObject is not initialized");
        }

        try {
            SharedPreferences sharedPreferences =
                    BeilehuApplication.instance().getSharedPreferences("history_info",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject jsonObject = this.toJSONObject();
            editor.putString(episodeObject.episodeId, jsonObject.toString());
            editor.commit();
            Log.d("saveHistory:" + jsonObject.toString());
        }catch (Exception e){
            //ignore
        }
    }

    private int getTimes() {
        SharedPreferences sharedPreferences =
                BeilehuApplication.instance().getSharedPreferences("history_info",0);
        int ret = 0;
        try {
            // A missing entry makes the JSONObject constructor throw, so the count falls back to
            // 0. An entry without times also gives 0.
            JSONObject cached = new JSONObject(
                    sharedPreferences.getString(episodeObject.episodeId, ""));
            ret =  cached.optInt("times");
        }catch (Exception e){
            //ignore
        }
        return ret;
    }


    public static CRHistoryObject json2HistoryObject(JSONObject jsonObject) {
        // If episodeObject is missing or not an object, the result keeps a null episodeObject with
        // times and historyts at 0.
        CRHistoryObject ret = new CRHistoryObject(null);
        try {
            ret.episodeObject =
                    CREpisodeObject.json2EpisodeObject(jsonObject.getJSONObject("episodeObject"));
            ret.times = jsonObject.optInt("times",0);
            ret.historyts = jsonObject.optLong("historyts");
        } catch (Exception e) {
            //ignore
        }
        return ret;
    }

    public static List<CRHistoryObject> getHistory() {
        List<CRHistoryObject> list = new ArrayList<>();
        SharedPreferences sharedPreferences =
                BeilehuApplication.instance().getSharedPreferences("history_info",0);
        try {
            Map<String, ?> all = sharedPreferences.getAll();
            // An entry that fails to parse ends the loop, and the entries read before it are
            // returned in getAll's unspecified order.
            for (String key : all.keySet()) {
                Log.d("getHistory " + key);
                JSONObject each = new JSONObject(all.get(key).toString());
                list.add(json2HistoryObject(each));
            }
            Log.d("getHistory " + list);
        }catch (Exception e){
            //ignore
        }
        return list;
    }

    public static void clearAll() {
        SharedPreferences sharedPreferences =
                BeilehuApplication.instance().getSharedPreferences("history_info",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in history_info in one edit, and commit writes it synchronously.
        editor.clear();
        editor.commit();
    }


}
