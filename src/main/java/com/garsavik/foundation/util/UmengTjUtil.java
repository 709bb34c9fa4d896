package com.garsavik.foundation.util;

import com.garsavik.foundation.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * All events go through MobclickAgent with the context from BaseApplication, so no activity is
 * needed at the call site.
 */
public class UmengTjUtil {

    /**
     * 统计一个事件
     * @param eventName - String--事件名称
     */
    public static void tongji(String eventName) {
        MobclickAgent.onEvent(BaseApplication.getContext(),eventName);
    }

    /**
     *  tongji("BlackJack", "3");眨眼次数：3次
     * @param eventName - String事件ID，同时作为参数的键
     * @param label - String参数的值
     */
    public static void tongji(String eventName, String label) {
        // The event name doubles as the only key, so tongji("Play", "3") sends {"Play": "3"}.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventName, label);
        tongji(eventName, map);
    }

    /**
     *  HashMap<String, String> map = new HashMap<String,String>();
     *  map.put("type", "socket");
     *  map.put("ct", "102");
     *  tongji("PlayGame", map);
     *  玩游戏：正常(102)
     * @param event - String事件ID（可以在友盟自定义事件后台查看到）
     * @param map - java.util.Map事件的参数Map, 键,值均为String类型
     */
    public static void tongji(String event,Map<String, String> map) {
        MobclickAgent.onEvent(BaseApplication.getContext(),event,map);
    }
}
