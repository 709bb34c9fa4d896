/*
 * Gets the experiment random values once, then serves them from local storage under
 * EXP_RANDOM_CACHE_KEY. initExpRandom calls the server only when no cached copy exists, saves a
 * successful result, and reports to the listener in every case. getCacheExpRandom parses the
 * stored JSON on each call.
 */
package com.garsavik.sdk.a.exp.api.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.exp.api.common.ExpConstant;
import com.garsavik.sdk.a.exp.api.listener.ExpInitListener;

import java.util.Map;

/**
 * 实验随机数 接口类
 */

public class ExpRandomBiz {
    private static final String TAG = "ExpRandomBiz";

    /**
     * 实验分组缓存 key
     */
    public final static String EXP_RANDOM_CACHE_KEY = "gray_level_test_exp";

    /**
     * 初始化实验随机数
     */
    public static void initExpRandom(final Context context, Map<String, Object> expParams, final ExpInitListener expInitListener) {
        // Once a copy is cached, this method never refreshes it; later calls report success at
        // once without a request.
        if (getCacheExpRandom(context) == null) {
            HttpUtil.requestPost(context, ExpConstant.HOST + ExpConstant.EXP_RANDOM_PATH, expParams, new HttpUtil.HttpCallBack<BaseObjectBean<ExpRandomBean>>() {
                @Override
                public void onResponse(BaseObjectBean<ExpRandomBean> response, int errCode, String errMsg) {
                    // Success needs transport code 0, body error code 0 and a non-null result; any
                    // other case falls through to onFailed, so each response gives exactly one
                    // listener callback. The listener is called on every path, so it must not be
                    // null.
                    if (errCode == 0 && response != null && response.getErrorCode() == 0) {
                        ExpRandomBean expRandomBean = response.getResult();
                        if (expRandomBean != null) {
                            // 本地存储实验随机数
                            saveCacheExpRandom(context, expRandomBean);
                            Logger.i(TAG,"get exp random for http success");
                            expInitListener.onSuccess();
                            return;
                        }
                    }
                    expInitListener.onFailed("网络请求获取ExpRandom失败");
                    Logger.e(TAG,"get exp random for http error~~~" + errCode + errMsg);
                }
            }, new TypeReference<BaseObjectBean<ExpRandomBean>>() {
            });
        } else {
            Logger.i(TAG,"load exp random for cache");
            expInitListener.onSuccess();
        }
    }

    /**
     * 获取缓存中的实验随机数
     */
    public static ExpRandomBean getCacheExpRandom(Context context) {
        String expRandomJson = (String) SPUtil.getParam(context, EXP_RANDOM_CACHE_KEY, "");
        if (TextUtils.isEmpty(expRandomJson)) {
            return null;
        }
        // Parses again on every call, so each caller gets a new instance, and edits to it are not
        // saved back to storage.
        return JSON.parseObject(expRandomJson, ExpRandomBean.class);
    }

    /**
     * 保存实验随机数
     * @param context Context
     * @param randomBean ExpRandomBean
     */
    private static void saveCacheExpRandom(Context context, ExpRandomBean randomBean) {
        // A null bean is ignored, leaving any earlier cached value in place.
        if (randomBean != null) {
            SPUtil.setParam(context, EXP_RANDOM_CACHE_KEY, JSON.toJSONString(randomBean));
        }
    }

}
