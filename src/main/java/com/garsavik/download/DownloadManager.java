/*
 * Keeps one DownloadTask per key in a concurrent map and runs tasks on a fixed pool of three
 * threads with an unbounded queue, so a fourth task waits. Status codes follow DownloadEntity: 1
 * waiting, 2 downloading, 3 cancelled, 6 paused. Starting reuses a live task or builds one from
 * the saved entity. Pausing and deleting take a queued task off the executor. updateDownloadTask
 * keeps the map in step with status changes it is given.
 */
package com.garsavik.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务管理：按 key 保存任务，在线程池里执行
 */
public class DownloadManager {

    private static DownloadManager downloadManager;

    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static synchronized DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    private DownloadManager() {
    }

    /**
     * 开始或继续下载；等待中(1)或下载中(2)的任务只添加监听。
     * 已保存的下载信息优先，从已完成的大小继续。
     */
    public void startDownloadTask(DownloadEntity entity, DownloadListener listener) {
        DownloadTask task = mTasks.get(entity.getUrl());
        // A task that is already waiting or running only gains the listener, so a second start
        // never queues it twice.
        if (task != null && (task.getDownloadStatus() == 1 || task.getDownloadStatus() == 2)) {
            task.addDownloadListener(listener);
            return;
        }
        if (task == null) {
            DownloadEntity saved = DownloadUtils.getDownloadEntity(entity.getUrl());
            task = new DownloadTask(saved != null ? saved : entity);
            mTasks.put(task.getKey(), task);
        }
        task.addDownloadListener(listener);
        task.setDownloadStatus(1);
        mExecutor.execute(task);
    }

    public DownloadTask getDownloadTask(String key) {
        return mTasks.get(key);
    }

    public void pauseDownloadTask(String key) {
        DownloadTask task = mTasks.get(key);
        if (task != null && (task.getDownloadStatus() == 1 || task.getDownloadStatus() == 2)) {
            task.setDownloadStatus(6);
            // remove only affects a task still waiting in the queue; a task already running is not
            // stopped here, only its status changes.
            mExecutor.remove(task);
        }
    }

    /**
     * 删除下载信息和文件。下载中的任务由自己停下后删除，其余的直接删除。
     */
    public void deleteDownloadTask(String key) {
        DownloadTask task = mTasks.remove(key);
        if (task == null) {
            DownloadEntity saved = DownloadUtils.getDownloadEntity(key);
            if (saved == null) {
                return;
            }
            task = new DownloadTask(saved);
        }
        // The entry was already dropped from mTasks above, so a later start with this key builds a
        // fresh task.
        boolean downloading = task.getDownloadStatus() == 2;
        task.setDownloadStatus(3);
        if (!downloading) {
            mExecutor.remove(task);
            task.cancel();
        }
    }

    /**
     * 任务状态变化时调用；取消的任务不再保留
     */
    public void updateDownloadTask(DownloadTask task) {
        if (task.getDownloadStatus() == 3) {
            // Two-argument remove drops the entry only while it still maps to this exact task, so
            // a newer task under the same key is kept.
            mTasks.remove(task.getKey(), task);
        } else {
            mTasks.put(task.getKey(), task);
        }
    }
}
