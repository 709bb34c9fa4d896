/*
 * Builds the common parameters of a POST request. User, ad and VIP values come from the caller.
 * Device and app fields are read once, in the constructor, from InfoUtil and OaidHelper. getToMaps
 * serialises the object with fastjson, which writes it through its getters, parses the result back
 * into a map, and then lays the extra params over it. Which keys appear therefore follows the
 * getters.
 */
package com.garsavik.foundation.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.oaid.OaidHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The base parameters of the app's POST requests: user, ad gates, VIP states and the app and
 * device fields. getToMaps gives them as a map, with the extra params added.
 */
public class BasePostRequest {
    private long userId;
    private String ak;
    private int isShowAD;
    private int isShowADNew;
    private int isInteractionShowAD;
    private int VIPOriginStatus;
    private int BIPOriginStatus;
    private String reqVersion;
    private long firstLaunchTime;
    /**
     * The field is transient and has no getter, so fastjson leaves it out of the JSON. It reaches
     * the map only through putAll in getToMaps.
     */
    private transient Map<String, ?> params;

    private String ua;
    private String androidid;
    private String imei;
    private String oaid;
    /**
     * The constructor never sets this field and there is no setter, so it stays "".
     */
    private String idfa = "";
    private String channel;
    private String srcApp;
    private String appver;

    public BasePostRequest(Context context, long userId, String ak, int isShowAD, int isShowADNew,
                           int isInteractionShowAD, int VIPOriginStatus, int BIPOriginStatus,
                           String reqVersion, long firstLaunchTime, Map<String, ?> params) {
        this.userId = userId;
        this.ak = ak;
        this.isShowAD = isShowAD;
        this.isShowADNew = isShowADNew;
        this.isInteractionShowAD = isInteractionShowAD;
        this.VIPOriginStatus = VIPOriginStatus;
        this.BIPOriginStatus = BIPOriginStatus;
        this.reqVersion = reqVersion;
        this.firstLaunchTime = firstLaunchTime;
        this.params = params;
        // Device and app values are a snapshot taken when the request is built, not re-read later.
        InfoUtil.DeviceInfo deviceInfo = InfoUtil.getDeviceInfo();
        InfoUtil.AppInfo appInfo = InfoUtil.getAppInfo();
        this.ua = deviceInfo.getUa();
        this.androidid = deviceInfo.getAndroidid();
        this.imei = deviceInfo.getImei();
        // Reading the OAID is the only use the constructor makes of context.
        this.oaid = OaidHelper.getOaid(context);
        this.channel = appInfo.getChannel();
        this.srcApp = appInfo.getPkg();
        this.appver = appInfo.getAppver();
    }

    /**
     * Every field as a map entry, then the extra params (which win on equal keys).
     */
    @JSONField(serialize = false)
    public Map<String, Object> getToMaps() {
        // serialize = false keeps getToMaps out of its own JSON. By default fastjson omits null
        // values, so a null field such as imei produces no key at all rather than a null entry.
        Map<String, Object> map = new HashMap<>(JSON.parseObject(JSON.toJSONString(this)));
        if (params != null) {
            // Extra params overwrite equal keys: a params entry of userId 5 replaces the field's
            // userId.
            map.putAll(params);
        }
        return map;
    }

    /**
     * Each getter is also what puts its field into the getToMaps JSON, so removing a getter drops
     * that key from every request.
     */
    public long getUserId() {
        return userId;
    }

    public String getAk() {
        return ak;
    }

    public int getIsShowAD() {
        return isShowAD;
    }

    public int getIsShowADNew() {
        return isShowADNew;
    }

    public int getIsInteractionShowAD() {
        return isInteractionShowAD;
    }

    public int getVIPOriginStatus() {
        return VIPOriginStatus;
    }

    public int getBIPOriginStatus() {
        return BIPOriginStatus;
    }

    public String getReqVersion() {
        return reqVersion;
    }

    public long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public String getUa() {
        return ua;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getChannel() {
        return channel;
    }

    public String getSrcApp() {
        return srcApp;
    }

    public String getAppver() {
        return appver;
    }
}
