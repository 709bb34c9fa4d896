/*
 * Manages draw-video downloads through DownloadUtils, identifying each video by a key taken from
 * its URL so the same bean always maps to the same download record. createDownloadEntity packs the
 * key, URL, fixed directory, file name, category and the bean itself into an entity that adding
 * and resuming hand on. Pausing, deleting, progress, status, listener and path queries pass only
 * the key. Listing reads beans back by the shared category.
 */
package com.garsavik.drawvideo.downmanager;

import android.util.Log;

import com.garsavik.download.DownloadEntity;
import com.garsavik.download.DownloadListener;
import com.garsavik.download.DownloadUtils;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.util.LFFileUtil;

import java.util.List;

public class DrawVideoDownloadManager {

    public final String DOWNLOAD_DIR = "draw_video_download/";
    /**
     * Instance field, evaluated once when the single instance is constructed.
     */
    public final String DOWNLOAD_PATH = LFFileUtil.getBasePath() + DOWNLOAD_DIR;

    /**
     * Tags every entity built here and filters getAllDownloadVideo, so both sides must see the
     * same value for created downloads to be listed.
     */
    public static String CATEGORY_NAME = "video";

    private static DrawVideoDownloadManager videoDownloadManager;


    /**
     * Created lazily on first call; later calls return that same instance.
     */
    public static DrawVideoDownloadManager getInstance() {
        if (videoDownloadManager == null) {
            videoDownloadManager = new DrawVideoDownloadManager();
        }
        return videoDownloadManager;
    }

    private DrawVideoDownloadManager() {

    }

    /**
     * Logs and returns null instead of throwing when building the entity fails; String.valueOf
     * prints "null" for an exception without a message.
     */
    public DownloadEntity getDownlodEntity(DrawVideoBean videoBean) {
        try {
            return createDownloadEntity(videoBean);
        } catch (Exception e) {
            Log.e("DOWNLOAD_ERROR", String.valueOf(e.getMessage()));
            return null;
        }

    }

    /**
     * Failures while building or adding are logged and swallowed, so the caller gets no error
     * signal.
     */
    public void addDownloadVideo(String tag, DrawVideoBean videoBean, DownloadListener downloadListener) {
        try {
            DownloadUtils.addDownload(createDownloadEntity(videoBean), downloadListener);
        } catch (Exception e) {
            Log.e("DOWNLOAD_ERROR", "Exception: " + e.getMessage());
        }
    }

    public void deleteDownloadVideo(DrawVideoBean videoBean) {
        DownloadUtils.deleteDownloadForKey(getKeyForDrawVideoBean(videoBean));
    }


    public List<DrawVideoBean> getAllDownloadVideo() {
        return DownloadUtils.getDownloadListForCategory(CATEGORY_NAME, DrawVideoBean.class);

    }

    /**
     * Unlike addDownloadVideo, exceptions from building the entity reach the caller here.
     */
    public void resumeDownloadVideo(DrawVideoBean videoBean, DownloadListener downloadListener) {
        DownloadUtils.resumeDownload(createDownloadEntity(videoBean), downloadListener);
    }

    public void pauseDownloadVideo(DrawVideoBean videoBean) {
        DownloadUtils.pauseDownloadForKey(getKeyForDrawVideoBean(videoBean));
    }

    public int getDownloadPercentForKey(DrawVideoBean videoBean) {
        return DownloadUtils.getPercentForKey(getKeyForDrawVideoBean(videoBean));
    }

    public int getVideoDownloadStatus(DrawVideoBean videoBean) {
        return DownloadUtils.getDownloadStatusForKey(getKeyForDrawVideoBean(videoBean));
    }

    public void addDownloadListener(DrawVideoBean videoBean, DownloadListener videoDownloadListener) {
        DownloadUtils.addDownloadListener(getKeyForDrawVideoBean(videoBean), videoDownloadListener);
    }


    /**
     * Title followed directly by whatever getExtensionForUrl returns, with no separator added
     * here.
     */
    private String getFileName(DrawVideoBean videoBean) {
        return videoBean.getTitle() + LFFileUtil.getExtensionForUrl(videoBean.getUrl());
    }


    public String getFilePath(DrawVideoBean videoBean) {
        return DownloadUtils.getFilePathForKey(getKeyForDrawVideoBean(videoBean));
    }

    public DownloadEntity createDownloadEntity(DrawVideoBean videoBean) {
        return new DownloadEntity(getKeyForDrawVideoBean(videoBean), videoBean.getUrl(),
                DOWNLOAD_PATH, getFileName(videoBean), CATEGORY_NAME, videoBean);
    }

    /**
     * The URL itself is the key, so two beans with the same URL share one record; changing this
     * loses lookup of records stored under URL keys.
     */
    public String getKeyForDrawVideoBean(DrawVideoBean videoBean) {
        return videoBean.getUrl();
    }
}
