/*
 * Loads a full-screen video ad and shows it as an interstitial for the mediation framework, either
 * as a normal load or as a client-side bid. The load path matches the banner adapter: context and
 * slot checks, the shared init adapter, then an AdSlot carrying a mute flag and optional user id
 * and data. The ad is kept only once the SDK reports it cached, and at that point it either
 * reports a bid price or tells the load listener. show attaches the interaction listener and plays
 * the ad only when isAdReady holds, and the first impression captures the network info map.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.Map;

public class BlhTpGmInterstitialAdapter extends CustomInterstitialAdapter {

    String slotId;
    /**
     * Holds the parsed server extras plus interstitial local data, giving the size, sound flag,
     * user id, user data and bid currency.
     */
    AlexGromoreConfig mATConfig;

    /**
     * Set only in the cached callback that carries the ad, so it stays null while the ad is merely
     * loaded.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * Filled at the first onAdShow, so getNetworkInfoMap returns null before an impression.
     */
    private Map<String, Object> mNetworkMap;


    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if (!(context instanceof Activity)) {
            notifyATLoadFail("", "Gromore: context must be activity");
            return;
        }
        if (!initAndVerifyRequestParams(context, serverExtra, localExtra)) {
            notifyATLoadFail("", "app_id or slot_id is empty!");
            return;
        }

        BlhTpGmInitAdapter.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // An adSound of 0 mutes the video, and any other value leaves the sound on.
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(slotId) //ID
                        .setImageAcceptedSize(mATConfig.mWidth, mATConfig.mHeight) //规则，广告图像的大小，单位dp
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(mATConfig.adSound == 0)//设置视频静音
                                .build());
                //设置用户ID
                if (!TextUtils.isEmpty(mATConfig.mUserId)) {
                    // An empty or null user id or user data is left unset rather than passed on as
                    // an empty string.
                    builder.setUserID(mATConfig.mUserId);
                }
                //设置用户数据
                if (!TextUtils.isEmpty(mATConfig.mUserData)) {
                    builder.setUserData(mATConfig.mUserData);
                }
                AdSlot adSlot = builder.build();

                TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative((Activity) context);
                adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        notifyATLoadFail(i + "", s);
                    }

                    // The ad is ignored at this point and stored only once it is cached, so
                    // isAdReady and show never see an uncached ad.
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        mTTFullScreenVideoAd = ttFullScreenVideoAd;
                        if (isC2SBidding) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The price comes from the cached ad just stored, and the
                                    // current time in milliseconds serves as the bid token.
                                    double highestPrice = AlexGromoreUtil.getBestPriceInCacheNew(mTTFullScreenVideoAd);
                                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(highestPrice,
                                            System.currentTimeMillis() + "", null, mATConfig.mCurrency), null);
                                }
                            };

                            // Runs the price report on the base class's network request thread
                            // rather than in the SDK callback.
                            runOnNetworkRequestThread(runnable);
                        } else {
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }


    /**
     * Only startBiddingRequest sets this, and nothing shown resets it, so every later load on the
     * same instance is also treated as a bid.
     */
    boolean isC2SBidding = false;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        isC2SBidding = true;
        // The flag has to be set before the load so that the cached callback reports a price; true
        // only means the request started.
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }


    @Override
    public void show(Activity activity) {
        // Does nothing when the ad is not ready; otherwise each call installs a new interaction
        // listener before playing.
        if (isAdReady()) {
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Read at show time from the cached ad and returned later by
                    // getNetworkInfoMap.
                    mNetworkMap = AlexGromoreConst.getNetworkMap(mTTFullScreenVideoAd);
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }

                @Override
                public void onSkippedVideo() {
                }

            });
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * Has side effects: it stores slotId and, only when that is non-empty, a fresh mATConfig with
     * interstitial local data applied.
     */
    private boolean initAndVerifyRequestParams(Context context, Map<String, Object> serverExtra, Map<String, Object> localParams) {
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        mATConfig = new AlexGromoreConfig(context, serverExtra);
        mATConfig.parseInterstitialLocalData(localParams);
        return true;
    }


    @Override
    public void destory() {
        // Destroys through the mediation manager only when both the ad and its manager exist; the
        // reference to the ad is kept.
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();//释放
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlhTpGmInitAdapter.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return BlhTpGmInitAdapter.getInstance().getNetworkName();
    }


    @Override
    public boolean isAdReady() {
        // Ready only when a cached ad is stored and its mediation manager reports it ready.
        return mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager().isReady();
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return mNetworkMap;
    }
}
