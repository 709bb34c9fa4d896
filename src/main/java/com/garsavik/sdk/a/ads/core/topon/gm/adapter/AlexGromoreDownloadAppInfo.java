package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import com.bytedance.sdk.openadsdk.ComplianceInfo;

/**
 * The download-app compliance details of a GroMore feed ad, handed to TopOn as the ad's app info.
 */
public class AlexGromoreDownloadAppInfo {
    private final ComplianceInfo complianceInfo;
    private final long appSize;

    public AlexGromoreDownloadAppInfo(ComplianceInfo complianceInfo, long appSize) {
        this.complianceInfo = complianceInfo;
        this.appSize = appSize;
    }
}
