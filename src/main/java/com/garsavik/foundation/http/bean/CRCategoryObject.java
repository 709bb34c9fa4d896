/*
 * Holds one category of episodes parsed from a server JSON object, building each episode through
 * CREpisodeObject.episodeFromJSONData. Episodes can later be removed one at a time along with
 * their cached video.
 */
package com.garsavik.foundation.http.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRCategoryObject implements Serializable {

    public String categoryId, categoryName, gameType, categoryType, bannerCover;
    public String categoryImageURL = null;
    public Date categoryLastUpdate;
    public ArrayList<CREpisodeObject> episodeItems = new ArrayList<>();
    public int count;


    public long categoryFavoriteDate;


    public static CRCategoryObject categoryFromJSONData(JSONObject jsonObject) {
        CRCategoryObject categoryObject = new CRCategoryObject();
        try {
            // Required keys are read in order. A JSONException from any of them stops parsing,
            // leaves the later fields at their defaults and returns the partly filled object. For
            // example, a missing count leaves count at 0 and the episode list empty.
            categoryObject.categoryId = jsonObject.getInt("subcateid") + "";
            categoryObject.categoryName = jsonObject.getString("subcatename");
            categoryObject.gameType = jsonObject.getString("game") + "";
            categoryObject.categoryType = jsonObject.getString("catetype") + "";
            categoryObject.categoryImageURL = jsonObject.getString("icon") + "";

            // categoryLastUpdate records the time of parsing, not a value from the server.
            categoryObject.categoryLastUpdate = new Date();
            categoryObject.count = Integer.parseInt(jsonObject.getString("count"));
            // bannercover and categoryFavoriteDate are optional: a missing key falls back to a
            // default instead of ending the parse.
            categoryObject.bannerCover = jsonObject.optString("bannercover") + "";
            categoryObject.categoryFavoriteDate = jsonObject.optLong("categoryFavoriteDate");

            //解析items
            ArrayList<CREpisodeObject> items = new ArrayList<>();
            // A missing or unreadable items array keeps the empty list from the constructor. A
            // single bad element (a null from optJSONObject) is skipped, and the other entries are
            // kept.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        items.add(CREpisodeObject.episodeFromJSONData(jsonArray.optJSONObject(i)));
                    } catch (Exception e) {
                        Log.e("CRCategoryObject", "category parse item error at " + i);
                    }
                }
                categoryObject.episodeItems = items;
            } catch (Exception e) {
                Log.e("CRCategoryObject", "category parse items error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryObject;
    }

    /**
     * 根据 index 从列表中删除视频
     * 同时删除该视频的缓存
     */
    public void removeEpisode(int index) {
        // index must be in range. An out-of-range index makes get throw before any cache or list
        // change. The cached video is removed before the list entry.
        CREpisodeObject spCatelogEpisode = episodeItems.get(index);
        spCatelogEpisode.removeCache();
        episodeItems.remove(index);
    }

}
