/*
 * Posts a JSON request and, when the body carries a userId, adds the signed-in user's ak to it and
 * screens the reply for known error codes before handing it to the caller. A String body is used
 * as given and any other non-list object is serialised with fastjson, then parsed into a map to
 * look for userId. Bodies that are lists, that do not parse, or that lack userId go straight to
 * HttpUtil.requestPost unchanged. The ak comes from UserManager's refresh bean; when none exists
 * an AkExpireEvent is posted on the default EventBus and no request is sent.
 */
package com.garsavik.social.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.event.AkExpireEvent;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.user.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UcHttp {
    public static <T> void requestPostWithAk(Object tag, String host, String url, Object object, final HttpUtil.HttpCallBack<T> httpCallBack, final TypeReference typeReferenceSrc) {
        if (!(object instanceof List)) {
            String jsoString;
            if (object instanceof String) {
                jsoString = (String) object;
            } else {
                jsoString = JSON.toJSONString(object);
            }
            Map map;
            try {
                // A body that is not a JSON object falls back to an empty map, which has no userId
                // and so takes the plain post below.
                map = JSONObject.parseObject(jsoString);
            } catch (Exception e) {
                map = new HashMap();
            }
            if (map != null && map.containsKey("userId")) {//带userId的请求会带上ak
                RefreshAkBean refreshAk = UserManager.getInstance().getRefreshAk();
                // Without an ak the callback is never invoked; the caller learns of it only
                // through the AkExpireEvent.
                if (refreshAk != null) {
                    map.put("ak", refreshAk.getAk());
                    jsoString = JSON.toJSONString(map);
                    // The reply is fetched as a raw string so its errorCode can be read before it
                    // is converted to T.
                    HttpUtil.requestStringPost(tag, host + url, jsoString, new HttpUtil.HttpCallBack<String>() {
                        @Override
                        public void onResponse(String response, int errCode, String msg) {
                            if (errCode == 0) {
                                Map map;
                                try {
                                    map = JSONObject.parseObject(response);
                                } catch (Exception e) {
                                    map = null;
                                }
                                if (map == null) {
                                    httpCallBack.onResponse(null, -4, "解析数据失败");
                                    return;
                                }
                                // errorCode 100020 is reported as -4 and also posts AkExpireEvent;
                                // 1100005 and 1100010 are passed on as their own numbers with
                                // their messages.
                                if (map.containsKey("errorCode") && "100020".equals(map.get("errorCode").toString())) {
                                    httpCallBack.onResponse(null, -4, "ak过期了，请重新登录");
                                    //ak过期了，请重新登录
                                    EventBus.getDefault().post(new AkExpireEvent());
                                } else if (map.containsKey("errorCode") && "1100005".equals(map.get("errorCode").toString())) {
                                    httpCallBack.onResponse(null, 1100005, "优惠劵已过期");
                                } else if (map.containsKey("errorCode") && "1100010".equals(map.get("errorCode").toString())) {
                                    httpCallBack.onResponse(null, 1100010, "优惠劵已被使用");
                                } else {
                                    try {
                                        // Any other reply, including one without errorCode, is
                                        // parsed with the caller's type reference; a parse failure
                                        // is reported as -4.
                                        T result = (T) JSON.parseObject(response, typeReferenceSrc);
                                        httpCallBack.onResponse(result, errCode, msg);
                                    } catch (Exception e) {
                                        httpCallBack.onResponse(null, -4, "解析数据失败");
                                    }
                                }
                            } else {
                                // A nonzero errCode from HttpUtil is passed through unchanged with
                                // no body.
                                httpCallBack.onResponse(null, errCode, msg);
                            }
                        }
                    });
                } else {
                    //没有ak，请重新登录
                    EventBus.getDefault().post(new AkExpireEvent());
                }
                // Stops here whether or not an ak was found, so a userId body is never sent
                // through the plain path.
                return;
            }
        }
        if (object == null || object instanceof String) {
            // The cast lets a null body pick the String overload.
            HttpUtil.requestPost(tag, host + url, (String) object, httpCallBack, typeReferenceSrc);
        } else {
            HttpUtil.requestPost(tag, host + url, object, httpCallBack, typeReferenceSrc);
        }
    }
}
