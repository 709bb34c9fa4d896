/*
 * Static front for downloads. Add, resume, pause and delete go to the DownloadManager singleton.
 * Status and percent prefer the live task in the manager and fall back to the stored
 * DownloadEntity. Entities are loaded through greenDAO by their primary key, the entity's url.
 */
package com.garsavik.download;

import com.alibaba.fastjson.JSON;
import com.garsavik.db.DBConfig;
import com.garsavik.db.dao.DownloadEntityDao;
import com.garsavik.download.util.PercentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载入口：任务交给 DownloadManager，下载信息存在数据库，按 key（DownloadEntity 的 url）查询
 */
public class DownloadUtils {

    public static void addDownload(DownloadEntity entity, DownloadListener listener) {
        DownloadManager.getInstance().startDownloadTask(entity, listener);
    }

    /**
     * Same call as addDownload; a saved entity for the key takes precedence over the one passed
     * in.
     */
    public static void resumeDownload(DownloadEntity entity, DownloadListener listener) {
        DownloadManager.getInstance().startDownloadTask(entity, listener);
    }

    public static void pauseDownloadForKey(String key) {
        DownloadManager.getInstance().pauseDownloadTask(key);
    }

    public static void deleteDownloadForKey(String key) {
        DownloadManager.getInstance().deleteDownloadTask(key);
    }

    /**
     * Only a task already held by the manager gets the listener; for any other key the call does
     * nothing.
     */
    public static void addDownloadListener(String key, DownloadListener listener) {
        DownloadTask task = DownloadManager.getInstance().getDownloadTask(key);
        if (task != null) {
            task.addDownloadListener(listener);
        }
    }

    /**
     * 下载状态，没有下载信息时为 0
     */
    public static int getDownloadStatusForKey(String key) {
        DownloadTask task = DownloadManager.getInstance().getDownloadTask(key);
        if (task != null) {
            return task.getDownloadStatus();
        }
        DownloadEntity entity = getDownloadEntity(key);
        return entity == null ? 0 : entity.getDownloadStatus();
    }

    public static int getPercentForKey(String key) {
        DownloadTask task = DownloadManager.getInstance().getDownloadTask(key);
        if (task != null) {
            return task.getDownLoadPercent();
        }
        DownloadEntity entity = getDownloadEntity(key);
        // With no live task the percent comes from the stored sizes: 512 of 2048 bytes gives 25,
        // and an unknown total gives 0.
        return entity == null ? 0 : PercentUtil.getPercent(entity.getCompletedSize(), entity.getTotalSize());
    }

    public static String getFilePathForKey(String key) {
        DownloadEntity entity = getDownloadEntity(key);
        // The path is plain concatenation, so saveDirPath must end with a separator: "dir/" plus
        // "a.apk" gives "dir/a.apk".
        return entity == null ? null : entity.getSaveDirPath() + entity.getFileName();
    }

    /**
     * 该分组下所有下载的模型
     */
    public static <T> List<T> getDownloadListForCategory(String category, Class<T> cls) {
        List<DownloadEntity> list = getDownloadEntityDao().queryBuilder()
                .where(DownloadEntityDao.Properties.Category.eq(category)).list();
        List<T> beans = new ArrayList<>();
        for (DownloadEntity entity : list) {
            // Each stored modelJson is parsed into cls; the result is an empty list when the
            // category has no downloads.
            beans.add(JSON.parseObject(entity.getModelJson(), cls));
        }
        return beans;
    }

    public static DownloadEntity getDownloadEntity(String key) {
        return getDownloadEntityDao().load(key);
    }

    public static DownloadEntityDao getDownloadEntityDao() {
        DBConfig.checkInit();
        return DBConfig.getDaoSession().getDownloadEntityDao();
    }
}
