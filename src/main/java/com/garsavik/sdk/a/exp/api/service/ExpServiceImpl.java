/*
 * Implements the experiment service by handing each call to the static ExpConfigBiz and
 * ExpRandomBiz helpers. getExpConfigTypeByExpKey joins the two: it reads the cached random
 * assignment and the config for a key, then picks a config type from the weight bands.
 */
package com.garsavik.sdk.a.exp.api.service;

import android.content.Context;

import com.garsavik.sdk.a.exp.api.bean.ExpConfigBean;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.exp.api.biz.ExpConfigBiz;
import com.garsavik.sdk.a.exp.api.biz.ExpRandomBiz;
import com.garsavik.sdk.a.exp.api.listener.ExpInitListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ExpServiceImpl implements ExpService {
    @Override
    public void initExpRandom(Context context, Map<String, Object> reqBody, ExpInitListener l, String... logKeys) {
        // The three steps run in this order, and only the random-assignment step gets the
        // listener, so it reports on that step alone.
        ExpConfigBiz.supportCollectionOldConfig(context);
        ExpRandomBiz.initExpRandom(context, reqBody, l);
        ExpConfigBiz.updateExpConfig(context, reqBody, logKeys);
    }

    @Override
    public ExpRandomBean getExpRandom(Context context) {
        return ExpRandomBiz.getCacheExpRandom(context);
    }

    @Override
    public ExpConfigBean getExpConfigByKey(Context context, String key) {
        return ExpConfigBiz.getExpConfigBean(context, key);
    }

    @Override
    public String getExpConfigTypeByExpKey(Context context, String key) {
        ExpRandomBean randomBean = getExpRandom(context);
        ExpConfigBean configBean = getExpConfigByKey(context, key);
        if (randomBean == null || configBean == null) {
            return "default";
        }
        // The assignment value must lie between 1 and 100 inclusive; anything else, including a
        // missing value mapped outside that range, yields "default".
        int expP = randomBean.getExpPValue(configBean.getExpP());
        if (expP < 1 || expP > 100) {
            return "default";
        }
        List<ExpConfigBean.ConfigsBean> configs = configBean.getConfigs();
        // A null list yields "default"; an empty list falls through the loop below to "default" as
        // well.
        if (configs == null) {
            return "default";
        }
        //将集合的w进行一个排序，按从小到大的顺序排列
        Collections.sort(configs, new Comparator<ExpConfigBean.ConfigsBean>() {
            @Override
            public int compare(ExpConfigBean.ConfigsBean o1, ExpConfigBean.ConfigsBean o2) {
                return o1.getW() - o2.getW();
            }
        });
        // After sorting, each w acts as an upper bound: with w of 30, 70 and 100, expP 45 first
        // satisfies 45 <= 70 and returns that type, expP 30 returns the first. If the largest w is
        // 80, expP 90 matches none and gets "default".
        for (ExpConfigBean.ConfigsBean config : configs) {
            if (expP <= config.getW()) {
                return config.getType();
            }
        }
        return "default";
    }


    @Override
    public void updateExpConfig(Context context, Map<String, Object> reqBody, String... logKeys) {
        ExpConfigBiz.updateExpConfig(context, reqBody, logKeys);
    }
}
