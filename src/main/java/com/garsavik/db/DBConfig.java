/*
 * Opens the greenDAO database blh_record.db with the application context on first use and keeps
 * one DaoSession for the process. checkInit is synchronized, so concurrent first callers create
 * only one session.
 */
package com.garsavik.db;

import com.garsavik.db.dao.DaoMaster;
import com.garsavik.db.dao.DaoSession;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.Logger;

/**
 * 本地数据库（收藏、记录、下载）的入口，第一次用到时打开
 */
public class DBConfig {

    private static final String DB_NAME = "blh_record.db";
    private static final String TAG = "DBConfig";

    private static DaoSession daoSession;

    public static synchronized void checkInit() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /**
     * Runs checkInit first, so callers never need to open the database themselves.
     */
    public static DaoSession getDaoSession() {
        checkInit();
        return daoSession;
    }

    public static void Log(String msg) {
        Logger.d(TAG, msg);
    }
}
