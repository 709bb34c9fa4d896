// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationNativeAdAppInfo {
    public MediationNativeAdAppInfo() {}
    public void setAppName(Object p0) {  }
    public void setAppName(String p0) {  }
    public void setAuthorName(Object p0) {  }
    public void setPackageSizeBytes(Object p0) {  }
    public void setPermissionsUrl(Object p0) {  }
    public void setPrivacyAgreement(Object p0) {  }
    public void setVersionName(Object p0) {  }
}
