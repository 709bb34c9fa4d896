// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.IMediationManager): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class IMediationManager {
    public void requestPermissionIfNecessary(Context context) {}
    public void setUserInfoForSegment(MediationConfigUserInfoForSegment info) {}
}
