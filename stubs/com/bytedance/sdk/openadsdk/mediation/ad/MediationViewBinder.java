// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public int layoutId;
    public int logoLayoutId;

    /**
     * Every id given to this builder is ignored, so build yields a binder whose layoutId and
     * logoLayoutId stay 0, unlike the SDK's, which carries the ids used to find the ad's views.
     */
    public static class Builder {
        public Builder(Object p0) {}
        public Builder(int p0) {}
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder build() { return new com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder(); }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder callToActionId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder descriptionTextId(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder descriptionTextId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder groupImage1Id(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder groupImage2Id(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder groupImage3Id(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder iconImageId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder logoLayoutId(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder logoLayoutId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder mainImageId(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder mediaViewIdId(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder mediaViewIdId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder sourceId(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder titleId(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder titleId(int p0) { return this; }
    }
}
