/*
 * Represents one video episode. episodeFromJSONData builds it from a server item and checks its
 * download state through CacheManager right away. toJSONObject and json2EpisodeObject convert it
 * to and from the local form stored in the favorite_info preferences, keyed by episodeId. The
 * favorite methods read and write those preferences directly. updateCacheState refreshes the cache
 * state on demand and sets or clears episodeVideoPath at the same time. Equality and hashing use
 * only episodeId, so a server copy and a stored copy with the same id compare equal.
 */
package com.garsavik.foundation.http.bean;

import android.content.SharedPreferences;

import com.garsavik.foundation.CacheManager;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CREpisodeObject implements Serializable {

    /**
     * Starts as NoCache and changes only inside updateCacheState.
     */
    private State mState = State.NoCache;

    public enum State {
        Cached,
        Downloading,
        NoCache
    }

    public String episodeId, episodeName, episodeDesc, episodeThumbURL, episodeThumbURL4x3;
    public String episodeVideoURL, episodeVideoPath;
    public long episodeDate;
    public String episodeChannelId, viewCount, cateId;


    /**
     * Set to the current time by addToFavorite and restored from storage by json2EpisodeObject.
     */
    public long episodeFavoriteDate;
    //服务器发布视频的时间
    public long episodeServerDate;

    //下载完成时间
    public long episodeDownloadDate;


    public static CREpisodeObject episodeFromJSONData(JSONObject jsonObject) {
        CREpisodeObject episodeObject = new CREpisodeObject();
        try {
            // A missing or mistyped required key stops the parse there and skips updateCacheState.
            // The object then keeps the fields set so far and the NoCache state.
            episodeObject.episodeName = jsonObject.getString("title");
            episodeObject.episodeId = jsonObject.getInt("vid") + "";
            episodeObject.episodeThumbURL = jsonObject.getString("image");
            episodeObject.episodeThumbURL4x3 = getImage4x3(jsonObject.getString("image"));
            episodeObject.episodeVideoURL = jsonObject.getString("url");
            episodeObject.viewCount = jsonObject.getString("viewcount");
            episodeObject.cateId = jsonObject.getInt("subcateid") + "";
            episodeObject.episodeChannelId = jsonObject.getString("channelid");
            episodeObject.episodeDesc = jsonObject.getString("desc");
            episodeObject.episodeServerDate = 0;
            episodeObject.updateCacheState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return episodeObject;
    }

    /**
     * Keeps the text before the first '@' and appends a fixed suffix; for example, a.jpg@x and
     * a.jpg both become a.jpg@c_1,... An input made only of '@' characters splits into no elements
     * and is returned unchanged. A null argument throws NullPointerException.
     */
    public static String getImage4x3(String originImageURL) {
        String video = originImageURL;
        String[] array = video.split("@");
        if (array.length >= 1) {
            video = array[0] + "@c_1,x_120,y_0,w_790,h_540%7Cs_0,w_300," +
                    "Q_90,cond_ge";
        }
        return video;
    }


    /**
     * Each favorite_info entry is parsed in turn. The first value that fails to parse ends the
     * loop, and the entries read so far are returned. The list follows the iteration order of
     * getAll's map, which is unspecified.
     */
    public static List<CREpisodeObject> getFavorites() {
        List<CREpisodeObject> list = new ArrayList<>();
        SharedPreferences sharedPreferences =
                BeilehuApplication.instance().getSharedPreferences("favorite_info",0);
        try {
            Map<String, ?> all = sharedPreferences.getAll();
            for (String key : all.keySet()) {
                JSONObject each = new JSONObject(all.get(key).toString());
                list.add(json2EpisodeObject(each));
            }
            Log.d("getFavorites:" + list);
        }catch (Exception e){
            //ignore
        }

        return list;
    }

    public void addToFavorite() {
        try {
            // The timestamp is set before serializing so that it is stored. Writing under the same
            // episodeId overwrites an earlier entry, so adding a favorite again refreshes its
            // date.
            episodeFavoriteDate = System.currentTimeMillis();
            SharedPreferences sharedPreferences =
                    BeilehuApplication.instance().getSharedPreferences("favorite_info",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject jsonObject = this.toJSONObject();
            editor.putString(this.episodeId, jsonObject.toString());
            editor.commit();
            Log.d("saveFavorite:" + jsonObject.toString());
        } catch (Exception e) {
            Log.d("saveFavorite:" + e);
        }
    }

    public boolean isFavorited() {
        try {
            SharedPreferences sharedPreferences =
                    BeilehuApplication.instance().getSharedPreferences("favorite_info", 0);
            // A missing key returns the {} default, which counts as not favorited. Any exception,
            // such as a non-string value under the key, is treated as favorited.
            String s = sharedPreferences.getString(this.episodeId, "{}");
            Log.d("isFavorite: id" + s.toString());
            return !"{}".equals(s);
        } catch (Exception e) {
            return true;
        }
    }

    public void removeFromFavorite() {
        try {
            SharedPreferences sharedPreferences =
                    BeilehuApplication.instance().getSharedPreferences("favorite_info", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(this.episodeId);
            editor.commit();
            Log.d("unsetFavorite: id" + episodeId);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * episodeDate is written as the time of serialization rather than the field's value.
     * episodeThumbURL4x3 and the server and download dates are not written, so they come back as
     * defaults after a round trip through json2EpisodeObject.
     */
    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject()
                .put("episodeId",this.episodeId)
                .put("episodeName",this.episodeName)
                .put("episodeDesc",this.episodeDesc)
                .put("episodeThumbURL",this.episodeThumbURL)
                .put("episodeVideoURL",this.episodeVideoURL)
                .put("episodeDate",System.currentTimeMillis())
                .put("episodeVideoPath",this.episodeVideoPath)
                .put("episodeChannelId",this.episodeChannelId)
                .put("episodeFavoriteDate",this.episodeFavoriteDate)
                .put("viewCount",this.viewCount)
                .put("cateId",this.cateId);
    }

    /**
     * Every key is optional: missing strings become empty and missing numbers become 0. No cache
     * check runs here, so getState reports NoCache until updateCacheState is called.
     */
    public static CREpisodeObject json2EpisodeObject(JSONObject jsonObject){
        CREpisodeObject episodeObject = new CREpisodeObject();
        episodeObject.episodeId = jsonObject.optString("episodeId",  "");
        episodeObject.episodeName = jsonObject.optString("episodeName", "") ;
        episodeObject.episodeDesc = jsonObject.optString("episodeDesc", "");
        episodeObject.episodeThumbURL = jsonObject.optString("episodeThumbURL", "");
        episodeObject.episodeVideoURL = jsonObject.optString("episodeVideoURL", "");
        episodeObject.episodeDate = jsonObject.optLong("episodeDate",  0);
        episodeObject.episodeVideoPath = jsonObject.optString("episodeVideoPath",  "");
        episodeObject.episodeChannelId = jsonObject.optString("episodeChannelId",  "");
        episodeObject.viewCount = jsonObject.optString("viewCount",  "");
        episodeObject.cateId = jsonObject.optString("cateId",  "");

        episodeObject.episodeFavoriteDate = jsonObject.optLong("episodeFavoriteDate");

        return episodeObject;
    }

    /**
     * Applies the same transformation as getImage4x3 to episodeThumbURL. A null episodeThumbURL
     * throws NullPointerException.
     */
    public String episodeThumbURL16x9() {
        String video = episodeThumbURL;
        String[] array = video.split("@");
        if (array.length >= 1) {
            video = array[0] + "@c_1,x_120,y_0,w_790,h_540%7Cs_0,w_300," +
                    "Q_90,cond_ge";
        }
        return video;
    }

    public String episodeThumbPath() {
        // The path is whatever CommonUtil.getMD5 returns for the URL bytes, encoded in the
        // platform default charset.
        String path = CommonUtil.getMD5(episodeThumbURL.getBytes());
        return path;

    }

    public String getVideoCachedPath() {
        // Re-checks the cache first. An existing file gives its path and a missing file gives
        // null. While the episode is downloading, the previous value is returned unchanged.
        updateCacheState();
        return episodeVideoPath;
    }


    public State updateCacheState() {
        CacheManager cacheManager = CacheManager.sharedManager();
        // The Downloading check comes before the file check. Even with a file already at the cache
        // path, the state is Downloading and episodeVideoPath is left as it was.
        if (cacheManager.isDownloading(episodeId)) {
            mState = State.Downloading;
        } else {
            String sandbox = cacheManager.getVideoCachePath(episodeId);
            File file = new File(sandbox);
            if (file.exists()) {
                // episodeVideoPath is assigned only when the file exists; the NoCache branch
                // clears it.
                episodeVideoPath = sandbox;
                mState = State.Cached;
            } else {
                episodeVideoPath = null;
                mState = State.NoCache;
            }
        }
        return mState;
    }

    public void removeCache() {
        // CacheManager receives the whole object. The state is refreshed afterwards so that
        // getState and episodeVideoPath reflect the removal.
        CacheManager.sharedManager().removeCache(this);
        updateCacheState();
    }

    public State getState() {
        return mState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CREpisodeObject that = (CREpisodeObject) o;
        // Objects.equals treats two null ids as equal, so two episodes whose parse failed before
        // episodeId was set compare equal.
        return Objects.equals(episodeId, that.episodeId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(episodeId);
    }


}
