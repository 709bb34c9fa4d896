/*
 * Stores records keyed by an integer category plus a key id in a greenDAO table. Each record's
 * model is read back as JSON and parsed with fastjson. addRecord removes an existing record with
 * the same category and key before inserting a new one, so re-adding an item moves it to the end
 * of the stored order and therefore to the front of getAllRecord. Every method calls
 * DBConfig.checkInit before using the RecordEntityDao from the DaoSession.
 */
package com.garsavik.record;

import com.alibaba.fastjson.JSON;
import com.garsavik.db.DBConfig;
import com.garsavik.db.dao.RecordEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecordUtils {

    // 已存在时先删除，使记录移到最后
    public static void addRecord(String keyId, int category, Object model) {
        DBConfig.checkInit();
        try {
            // Example: with stored records A, B, C in one category, re-adding A deletes it and
            // inserts it again, giving B, C, A, which getAllRecord returns as A, C, B.
            if (getRecord(category, keyId) != null) {
                removeRecord(category, keyId);
            }
            // Any failure in the lookup, delete or insert is logged and swallowed.
            getRecordEntityDao().insertOrReplace(new RecordEntity(category, keyId, model));
        } catch (Exception e) {
            DBConfig.Log("add fav error");
        }
    }

    public static void removeAllRecords() {
        DBConfig.checkInit();
        getRecordEntityDao().deleteAll();
    }

    public static void removeRecord(int category, String keyId) {
        DBConfig.checkInit();
        // Only the first record with this category and key is deleted.
        RecordEntity record = getRecord(category, keyId);
        if (record != null) {
            getRecordEntityDao().delete(record);
        }
    }

    // 解析该分类下所有记录的模型，最新的在前
    public static <T> List<T> getAllRecord(int category, Class cls) {
        DBConfig.checkInit();
        try {
            List<T> beans = null;
            QueryBuilder<RecordEntity> queryBuilder = getRecordEntityDao().queryBuilder();
            // Filters by category alone, so each category's list is independent.
            queryBuilder.where(RecordEntityDao.Properties.Category.eq(category));
            List<RecordEntity> list = queryBuilder.list();
            if (list == null || list.size() < 1) {
                // No records in the category yields null, not an empty list; so does any exception
                // below.
                return null;
            }
            beans = new ArrayList<>();
            for (RecordEntity entity : list) {
                T bean = (T) JSON.parseObject(entity.getModelJson(), cls);
                beans.add(bean);
            }
            if (beans.size() > 0) {
                // The query sets no order, so reversing the order it returns is what puts the most
                // recently inserted records first.
                Collections.reverse(beans);
            }
            return beans;
        } catch (Exception e) {
            return null;
        }
    }

    public static RecordEntity getRecord(int category, String keyId) {
        DBConfig.checkInit();
        QueryBuilder<RecordEntity> queryBuilder = getRecordEntityDao().queryBuilder();
        // The two conditions passed to where are combined with AND, so a record must match both
        // category and key id.
        queryBuilder.where(RecordEntityDao.Properties.KeyId.eq(keyId),
                RecordEntityDao.Properties.Category.eq(category));
        List<RecordEntity> list = queryBuilder.list();
        if (list == null || list.size() < 1) {
            return null;
        }
        // Returns the first match, or null if there is none.
        return list.get(0);
    }

    public static RecordEntityDao getRecordEntityDao() {
        DBConfig.checkInit();
        return DBConfig.getDaoSession().getRecordEntityDao();
    }

}
