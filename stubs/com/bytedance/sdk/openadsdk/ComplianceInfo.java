// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.ComplianceInfo): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public class ComplianceInfo {
    public String getAppName() { return null; }
    public String getAppVersion() { return null; }
    public String getDeveloperName() { return null; }
    public String getFunctionDescUrl() { return null; }
    public String getPermissionUrl() { return null; }
    public String getPrivacyUrl() { return null; }
}
