// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;

public class MediationCustomNativeAd {
    public void onDestroy() {}
    public void onPause() {}
    public void onResume() {}
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> directDownloadViews, MediationViewBinder binder) {}
    public void render() {}
    public View getExpressView() { return null; }
    public MediationConstant.AdIsReadyStatus isReadyCondition() { return MediationConstant.AdIsReadyStatus.AD_IS_READY; }
    /**
     * Every setter and call method here is empty, so ad fields, bidding price and events are
     * dropped instead of being passed to mediation as in the SDK.
     */
    public void setAdImageMode(int mode) {}
    public void setBiddingPrice(double price) {}
    public void setExpressAd(boolean express) {}
    public void callAdClick() {}
    public void callAdShow() {}
    public void callRenderSuccess(float width, float height) {}
    public void callRenderFail(View view, int code, String msg) {}
    public void callVideoCompleted() {}
    public void callVideoError(int code, String msg) {}
    public void callVideoPause() {}
    public void callVideoProgressUpdate(long current, long total) {}
    public void callVideoResume() {}
    public void callVideoStart() {}
    public void setActionText(String text) {}
    public void setDescription(String text) {}
    public void setIconUrl(String url) {}
    public void setImageHeight(int h) {}
    public void setImageList(List<String> urls) {}
    public void setImageUrl(String url) {}
    public void setImageWidth(int w) {}
    public void setInteractionType(int type) {}
    public void setNativeAdAppInfo(MediationNativeAdAppInfo info) {}
    public void setSource(String source) {}
    public void setStarRating(double rating) {}
    public void setTitle(String title) {}
    public void setVideoHeight(int h) {}
    public void setVideoWidth(int w) {}
}
