package com.garsavik.sdk.a.exp.api.service;

import android.content.Context;

import com.garsavik.sdk.a.exp.api.bean.ExpConfigBean;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.exp.api.listener.ExpInitListener;

import java.util.Map;

/**
 * Entry point for experiment assignment and config. getExpConfigTypeByExpKey combines both cached
 * results and returns "default" whenever either is missing.
 */
public interface ExpService {
    /**
     * 实验分配初始化
     *
     * @param context
     * @param reqBody
     * @param l
     * @param logKeys 日志需要关注的key节点
     */
    void initExpRandom(Context context, Map<String, Object> reqBody, ExpInitListener l, String... logKeys);

    /**
     * 获取实验分配
     * @param context
     * @return
     */
    ExpRandomBean getExpRandom(Context context);

    /**
     * 获取实验配置
     *
     * @param context
     * @param key
     * @return
     */
    ExpConfigBean getExpConfigByKey(Context context, String key);

    /**
     * 获取实验返回的类型
     *
     * @param context
     * @param key
     * @return
     */
    String getExpConfigTypeByExpKey(Context context, String key);

    /**
     * 更新实验配置
     * @param context
     * @param reqBody
     * @param logKeys 日志需要关注的key节点
     */
    void updateExpConfig(Context context, Map<String, Object> reqBody, String... logKeys);
}
