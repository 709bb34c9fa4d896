// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BaiduNativeManager): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    /**
     * The request parameters are ignored in this stub, unlike the SDK, which sends them with the
     * request.
     */
    public void loadFeedAd(RequestParameters params, final FeedAdListener l) {
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (BdStandIn.noFill(placeId)) {
                    l.onNoAd(BdStandIn.NO_FILL, BdStandIn.NO_FILL_MSG, null);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse(context, placeId));
                l.onNativeLoad(ads);
            }
        });
    }

    public void setAppSid(String appSid) {}
    public void setBidFloor(int floor) {}

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);
        void onNativeFail(int code, String msg, NativeResponse response);
        void onNoAd(int code, String msg, NativeResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }
}
