/*
 * Loads one express banner ad through the TTAdSdk loader for the mediation framework, either as a
 * normal load or as a client-side bid. loadCustomNetworkAd checks the context and slot id, runs
 * the shared init adapter, then builds an AdSlot sized from the parsed config and keeps the first
 * returned ad and its view. In bidding mode, which startBiddingRequest switches on before loading,
 * the cached ad's price is reported through mBiddingListener on the network request thread.
 * Otherwise the load listener is told the ad is cached. The show callback captures the network
 * info map and binds a dislike handler that reports a banner close.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Map;

public class BlhTpGmBannerAdapter extends CustomBannerAdapter {
    /**
     * Taken from the runtime class, so a subclass instance logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * First ad of the load result; used by the interaction callbacks, the price lookup, dislike
     * binding and destroy.
     */
    private TTNativeExpressAd mBannerAd;
    /**
     * Set only after a successful load, so getBannerView returns null until then.
     */
    private View mBannerView;

    String slotId;
    /**
     * Built from server extras plus banner local data in initAndVerifyRequestParams; its width and
     * height size the AdSlot and its currency goes into the bid result.
     */
    AlexGromoreConfig mATConfig;

    /**
     * Filled at the first onAdShow, so getNetworkInfoMap returns null before an impression.
     */
    private Map<String, Object> mNetworkMap;

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    /**
     * Only startBiddingRequest sets this, and nothing shown resets it, so every later load on the
     * same instance also takes the bidding branch.
     */
    boolean isC2SBidding = false;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The loader below is created from this context cast to Activity, so any other context
        // fails here with an empty error code.
        if (!(context instanceof Activity)) {
            notifyATLoadFail("", "Gromore: context must be activity");
            return;
        }
        // Only slot_id is checked; an empty one fails the load before init runs and before
        // mATConfig exists.
        if (!initAndVerifyRequestParams(context, serverExtra, localExtra)) {
            notifyATLoadFail("", "app_id or slot_id is empty!");
            return;
        }

        // The shown initSDK calls onSuccess at once, so the request is built and sent on the
        // caller's thread.
        BlhTpGmInitAdapter.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slotId) //ID
                        .setImageAcceptedSize(mATConfig.mWidth, mATConfig.mHeight) //规则，广告图像的大小，单位dp
                        .build();

                TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative((Activity) context);
                adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        notifyATLoadFail(i + "", s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list is reported as a load failure; when several ads
                        // arrive, the others are dropped.
                        if (list != null && list.size() > 0) {
                            mBannerAd = list.get(0);
                            mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int i) {
                                    if (mImpressionEventListener != null) {
                                        mImpressionEventListener.onBannerAdClicked();
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int i) {
                                    // Read at show time from the loaded ad and returned later by
                                    // getNetworkInfoMap.
                                    mNetworkMap = AlexGromoreConst.getNetworkMap(mBannerAd);
                                    // By impression time the view sits in a hierarchy, so its
                                    // parent's context can be used to find the Activity for the
                                    // dislike dialog.
                                    bindDislikeCallbackListener(mBannerView);
                                    if (mImpressionEventListener != null) {
                                        mImpressionEventListener.onBannerAdShow();
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {

                                }

                                @Override
                                public void onRenderSuccess(View view, float v, float v1) {

                                }
                            });
                            mBannerView = mBannerAd.getExpressAdView();

                            // A bid reports a price instead of onAdCacheLoaded; the framework
                            // decides whether the cached ad is used.
                            if (isC2SBidding) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        double highestPrice = AlexGromoreUtil.getBestPriceInCacheNew(mBannerAd);
                                        // The current time in milliseconds, as a string, serves as
                                        // the bid token, and the currency comes from the config.
                                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(highestPrice, System.currentTimeMillis() + "", null, mATConfig.mCurrency), null);
                                    }
                                };

                                // Runs the price lookup and report on the base class's network
                                // request thread rather than in the SDK callback.
                                runOnNetworkRequestThread(runnable);
                            } else {
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded();
                                }
                            }
                        } else {
                            notifyATLoadFail("", "Gromore banner load fail:banner load success, but list is null");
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


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        isC2SBidding = true;
        // The flag has to be set before the load so that the load callback takes the bidding
        // branch; true only means the request started, and the result arrives later.
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * Has side effects: it stores slotId and, only when that is non-empty, a fresh mATConfig with
     * banner local data applied.
     */
    private boolean initAndVerifyRequestParams(Context context, Map<String, Object> serverExtra, Map<String, Object> localParams) {
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        mATConfig = new AlexGromoreConfig(context, serverExtra);
        mATConfig.parseBannerLocalData(localParams);
        return true;
    }

    /**
     * Walks up the parents until it reaches a ViewGroup or runs out; for example, a view added
     * straight to a FrameLayout stops at the first step. A null view throws inside the try and is
     * only logged.
     */
    private void bindDislikeCallbackListener(View adView) {
        try {
            ViewParent viewParent = adView.getParent();
            while (!(viewParent instanceof ViewGroup) && (viewParent != null)) {
                viewParent = viewParent.getParent();
            }

            if (viewParent != null) {
                Context context = ((ViewGroup) viewParent).getContext();
                if (context instanceof Activity) {
                    bindDislikeCallbackListener((Activity) context, mBannerAd);
                } else {
                    Log.d(TAG, "bindDislike fail:ATBannerView is not instanceof Activity");
                }
            } else {
                // With no parent in the chain, it falls back to the view's own context.
                if (adView != null && adView.getContext() instanceof Activity) {
                    bindDislikeCallbackListener((Activity) adView.getContext(), mBannerAd);
                } else {
                    Log.d(TAG, "bindDislike fail:mActivity is not instanceof Activity");
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "bindDislike fail:" + e.getMessage());
        }
    }


    /**
     * Choosing any dislike reason reports a banner close; showing or cancelling the dialog reports
     * nothing.
     */
    private void bindDislikeCallbackListener(Activity activity, TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() { //设置不喜欢的回调
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClose();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Releases the SDK ad; mBannerView still holds the old view.
     */
    @Override
    public void destory() {
        if (mBannerAd != null) {
            mBannerAd.destroy();//释放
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
    public Map<String, Object> getNetworkInfoMap() {
        return mNetworkMap;
    }
}
