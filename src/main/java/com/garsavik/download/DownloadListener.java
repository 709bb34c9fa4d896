/*
 * Callbacks a DownloadTask gives to the listeners added through DownloadManager or DownloadUtils,
 * with sizes and percent for progress.
 */
package com.garsavik.download;

/**
 * 下载回调，都在主线程
 */
public interface DownloadListener {

    void onDownloading(DownloadTask task, long completedSize, long totalSize, int percent);

    void onPause(DownloadTask task, long completedSize, long totalSize, int percent);

    void onError(DownloadTask task, int errorCode);

    void onDownloadSuccess(DownloadTask task, String filePath);

    void onCancel(DownloadTask task);
}
