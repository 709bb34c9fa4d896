/*
 * Takes a snapshot of app, device and user info, the OAID, the build's activation mode and the
 * time, all at construction. The getters return those values unchanged; there are no setters, so a
 * report reflects the moment the object was built.
 */
package com.garsavik.foundation.util.cpa;

import android.content.Context;

import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.oaid.OaidHelper;

/**
 * Body of the SEM activation report (BlhSEMManager.reportActiveV2): app, device and user info,
 * the OAID, the activation mode and the time.
 */
public class SEMActiveReq {
    private InfoUtil.AppInfo appInfo;
    private InfoUtil.DeviceInfo deviceInfo;
    private InfoUtil.UserInfo userInfo;
    private String oaid;
    private String activeMode;
    private long ts;

    public SEMActiveReq(Context context) {
        this.appInfo = InfoUtil.getAppInfo();
        this.deviceInfo = InfoUtil.getDeviceInfo();
        // Only user info and the OAID take the context; app and device info are read without it.
        this.userInfo = InfoUtil.getUserInfo(context);
        this.oaid = OaidHelper.getOaid(context);
        this.activeMode = BuildConfig.SEM_ACTIVE_MODE;
        // ts is wall-clock milliseconds taken when the object is built, not when it is sent.
        this.ts = System.currentTimeMillis();
    }

    public InfoUtil.AppInfo getAppInfo() {
        return appInfo;
    }

    public InfoUtil.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public InfoUtil.UserInfo getUserInfo() {
        return userInfo;
    }

    public String getOaid() {
        return oaid;
    }

    public String getActiveMode() {
        return activeMode;
    }

    public long getTs() {
        return ts;
    }
}
