/*
 * Keeps per-category state for cartoon videos in three stores: download tasks through
 * DownloadUtils; category records through RecordUtils, split into download (10001), favorite
 * (10002) and play-history (10003) record categories; and small key/value entries through SPUtil
 * for favorited episode ids and the last play index. Each episode's download is addressed by a key
 * built from categoryId and episodeId, so every method that touches one download must build the
 * identical string. Category favorites and episode favorites are stored separately: addFavorite
 * writes both, and removeFavorite drops the category record only once its last episode id is gone.
 */
package com.garsavik.foundation.util;

import com.alibaba.fastjson.JSON;
import com.garsavik.download.DownloadEntity;
import com.garsavik.download.DownloadUtils;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.record.RecordEntity;
import com.garsavik.record.RecordUtils;

import java.util.ArrayList;
import java.util.List;

public class CartoonRecordUtil {

    /**
     * Record category for downloaded categories; the three prefixes below build the per-episode
     * download key, the download group of a category and the category's record key.
     */
    private static final int CARTOON_VIDEO_DOWNLOAD_RECORE_CATE = 10001;
    private static final String CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX = "blh_cartoon_key_cate_";
    private static final String CARTOON_VIDEO_DOWNLOAD_CACHE_CATE_SUFFIX = "blh_cartoon_cache_cate_";
    private static final String CARTOON_VIDEO_DOWNLOAD_RECORD_KEY_SUFFX = "blh_cartoon_cache_record_cate_";
    private static final String CARTOON_VIDEO_DOWNLOAD_DIR = "/cartoon_video/"; // 视频下载的path

    private static final int CARTOON_VIDEO_FAVORITE_CATE = 10002;

    private static final int CARTOON_VIDEO_PLAY_RECORD_CATE = 10003;

    //缓存下载相关

    public static void addDownload(CRCategoryObject categoryObject, CREpisodeObject episodeObject) {
        // Only a download whose status is complete is skipped; for any other status the episode is
        // handed to DownloadUtils again.
        if (!cartoonVideoIsDownload(categoryObject,episodeObject)) {
            // For categoryId "7" and episodeId "3" the key is "blh_cartoon_key_cate_7_item3" and
            // the group is "blh_cartoon_cache_cate_7". The file goes under the base path plus
            // "/cartoon_video/" plus categoryName, named from the URL. The episode object is
            // stored with the task, so getDownloadListForCategory can return it later.
            DownloadEntity downloadEntity = new DownloadEntity(CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX + categoryObject.categoryId + "_item" + episodeObject.episodeId, episodeObject.episodeVideoURL, LFFileUtil.getBasePath() + CARTOON_VIDEO_DOWNLOAD_DIR + categoryObject.categoryName + "/", LFFileUtil.getFileNameForUrl(episodeObject.episodeVideoURL), CARTOON_VIDEO_DOWNLOAD_CACHE_CATE_SUFFIX + categoryObject.categoryId, episodeObject);
            DownloadUtils.addDownload(downloadEntity, null);
            // The category record is written for each newly added episode, and its key depends
            // only on categoryId.
            RecordUtils.addRecord(CARTOON_VIDEO_DOWNLOAD_RECORD_KEY_SUFFX + categoryObject.categoryId, CARTOON_VIDEO_DOWNLOAD_RECORE_CATE, categoryObject);
        }
    }

    public static List<CRCategoryObject> getDownloadList() {
        List<CRCategoryObject> categoryObjectList = RecordUtils.getAllRecord(CARTOON_VIDEO_DOWNLOAD_RECORE_CATE, CRCategoryObject.class);
        // Callers get an empty list instead of null.
        if (categoryObjectList == null) {
            categoryObjectList = new ArrayList<>();
        }
        return categoryObjectList;
    }

    public static String getCacheUrl(CRCategoryObject categoryObject, CREpisodeObject episodeObject) {
        // Builds the same key as addDownload, so it looks up the path of that episode's task.
        return DownloadUtils.getFilePathForKey(CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX + categoryObject.categoryId + "_item" + episodeObject.episodeId);
    }

    public static boolean cartoonVideoIsDownload(CRCategoryObject categoryObject, CREpisodeObject episodeObject) {
        // status 5: download completed
        return DownloadUtils.getDownloadStatusForKey(CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX + categoryObject.categoryId + "_item" + episodeObject.episodeId) == 5;
    }

    public static void deleteDownload(CRCategoryObject categoryObject) {
        // Episode ids come from the objects stored with each task in this category's group, not
        // from the caller.
        List<CREpisodeObject> downloadList = DownloadUtils.getDownloadListForCategory(CARTOON_VIDEO_DOWNLOAD_CACHE_CATE_SUFFIX + categoryObject.categoryId, CREpisodeObject.class);
        if (downloadList != null && downloadList.size() > 0) {
            for (CREpisodeObject episodeObject : downloadList) {
                DownloadUtils.deleteDownloadForKey(CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX + categoryObject.categoryId + "_item" + episodeObject.episodeId);
            }
        }
        // The category record is removed even when the group had no tasks.
        RecordUtils.removeRecord(CARTOON_VIDEO_DOWNLOAD_RECORE_CATE, CARTOON_VIDEO_DOWNLOAD_RECORD_KEY_SUFFX + categoryObject.categoryId);
    }

    public static void deleteDownloadVideo(CRCategoryObject categoryObject,CREpisodeObject episodeObject) {
        // Removes only this episode's task; the category record under 10001 stays, so the category
        // still appears in getDownloadList.
        DownloadUtils.deleteDownloadForKey(CARTOON_VIDEO_DOWNLOAD_KEY_SUFFIX + categoryObject.categoryId + "_item" + episodeObject.episodeId);
    }

    public static int getCateDownloadCount(CRCategoryObject categoryObject) {
        // Returns the size of this category's download group, or 0 when the list is null or empty.
        List<CREpisodeObject> downloadList = DownloadUtils.getDownloadListForCategory(CARTOON_VIDEO_DOWNLOAD_CACHE_CATE_SUFFIX + categoryObject.categoryId, CREpisodeObject.class);
        if (downloadList != null && downloadList.size() > 0) {
            return downloadList.size();
        }
        return 0;
    }

    public static void addPlayRecord(CRCategoryObject categoryObject) {
        // Keyed by categoryId alone, so there is one record per category; the episode position is
        // kept separately by setPlayIndex.
        RecordUtils.addRecord(categoryObject.categoryId, CARTOON_VIDEO_PLAY_RECORD_CATE, categoryObject);
    }

    public static List<CRCategoryObject> getAllPlayRecord() {
        List<CRCategoryObject> categoryObjectList = RecordUtils.getAllRecord(CARTOON_VIDEO_PLAY_RECORD_CATE, CRCategoryObject.class);
        if (categoryObjectList == null || categoryObjectList.size() < 1) {
            categoryObjectList = new ArrayList<>();
        }
        return categoryObjectList;
    }

    public static void removeAllPlayRecord() {
        List<CRCategoryObject> categoryObjectList = getAllPlayRecord();
        if (categoryObjectList != null) {
            for (CRCategoryObject categoryObject : categoryObjectList) {
                // Removes each record by categoryId, the same key addPlayRecord used.
                RecordUtils.removeRecord(CARTOON_VIDEO_PLAY_RECORD_CATE, categoryObject.categoryId);
            }
        }
    }

    //收藏相关

    public static void addFavorite(CRCategoryObject categoryObject,CREpisodeObject episodeObject) {
        // The timestamp is set on the caller's object before it is stored, so the saved record and
        // the caller's object carry the same value.
        categoryObject.categoryFavoriteDate = System.currentTimeMillis();
        RecordUtils.addRecord(categoryObject.categoryId, CARTOON_VIDEO_FAVORITE_CATE, categoryObject);

        // A null episode favorites the whole category without touching the episode id list.
        if(episodeObject == null){
            return;
        }

        // A category's episode ids are kept as a JSON string array, such as ["3","5"], under
        // "blh_cartoon_favorite_" + categoryId, and "" means none.
        String cacheString = (String) SPUtil.getParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, "");
        List<String> episodeIdList = new ArrayList<>();
        if (cacheString.isEmpty()) {
            episodeIdList.add(episodeObject.episodeId);
        } else {
            try {
                episodeIdList = JSON.parseArray(cacheString, String.class);
                // Duplicates are skipped, so adding "3" to ["3","5"] stores ["3","5"] unchanged.
                if (!episodeIdList.contains(episodeObject.episodeId)) {
                    episodeIdList.add(episodeObject.episodeId);
                }

            } catch (Exception e) {
                e.printStackTrace();
                episodeIdList = new ArrayList<>();
            }
        }

        String episodeIdListStr = JSON.toJSONString(episodeIdList);
        SPUtil.setParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, episodeIdListStr);

    }

    public static boolean cateIsFavorite(CRCategoryObject categoryObject){
        // Checks only the category record, independent of the episode id list.
        RecordEntity cacheObject = RecordUtils.getRecord(CARTOON_VIDEO_FAVORITE_CATE, categoryObject.categoryId);
        return cacheObject != null;
    }

    public static boolean isFavorite(CRCategoryObject categoryObject,CREpisodeObject episodeObject) {

        String cacheString = (String) SPUtil.getParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, "");

        // Both an empty string and a parse failure give false.
        if (cacheString.isEmpty()) {
            return false;
        }

        try {
            List<String> episodeIdList = JSON.parseArray(cacheString, String.class);
            if (episodeIdList != null) {
                return episodeIdList.contains(episodeObject.episodeId);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static void removeFavorite(CRCategoryObject categoryObject,CREpisodeObject episodeObject) {

        String cacheString = (String) SPUtil.getParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, "");
        if (cacheString.isEmpty()) {
            return;
        }

        try {
            List<String> episodeIdList = JSON.parseArray(cacheString, String.class);
            if (episodeIdList !=null && episodeIdList.contains(episodeObject.episodeId)) {
                episodeIdList.remove(episodeObject.episodeId);
                // Removing the last id, for example "3" from ["3"], also removes the category
                // record through removeFavoriteCate instead of saving "[]".
                if(episodeIdList.isEmpty()){
                    removeFavoriteCate(categoryObject);
                } else {
                    String episodeIdListStr = JSON.toJSONString(episodeIdList);
                    SPUtil.setParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, episodeIdListStr);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void removeFavoriteCate(CRCategoryObject categoryObject) {
        // Clears the category record and resets the id list to "", which isFavorite and
        // removeFavorite treat as no episodes.
        RecordUtils.removeRecord(CARTOON_VIDEO_FAVORITE_CATE, categoryObject.categoryId);

        //删除某一个分类下的所有剧集
        SPUtil.setParam(BaseApplication.getContext(), "blh_cartoon_favorite_" + categoryObject.categoryId, "");

    }

    public static List<CRCategoryObject> getAllFavorite() {
        List<CRCategoryObject> categoryObjectList = RecordUtils.getAllRecord(CARTOON_VIDEO_FAVORITE_CATE, CRCategoryObject.class);
        if (categoryObjectList == null || categoryObjectList.size() < 1) {
            categoryObjectList = new ArrayList<>();
        }
        return categoryObjectList;
    }

    public static int getPlayIndex(String categoryId) {
        // Returns 0 when no index was stored; the value is cast to Integer, which matches the int
        // written by setPlayIndex.
        return (Integer) SPUtil.getParam(BaseApplication.getContext(), "blh_cartoon_play_record_" + categoryId, 0);
    }

    public static void setPlayIndex(String categoryId, int playIndex) {
        SPUtil.setParam(BaseApplication.getContext(), "blh_cartoon_play_record_" + categoryId, playIndex);
    }

}
