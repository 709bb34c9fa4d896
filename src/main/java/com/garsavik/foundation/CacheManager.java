/*
 * Caches episode videos on local storage through one shared instance. downloadEpisode writes the
 * episode's JSON description, then downloadFile streams the video with xUtils into a ".tmp" file
 * that is renamed to the final ".mp4" on success. Two maps keyed by episode id hold the running
 * handler and the caller's callback; finishTask clears both. allCaches rebuilds the episode list
 * from the saved ".json" files, newest first, and removeCache deletes an episode's files.
 */
package com.garsavik.foundation;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.LFFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class CacheManager {
    final String TAG = "CacheManager";
    final String DL_FILE_TMP_EXT = ".tmp";

    private HashMap<String, HttpHandler> mDownloadingMap = new HashMap<String, HttpHandler>();
    private HashMap<String, RequestCallBack<File>> mRequestCallbacks = new HashMap<String, RequestCallBack<File>>();

    public CacheManager() {
    }

    /**
     * 获取CacheManager的单例
     */
    public final static CacheManager sharedManager() {
        return SingletonRequestManager.instance;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first sharedManager call;
     * the JVM's class initialization keeps that creation single even across threads.
     */
    private static class SingletonRequestManager {
        private static final CacheManager instance = new CacheManager();
    }

    /**
     * Every call creates the directory if it is missing, so the path returned is always ready to
     * write into.
     */
    public String getVideoDir() {
        String path = LFFileUtil.getBasePath() + "/" + Config.ResourceCacheDir + "/videos";
        LFFileUtil.createPath(path);
        return path;
    }

    public String getVideoObjectPath(String episodeId) {
        return getVideoDir() + "/" + episodeId + ".json";
    }

    public String getVideoCachePath(String episodeId) {
        return getVideoDir() + "/" + episodeId + ".mp4";
    }

    /**
     * This only swaps the listener of a download already running; for an unknown key the callback
     * is dropped. The wrapper built in downloadFile looks the listener up on every event, so the
     * new one receives all later events.
     */
    public void observeDownload(String key, RequestCallBack<File> callback) {
        if (this.isDownloading(key)) {
            mRequestCallbacks.put(key, callback);
            Log.v(TAG, "add cb - " + callback.toString());
        }
    }

    /**
     * Returns null without starting anything when a download with the same taskId is still
     * registered.
     */
    public HttpHandler downloadFile(final String taskId, String url, final String filePath, final RequestCallBack<File> callback) {
        if (this.isDownloading(taskId)) {
            return null;
        }

        final HttpUtils http = new HttpUtils();

        RequestCallBack<File> wrapCb = new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                try {
                    Log.e(TAG, "success - " + taskId + ":" + filePath);
                    File tmpFile = new File(filePath + DL_FILE_TMP_EXT);
                    // Only a finished download is renamed, so an ".mp4" present under the final
                    // path is a complete file.
                    tmpFile.renameTo(new File(filePath));

                    RequestCallBack<File> cb2 = mRequestCallbacks.get(taskId);
                    if (cb2 != null) {
                        cb2.onSuccess(responseInfo);
                    }
                    // Runs after forwarding, so the caller's onSuccess still sees the task
                    // registered; afterwards isDownloading returns false.
                    finishTask(taskId);
                } catch (Exception e) {

                }

            }


            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                RequestCallBack<File> cb2 = mRequestCallbacks.get(taskId);
                if (cb2 != null) {
                    cb2.onLoading(total, current, isUploading);
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e(TAG, "fail - " + msg);
                RequestCallBack<File> cb2 = mRequestCallbacks.get(taskId);
                if (cb2 != null) {
                    cb2.onFailure(error, msg);
                }
                // The ".tmp" file is left on disk; removeCache deletes it.
                finishTask(taskId);
            }
        };

        wrapCb.setUserTag(taskId);
        // Sets how often xUtils reports progress through onLoading.
        wrapCb.setRate(200);

        // The callback is stored before the request starts so that the earliest events already
        // find it.
        mRequestCallbacks.put(taskId, callback);
        // The true flag lets xUtils resume into an existing partial ".tmp" file; the false flag
        // keeps the exact target name.
        HttpHandler<File> handler = http.download(url, filePath + DL_FILE_TMP_EXT, true, false, wrapCb);
        mDownloadingMap.put(taskId, handler);
        return handler;
    }

    /**
     * Does nothing for a key that is not downloading. Otherwise it cancels the request, detaches
     * its callback and drops both map entries, so no further events reach the caller.
     */
    public void finishTask(String key) {
        if (mDownloadingMap.containsKey(key)) {
            HttpHandler handler = mDownloadingMap.get(key);
            handler.cancel();
            handler.setRequestCallBack(null);
            mDownloadingMap.remove(key);
            mRequestCallbacks.remove(key);
        }
    }

    public boolean isDownloading(String key) {
        return mDownloadingMap.containsKey(key);
    }

    public void stopDownloadEpisode(final CREpisodeObject episode) {
        this.finishTask(episode.episodeId);
    }

    /**
     * The JSON file is written first; if writing it fails, no download starts. Rewriting it also
     * updates its modification time, which allCaches uses for ordering and as the download date.
     */
    public void downloadEpisode(final CREpisodeObject episode, final RequestCallBack<File> callback) {
        String objectPath = this.getVideoObjectPath(episode.episodeId);
        Log.v(TAG, "download file - " + objectPath);
        try {
            OutputStreamWriter output = new OutputStreamWriter(new FileOutputStream(objectPath));
            try {
                output.write(episode.toJSONObject().toString());
            } finally {
                output.close();
            }
            this.downloadFile(episode.episodeId, episode.episodeVideoURL, this.getVideoCachePath(episode.episodeId), callback);
        } catch (Exception e) {
            Log.e(TAG, "write json file error - " + objectPath);
        }

    }
    
    private ArrayList<CREpisodeObject> mCacheEpisodes;
    /**
     * Returns the in-memory list unless reload is true or no list exists yet. The list is built
     * from ".json" files alone, so it also holds episodes whose video is still downloading or
     * partial. Any exception ends the scan, and the list keeps the episodes read up to that point.
     */
    public ArrayList<CREpisodeObject> allCaches(boolean reload) {
        if (reload || mCacheEpisodes == null) {
            try {
                mCacheEpisodes = new ArrayList<CREpisodeObject>();
                String path = this.getVideoDir();
                File pathObj = new File(path);
    
                File[] jsonFiles = pathObj.listFiles(new FilenameFilter() {
    
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (filename.endsWith(".json")) {
                            return true;
                        }
                        return false;
                    }
                });
    
                // 最近的在前
                ArrayList<File> lst = new ArrayList<File>();
                for (int i = 0; i < jsonFiles.length; i++) {
                    File file = jsonFiles[i];
                    lst.add(file);
                }
                // Sorts in descending order of modification time: files modified at 100 and 200
                // come out as 200, then 100.
                Collections.sort(lst, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() < o2.lastModified())
                            return 1;
                        else if (o1.lastModified() > o2.lastModified())
                            return -1;
                        else
                            return 0;
                    }
                });
    
                for (int i = 0; i < lst.size(); i++) {
                    File file = lst.get(i);
                    Log.v(TAG, "has file - " + file.getAbsolutePath());
                    // 读取
                    InputStream instream = new FileInputStream(file);
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    // readLine drops line breaks, which does not affect the single-line JSON that
                    // downloadEpisode writes.
                    while ((line = buffreader.readLine()) != null) {
                        builder.append(line);
                    }
    
                    instream.close();
    
                    JSONObject episodeObj = new JSONObject(builder.toString());
                    CREpisodeObject episode = CREpisodeObject.json2EpisodeObject(episodeObj);
                    episode.episodeDownloadDate = file.lastModified();
    
                    mCacheEpisodes.add(episode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mCacheEpisodes;    
    }

    /**
     * Deletes the JSON file, the video and any partial ".tmp" file; a missing file is skipped. It
     * neither stops a running download nor updates the cached list, so call allCaches(true) to see
     * the change.
     */
    public void removeCache(final CREpisodeObject episode) {
        String videoObjectPath = this.getVideoObjectPath(episode.episodeId);
        File file1 = new File(videoObjectPath);
        file1.delete();

        String videoCachePath = this.getVideoCachePath(episode.episodeId);
        File file = new File(videoCachePath);
        file.delete();
        
        String tmpFilePath = videoCachePath + DL_FILE_TMP_EXT;
        file1 = new File(tmpFilePath);
        file1.delete();
    }
}
