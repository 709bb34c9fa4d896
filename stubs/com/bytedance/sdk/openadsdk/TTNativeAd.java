// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTNativeAd): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

public class TTNativeAd {
    public Map<String, Object> getMediaExtraInfo() { return null; }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
