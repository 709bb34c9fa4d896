// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo): only the members this project calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public String getAppName() { return null; }
    public String getAuthorName() { return null; }
    public Object getPackageSizeBytes() { return null; }
    public String getPermissionsUrl() { return null; }
    public Object getPrivacyAgreement() { return null; }
    public String getVersionName() { return null; }
}
