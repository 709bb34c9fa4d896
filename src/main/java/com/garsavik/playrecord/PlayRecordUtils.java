/*
 * Deprecated helpers that keep one play record per video id in a greenDAO table. A record is built
 * from a video id and a model object, and its model is read back as JSON through getModelJson and
 * parsed with fastjson. Every method first calls DBConfig.checkInit and reaches the table through
 * the DaoSession's PlayRecordEntityDao.
 */
package com.garsavik.playrecord;

import com.alibaba.fastjson.JSON;
import com.garsavik.db.DBConfig;
import com.garsavik.db.dao.PlayRecordEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Deprecated
public class PlayRecordUtils {

    public static void addPlayRecord(String videoId, Object model) {
        DBConfig.checkInit();
        try {
            // insertOrReplace overwrites any row with the same key; any failure is only logged and
            // the call returns normally.
            getPlayRecordEntityDao().insertOrReplace(new PlayRecordEntity(videoId, model));
        } catch (Exception e) {
            DBConfig.Log("add fav error");
        }
    }

    public static void removeAllPlayRecord() {
        DBConfig.checkInit();
        getPlayRecordEntityDao().deleteAll();
    }

    public static void removePlayRecord(String videoId) {
        DBConfig.checkInit();
        // Deletes the first row whose video id matches; if there is none, nothing happens.
        PlayRecordEntity playRecord = getPlayRecord(videoId);
        if (playRecord != null) {
            getPlayRecordEntityDao().delete(playRecord);
        }
    }

    // 解析所有记录的模型，最新的在前
    public static <T> List<T> getAllPlayRecord(Class cls) {
        DBConfig.checkInit();
        try {
            List<T> beans = null;
            // The query has no ordering clause, so the reverse below turns the order it returns
            // into newest-first, e.g. A, B, C becomes C, B, A.
            List<PlayRecordEntity> list = getPlayRecordEntityDao().queryBuilder().list();
            if (list == null || list.size() < 1) {
                // An empty table yields null rather than an empty list, and so does any exception
                // while querying or parsing.
                return null;
            }
            beans = new ArrayList<>();
            for (PlayRecordEntity entity : list) {
                // The cast to T is unchecked, so a cls that does not match T goes unnoticed until
                // the caller uses an element.
                T bean = (T) JSON.parseObject(entity.getModelJson(), cls);
                beans.add(bean);
            }
            if (beans.size() > 0) {
                Collections.reverse(beans);
            }
            return beans;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<PlayRecordEntity> getAllPlayRecord() {
        DBConfig.checkInit();
        // Unlike the generic overload, this returns raw entities in query order, without reversing
        // them or catching errors.
        return getPlayRecordEntityDao().queryBuilder().list();
    }

    public static PlayRecordEntity getPlayRecord(String videoId) {
        DBConfig.checkInit();
        QueryBuilder<PlayRecordEntity> queryBuilder = getPlayRecordEntityDao().queryBuilder();
        queryBuilder.where(PlayRecordEntityDao.Properties.VideoId.eq(videoId));
        List<PlayRecordEntity> list = queryBuilder.list();
        if (list == null || list.size() < 1) {
            return null;
        }
        // If several rows share a video id, only the first one returned is used.
        return list.get(0);
    }

    public static PlayRecordEntityDao getPlayRecordEntityDao() {
        DBConfig.checkInit();
        return DBConfig.getDaoSession().getPlayRecordEntityDao();
    }

}
