/*
 * Builds and caches three snapshots used across the app: app identity (package, channel, version
 * name), device traits read from Build, display metrics and CommonUtil helpers, and the stored
 * user id decoded from preferences. Each getter keeps its snapshot behind a SoftReference, so the
 * object lives until the collector clears it under memory pressure and is then rebuilt on the next
 * call, re-reading every value at that moment. The rebuild takes a lock on the InfoUtil class and
 * checks again inside, so threads that race on a cleared cache get the instance the first one
 * built. AppInfo and DeviceInfo pull the application context from BaseApplication, which must
 * already be set up before the first call.
 */
package com.garsavik.foundation.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class InfoUtil {
    /**
     * A null field means the snapshot was never built and a null referent means it was cleared;
     * the getters treat both cases the same way.
     */
    private static SoftReference<AppInfo> mAppInfoSoftReference;
    private static SoftReference<DeviceInfo> mDeviceInfoSoftReference;
    private static SoftReference<UserInfo> mUserInfoSoftReference;


    public static AppInfo getAppInfo() {
        // The first read happens without the lock, so the usual cached case takes no lock at all.
        // The referent is copied into a local because a SoftReference can be cleared between two
        // get() calls.
        AppInfo cached = mAppInfoSoftReference == null ? null : mAppInfoSoftReference.get();
        if (cached == null) {
            synchronized (InfoUtil.class) {
                // This check runs again under the lock because another thread may have rebuilt the
                // snapshot while this one was waiting.
                cached = mAppInfoSoftReference == null ? null : mAppInfoSoftReference.get();
                if (cached == null) {
                    AppInfo tmp = new AppInfo();
                    mAppInfoSoftReference = new SoftReference<>(tmp);
                    return tmp;
                }
                return cached;
            }
        }
        return cached;
    }

    public static DeviceInfo getDeviceInfo() {
        // This uses the same lock-and-recheck steps as getAppInfo. Building a DeviceInfo runs many
        // system queries, so racing threads avoid repeating that work.
        DeviceInfo cached = mDeviceInfoSoftReference == null ? null : mDeviceInfoSoftReference.get();
        if (cached == null) {
            synchronized (InfoUtil.class) {
                cached = mDeviceInfoSoftReference == null ? null : mDeviceInfoSoftReference.get();
                if (cached == null) {
                    DeviceInfo tmp = new DeviceInfo();
                    mDeviceInfoSoftReference = new SoftReference<>(tmp);
                    return tmp;
                }
                return cached;
            }
        }
        return cached;
    }

    public static UserInfo getUserInfo(Context context) {
        // Here the cached value can itself be null when no user is stored, and a SoftReference to
        // null reads the same as a cleared one. So every call made while no user is saved goes
        // back to preferences through the lock.
        if (mUserInfoSoftReference == null || mUserInfoSoftReference.get() == null) {
            synchronized (InfoUtil.class) {
                if (mUserInfoSoftReference == null || mUserInfoSoftReference.get() == null) {
                    // This may be null. It is still wrapped and stored, and the null is returned
                    // to the caller.
                    UserInfo tmp = getUserInfoForCache(context);
                    mUserInfoSoftReference = new SoftReference<>(tmp);
                    return tmp;
                }
                return mUserInfoSoftReference.get();
            }
        }
        return mUserInfoSoftReference.get();
    }

    /**
     * Reads the saved user string from preferences, passes it through QzkkUtil.revertVideoMinfo,
     * parses the result as JSON and takes userInfo.id. The result is null when nothing is saved or
     * when any step throws, such as a parse error or a missing userInfo object. The empty catch
     * below is what turns those failures into a null result instead of an exception.
     */
    private static UserInfo getUserInfoForCache(Context context) {
        // The empty-string default sends a missing key and an empty saved value down the same
        // early return.
        String userInfoStr = (String) SPUtil.getParam(context, "user_info_str", "");
        if (TextUtils.isEmpty(userInfoStr)) {
            return null;
        }
        try {
            userInfoStr = QzkkUtil.revertVideoMinfo(userInfoStr);
            // Example: the text {"userInfo":{"id":42}} parses to a map whose userInfo entry is
            // itself a map, and the code below turns it into UserInfo(42).
            Map<String, Object> userInfoMap = JSON.parseObject(userInfoStr, HashMap.class);
            Map<String, Object> userinfoItem = (Map<String, Object>) userInfoMap.get("userInfo");
            // id may arrive as any numeric type. A non-numeric or missing id throws, which ends in
            // the null return below.
            long id = ((Number) userinfoItem.get("id")).longValue();
            return new UserInfo(id);
        } catch (Exception e) {

        }
        return null;
    }


    /*
    App参数
    包名 pkg        渠道号 channel   版本号 appver
    */
    public static class AppInfo {
        private String pkg;
        private String channel;
        private String appver;

        /**
         * Every value is captured once, here. A setter changes only this instance, so once the
         * soft reference is cleared, the rebuilt instance re-reads the context and drops any
         * earlier setter changes.
         */
        public AppInfo() {
            Context context = BaseApplication.getContext().getApplicationContext();
            // The raw package name goes through MorePackageNameUtil.getNormalPkgByLianYunPkg
            // before it is stored.
            this.pkg = MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context));
            this.channel = CommonUtil.getChannel(context);
            this.appver = CommonUtil.getVersionName(context);
        }

        public String getPkg() {
            return pkg;
        }

        public String getChannel() {
            return channel;
        }

        public String getAppver() {
            return appver;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }
    }

    /*
    设备相关参数
    设备型号 model      设备品牌 make      系统版本 osv   系统类型 os   设备ip ip    UA ua   设备类型 devicetype  运营商 carrier  网络类型 network
    IMEI  imei      MAC地址  mac      经度 lat      纬度 lon   androidid androidid
    屏幕宽度(像素) sw      屏幕高度(像素) sh     屏幕像素密度 dpi     密度系数 density     ppi     是否有安装google play hasgp
    osv 移动设备的操作系统版本，如： “2.1”
    ua  浏览器用户代理
    */
    public static class DeviceInfo {
        /**
         * Every field except iaenpt is filled once by the constructor, and the getters only return
         * the stored values.
         */
        private String model;
        private String make;
        private String osv;
        private Integer os;
        private String ip;
        private String ua;
        private String webViewUa;
        private String imei;
        private String mac;
        private double lat, lon;
        private String androidid;
        private Integer sw;  //scren width
        private Integer sh;  //screen height
        private Integer dpi;
        private Float density;
        private Integer ppi;
        private int devicetype;
        private String carrier;

        public String getModel() {
            return model;
        }

        public String getMake() {
            return make;
        }

        public String getOsv() {
            return osv;
        }

        public Integer getOs() {
            return os;
        }

        public String getIp() {
            return ip;
        }

        public String getUa() {
            return ua;
        }

        public String getWebViewUa() {
            return webViewUa;
        }

        public String getImei() {
            return imei;
        }

        public String getMac() {
            return mac;
        }

        /**
         * Boxes the primitive field. It holds -999 when no location was available at construction,
         * and the same applies to getLon.
         */
        public Double getLat() {
            return lat;
        }

        public Double getLon() {
            return lon;
        }

        public String getAndroidid() {
            return androidid;
        }

        public Integer getSw() {
            return sw;
        }

        public Integer getSh() {
            return sh;
        }

        public Integer getDpi() {
            return dpi;
        }

        public Float getDensity() {
            return density;
        }

        public Integer getPpi() {
            return ppi;
        }

        public int getDevicetype() {
            return devicetype;
        }

        public String getCarrier() {
            return carrier;
        }

        public int getNetwork() {
            return network;
        }

        /**
         * This value is computed on the first call instead of in the constructor, then kept for
         * the life of this instance.
         */
        public String getIaenpt() {
            if (iaenpt == null) {
                iaenpt = CommonUtil.getPackageListEnpt(BaseApplication.getContext());
            }
            return iaenpt;
        }

        public boolean isHasgp() {
            return hasgp;
        }

        public int getIsroot() {
            return isroot;
        }

        /**
         * These fields are declared after the getters but are still set by the constructor, except
         * iaenpt, which getIaenpt fills.
         */
        private int network;
        private String iaenpt;
        private boolean hasgp;
        private int isroot;

        /**
         * Values are read only here, so IP, network type, location and root status describe the
         * moment this snapshot was built, not later changes.
         */
        public DeviceInfo() {
            Context context = BaseApplication.getContext().getApplicationContext();
            this.model = Build.MODEL;
            this.make = Build.MANUFACTURER;
            this.osv = android.os.Build.VERSION.RELEASE;
            this.os = 2;
            this.ip = CommonUtil.getIP(context);
            this.ua = CommonUtil.getCurrentUserAgent();
            this.webViewUa = CommonUtil.getWebViewUserAgent(context);
            this.imei = CommonUtil.getIMIE(context);
            this.mac = CommonUtil.getMacAddress(context);
            Location location = CommonUtil.getLocation(context);
            // A missing location stores -999 in both coordinates. That is outside the valid range
            // of -90 to 90 for latitude and -180 to 180 for longitude, so callers can tell it
            // apart from a real fix such as 0,0.
            if (location != null) {
                this.lat = location.getLatitude();
                this.lon = location.getLongitude();
            } else {
                this.lat = -999;
                this.lon = -999;
            }
            this.androidid = CommonUtil.getAndroidId(context);
            DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics(context);
            this.sw = displayMetrics.widthPixels;
            this.sh = displayMetrics.heightPixels;
            this.dpi = displayMetrics.densityDpi;
            // sw and sh are in pixels. density is the scale against the Android baseline of 160
            // dpi; for example, densityDpi 320 gives density 2.0.
            this.density = displayMetrics.density;
            this.ppi = CommonUtil.getScreenPPi(displayMetrics);
            this.devicetype = CommonUtil.getDeviceType(context);
            this.carrier = CommonUtil.getCarrier(context);
            this.network = CommonUtil.getNetworkTypeInt(context);
            this.hasgp = CommonUtil.isGooglePlayAvaiable(context);
            this.isroot = CommonUtil.isRoot();
        }
    }

    /**
     * Holds only the numeric user id decoded by getUserInfoForCache. Because getUserInfo hands out
     * the cached instance, setUserid changes it for every caller until the soft reference is
     * cleared.
     */
    public static class UserInfo {
        private long userid;

        public UserInfo(long userid) {
            this.userid = userid;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }
    }
}
