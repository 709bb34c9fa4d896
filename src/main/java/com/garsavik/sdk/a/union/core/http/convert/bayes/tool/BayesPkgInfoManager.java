/*
 * Keeps a JSON map from app package names to small integer ids and turns a list of package names
 * into the matching ids. init loads the map saved in SPUtil preferences, or a built-in default
 * when nothing is saved, then starts updateList, whose GET callback rebuilds the map from the
 * response's bundle_list and saves it back. The map sits in a static SoftReference shared by every
 * caller, so getBayesAppList reloads it through init when the reference is cleared or holds an
 * empty map.
 */
package com.garsavik.sdk.a.union.core.http.convert.bayes.tool;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存放 bundle id 和 应用id的关系
 */
public class BayesPkgInfoManager {
    private static final String TAG = "BayesPkgInfoManager";
    /**
     * 请求接口
     */
    private static final String BAYES_PKG_INFO_URL = "http://mantis.bayescom.com/bundle_id";
    /**
     * 储存在本地的key
     */
    private static final String BAYES_PKG_INFO_JSON_KEY = "bayes_pkg_info_json_key";
    /**
     * pkgname role_id 关系映射json
     */
    private static SoftReference<JSONObject> RELATION_MAP_REFERENCE;

    private BayesPkgInfoManager() {

    }

    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain an instance.
     */
    private static BayesPkgInfoManager instance;

    public static BayesPkgInfoManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (BayesPkgInfoManager.class) {
                if (instance == null) {
                    instance = new BayesPkgInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // The empty-string default sends a first run, with nothing saved yet, to the built-in map.
        String relationJson = (String) SPUtil.getParam(BaseApplication.getContext(), BAYES_PKG_INFO_JSON_KEY, "");

        if (TextUtils.isEmpty(relationJson)) {
            RELATION_MAP_REFERENCE = new SoftReference<>(createDefaultRelation());
        } else {
            try {
                JSONObject jsonObject = new JSONObject(relationJson);
                // A saved but empty object leaves the reference as it was, and a parse failure is
                // only logged, so the reference can keep an older map.
                if (jsonObject.length() > 0) {
                    RELATION_MAP_REFERENCE = new SoftReference<>(jsonObject);
                }
            } catch (Exception e) {
                BUnionLog.e("BayesPkgInfoManager init error", e);
            }
        }
        // Runs on every init, so each reload from getBayesAppList also asks the server again; a
        // successful reply replaces the map set above.
        updateList();
    }

    /**
     * 获取应用包名对应的id
     */
    public List<Integer> getBayesAppList(List<String> bundleIdList) {
        try {
            if (bundleIdList == null || bundleIdList.isEmpty()) {
                return new ArrayList<>();
            }

            // If init has never run, the field itself is null and the exception goes to the catch
            // below, giving an empty list; a cleared SoftReference yields null here instead.
            JSONObject mRelationJson = RELATION_MAP_REFERENCE.get();
            if (mRelationJson == null || mRelationJson.length() <= 0) {
                init();
                mRelationJson = RELATION_MAP_REFERENCE.get();
            }
            // init can leave no usable map after a parse error or an empty saved object, so the
            // default is built directly here without being cached.
            if (mRelationJson == null || mRelationJson.length() <= 0) {
                mRelationJson = createDefaultRelation();
            }
            if (mRelationJson.length() <= 0) {
                return new ArrayList<>();
            }
            BUnionLog.i("BayesPkgInfoManager getBayesAppList relations:" + mRelationJson.toString());
            List<Integer> roleIdList = new ArrayList<>();
            // Lookups follow input order; a name missing from the map gives -1 and is skipped, and
            // a repeated name gives a repeated id. Example: a name mapped to 2 followed by an
            // unknown name yields [2].
            for (String id : bundleIdList) {
                int roleId = mRelationJson.optInt(id, -1);
                if (roleId >= 0) {
                    roleIdList.add(roleId);
                }
            }
            return roleIdList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 更新包数据
     */
    private void updateList() {
        HttpUtil.requestGet(this, BAYES_PKG_INFO_URL, new HttpUtil.HttpCallBack<String>() {
            @Override
            public void onResponse(String result, int code, String msg) {
                try {
                    // Only code 0 counts as success; any other code or an empty body keeps the
                    // current map and the saved copy.
                    if (code != 0 || TextUtils.isEmpty(result)) {
                        BUnionLog.e("BayesPkgInfoManager updateList error:" + msg);
                        return;
                    }
                    JSONObject resObj = new JSONObject(result);
                    JSONArray bundleArray = resObj.optJSONArray("bundle_list");
                    if (bundleArray == null || bundleArray.length() <= 0) {
                        return;
                    }
                    JSONObject resultJson = new JSONObject();
                    // Example: entries {bundle:"a", id:3} and {bundle:"", id:5} give {"a":3}; the
                    // second is dropped for its empty key, as is an entry with a missing or
                    // negative id, and a repeated bundle keeps the last id.
                    for (int i = 0; i < bundleArray.length(); i++) {
                        JSONObject objectInner = bundleArray.optJSONObject(i);
                        if (objectInner != null) {
                            String key = objectInner.optString("bundle", "");
                            int value = objectInner.optInt("id", -1);
                            if (!TextUtils.isEmpty(key) && value >= 0) {
                                resultJson.put(key, value);
                            }
                        }
                    }
                    // An empty result keeps the old map and the saved copy instead of overwriting
                    // them with nothing.
                    if (resultJson.length() <= 0) {
                        return;
                    }
                    // The in-memory map is swapped before saving, so a later init reads the same
                    // JSON back from preferences.
                    RELATION_MAP_REFERENCE = new SoftReference<>(resultJson);
                    String relationJson = resultJson.toString();
                    SPUtil.setParam(BaseApplication.getContext(), BAYES_PKG_INFO_JSON_KEY, relationJson);
                    BUnionLog.i("BayesPkgInfoManager updateList success:" + relationJson);
                } catch (Exception e) {
                    BUnionLog.e("BayesPkgInfoManager updateList error", e);
                }
            }

        }, new TypeReference<String>() {
        });
    }

    /**
     * 创建默认包名 role_id 关系映射
     */
    private static JSONObject createDefaultRelation() {
        // Ids run from 0 to 28 in insertion order; if any put throws, the whole default is dropped
        // and an empty object is returned, which makes getBayesAppList return an empty list.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("com.taobao.taobao", 0);//手机淘宝

            jsonObject.put("com.jingdong.app.mall", 1);//手机京东

            jsonObject.put("com.xunmeng.pinduoduo", 2);//拼多多

            jsonObject.put("com.taobao.litetao", 3);//手机淘宝特价

            jsonObject.put("com.eg.android.AlipayGphone", 4);//手机支付宝

            jsonObject.put("me.ele", 5);//饿了么

            jsonObject.put("com.taobao.idlefish", 6);//闲鱼

            jsonObject.put("com.taobao.trip", 7);//飞猪旅行

            jsonObject.put("com.youku.phone", 8);//优酷土豆

            jsonObject.put("com.taobao.live", 9);//淘宝直播

            jsonObject.put("com.wudaokou.hippo", 10);//手机盒马

            jsonObject.put("com.taobao.mobile.dipei", 11);

            jsonObject.put("com.alibaba.android.rimet", 12);//钉钉

            jsonObject.put("com.sankuai.meituan", 13);//美团

            jsonObject.put("com.sankuai.meituan.takeoutnew", 14);//美团外卖

            jsonObject.put("com.dianping.v1", 15);//大众点评手机版

            jsonObject.put("ctrip.android.view", 16);//携程旅行

            jsonObject.put("com.sdu.didi.psnger ", 17);//滴滴出行

            jsonObject.put("com.kmxs.reader", 18);//七猫小说

            jsonObject.put("com.xingin.xhs", 19);//小红书

            jsonObject.put("com.shizhuang.duapp", 20);//得物

            jsonObject.put("com.jd.pingou", 21);//京东拼购

            jsonObject.put("com.netease.yanxuan", 22);//网易严选

            jsonObject.put("com.kaola", 23);//网易考拉海购

            jsonObject.put("com.achievo.vipshop", 24);//唯品会

            jsonObject.put("com.suning.mobile.ebuy", 25);//苏宁易购

            jsonObject.put("com.qiyi.video", 26);//爱奇艺

            jsonObject.put("com.smile.gifmaker", 27);//快手

            jsonObject.put("com.ss.android.ugc.aweme", 28);//抖音

            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}
