// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTDrawFeedAd): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void setCanInterruptVideoPlay(boolean can) {}
    public void setPauseIcon(Bitmap icon, int size) {}
}
