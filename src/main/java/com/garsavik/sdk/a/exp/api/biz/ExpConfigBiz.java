/*
 * Fetches experiment configs from the server and stores one JSON copy per expKey through SPUtil,
 * under EXP_CONFIG_PREFIX plus the key. updateExpConfig posts the requested keys, and when the
 * response succeeds cacheAllExpConfig writes each returned config. getExpConfigBean later reads
 * and parses that single entry. supportCollectionOldConfig moves configs saved under an older
 * single key into this per-key layout, then blanks the old entry.
 */
package com.garsavik.sdk.a.exp.api.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.BaseArrayBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.exp.api.bean.ExpConfigBean;
import com.garsavik.sdk.a.exp.api.common.ExpConstant;

import java.util.List;
import java.util.Map;

/**
 * 实验配置项 业务相关处理类
 */
public class ExpConfigBiz {
    private static final String TAG = "ExpConfigBiz";
    /**
     * 实验配置 缓存Key前缀
     */
    public final static String EXP_CONFIG_PREFIX = "blh_exp_config_";

    /**
     * 更新实验配置
     *
     * @param context   Context
     * @param expParams Map 请求参数
     * @param expKeys   String...
     */
    public static void updateExpConfig(final Context context, Map<String, Object> expParams, String... expKeys) {
        // A null or empty key list returns before any request is made, so nothing is cached and
        // the caller learns of it only through the log.
        if (expKeys == null || expKeys.length < 1) {
            Logger.e(TAG, "update exp config error: no expKeys");
            return;
        }
        // Writes into the caller's map in place, so expParams must be non-null and writable, and
        // it still holds the expKeys entry afterwards.
        expParams.put("expKeys", expKeys);
        HttpUtil.requestPost(context, ExpConstant.HOST + ExpConstant.EXP_CONFIG_PATH,
                expParams,
                new HttpUtil.HttpCallBack<BaseArrayBean<ExpConfigBean>>() {
                    @Override
                    public void onResponse(BaseArrayBean<ExpConfigBean> response, int errCode, String errMsg) {
                        // Caches only when both the transport code and the body's error code are
                        // 0; any failure is dropped, and configs cached earlier stay as they were.
                        if (errCode == 0) {
                            if (response != null && response.getErrorCode() == 0) {
                                List<ExpConfigBean> result = response.getResult();
                                cacheAllExpConfig(context, result);
                            }
                        }
                    }
                }, new TypeReference<BaseArrayBean<ExpConfigBean>>() {
                });
    }

    /**
     * 获取实验配置
     *
     * @param context Context
     * @param expKey  String
     * @return ExpConfigBean
     */
    public static ExpConfigBean getExpConfigBean(Context context, String expKey) {
        // A missing entry reads back as the empty default and returns null without parsing.
        String expConfig = (String) SPUtil.getParam(context, EXP_CONFIG_PREFIX + expKey, "");
        if (TextUtils.isEmpty(expConfig)) {
            return null;
        }
        ExpConfigBean configBean = JSON.parseObject(expConfig, ExpConfigBean.class);
        Logger.e(TAG, "get expConfig : " + expKey + " :" + (configBean == null ? "null" : configBean.toString()));
        return configBean;
    }

    /**
     * 缓存实验配置项
     *
     * @param context     Context
     * @param expConfigs List
     */
    private static void cacheAllExpConfig(final Context context, List<ExpConfigBean> expConfigs) {
        // Skips entries that are null or have an empty expKey. A key that is already stored is
        // overwritten, and keys not in the list stay cached, so this call merges into the stored
        // configs instead of replacing them.
        if (expConfigs != null) {
            for (ExpConfigBean expConfigBean : expConfigs) {
                if (expConfigBean != null && !TextUtils.isEmpty(expConfigBean.getExpKey())) {
                    SPUtil.setParam(context, EXP_CONFIG_PREFIX + expConfigBean.getExpKey(), JSON.toJSONString(expConfigBean));
                }
            }
        }
        Logger.e(TAG, "save all expConfigs:" + (expConfigs == null ? "null" : expConfigs.toString()));
    }

    public static void supportCollectionOldConfig(Context context) {
        Logger.i(TAG, "start support collection old Config");
        String oldConfigJson = (String) SPUtil.getParam(context, "gray_level_test_config", "");
        if (TextUtils.isEmpty(oldConfigJson)) {
            Logger.i(TAG, "not find collection old Config");
        } else {
            // The old value is expected in the same wrapped array form as a server response, so
            // its result list can be passed straight to cacheAllExpConfig.
            BaseArrayBean<ExpConfigBean> baseExpConfig = JSON.parseObject(oldConfigJson, new TypeReference<BaseArrayBean<ExpConfigBean>>() {
            }.getType());
            if (baseExpConfig != null) {
                cacheAllExpConfig(context, baseExpConfig.getResult());
            }
            // Blanks the old entry even when parsing returned null, so later calls find it empty
            // and skip the migration.
            SPUtil.setParam(context, "gray_level_test_config", "");
        }
    }
}
