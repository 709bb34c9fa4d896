/*
 * Drives a rotating banner ad inside a caller-supplied RelativeLayout, with an optional second
 * "plus" ad that slides in beside it. The start call or the switch timer calls loadBanner, which
 * creates a fresh layout and BannerAgent, picks a network from the placement config and schedules
 * the next rotation after that network's duration. Failures come back through bannerAgentListener,
 * and placeholderBanner retries the remaining networks in the same agent. On success the loader
 * removes every other child of the parent and attaches the go-vip image; when the ad has a plus,
 * it runs loadBannerPlus, whose success reveals the plus through showBannerPlus after a delay.
 * Agents, handlers and views are shared fields, and destroy or onPause cancels pending posts,
 * drops the listener and tears them down.
 */
package com.garsavik.ad.v2.banner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.R;
import com.garsavik.ad.v2.banner.agent.BannerAgent;
import com.garsavik.ad.v2.banner.agent.BannerAgentListener;
import com.garsavik.ad.v2.banner.agent.BannerPlusAgent;
import com.garsavik.ad.v2.banner.animal.AnimalShowAdUtil;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.core.cache.BAdCacheManager;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BannerLoader {
    private static final String TAG = "BannerLoader";

    /**
     * Delay in milliseconds (2000) between a plus ad finishing its load and showBannerPlus sliding
     * it in.
     */
    protected static final int BANNER_PLUS_SHOW_DELAY_MILLION_SECOND = 2 * 1000;

    private Activity activity;
    private BannerAgent bannerAgent;
    private RelativeLayout adParent;
    /**
     * Main-looper handler that carries both the delayed first load posted by start and the
     * rotation posts from scheduleSwitchAd, so clearing it cancels either.
     */
    private Handler switchAd;
    /**
     * Previously shown agent, kept on screen while its successor loads; onAdLoaded removes its
     * view and destroys it once the new banner is ready.
     */
    private BannerAgent oldBannerAgent;
    private BannerPlusAgent bannerPlusAgent;

    /**
     * Remaining candidates for the main placement: rebuilt by loadNetwork on each load and shrunk
     * by one each time a network is tried, so fallbacks do not retry a network within the same
     * cycle.
     */
    private List<Network> networks;
    /**
     * Start index read from the config and passed to getValidNetWork on every pick.
     */
    private int defaultIndex;
    /**
     * Plus-slot counterparts of networks and defaultIndex, filled by loadPlusNetwork.
     */
    private List<Network> networksPlus;
    private int defaultPlusIndex;

    private BannerAdListener bannerAdListener;
    /**
     * Set when the current agent loaded; loadBanner reads it to decide between keeping the agent
     * as oldBannerAgent or tearing its view down at once, then resets it.
     */
    private boolean bannerAdShowSuccess = false;

    /**
     * banner插件状态回调
     */
    protected BannerAgentListener bannerAgentListener = new BannerAgentListener() {
        @Override
        public void onAdLoaded(Network network, boolean hasPlus) { //广告加载成功
            // The listener is told before any check, so a load arriving after destroyView has
            // cleared bannerAgent is still reported when a listener is set.
            try {
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerLoaded(network);
                }
                if (bannerAgent == null) return;
                bannerAdShowSuccess = true;
                final LinearLayout bannerAgentLayout = bannerAgent.getBannerAgentLayout();
                if (bannerAgentLayout == null) {
                    return;
                }
                //移除banner plus
                if (bannerPlusAgent != null) {
                    // A new main banner drops the plus layout from the previous cycle;
                    // loadBannerPlus creates a fresh one if this ad carries a plus.
                    LinearLayout bannerPlusAgentLayout = bannerPlusAgent.getBannerAgentLayout();
                    if (bannerPlusAgentLayout != null) {
                        adParent.removeView(bannerPlusAgentLayout);
                    }
                }

                //移除被隐藏的oldBannerAgent
                if (oldBannerAgent != null) {
                    LinearLayout oldLayout = oldBannerAgent.getBannerAgentLayout();
                    if (oldLayout != null) {
                        adParent.removeView(oldLayout);
                    }
                }

                //移除占位广告
                int removeCount = adParent.getChildCount();
                Logger.i(TAG, "remove view count:" + removeCount);
                // Sweeps every child except the new layout, such as layouts left by failed agents;
                // iterating from the end keeps indices valid during removal, e.g. children [a, b,
                // new] check index 2 (kept), then 1 and 0 (removed).
                for (int i = removeCount - 1; i >= 0; i--) {
                    View child = adParent.getChildAt(i);
                    if (child == null) {
                        Logger.i(TAG, "remove view null:" + i);
                        continue;
                    }
                    if (bannerAgentLayout != child) {
                        adParent.removeView(child);
                        Logger.i(TAG, "remove view:" + i);
                    } else {
                        Logger.i(TAG, "remove view no:" + i);
                    }
                }
                // The old agent is destroyed only now, after its view has left the parent, so the
                // previous banner stays visible until this point.
                if (oldBannerAgent != null) {
                    oldBannerAgent.destroy();
                    oldBannerAgent = null;
                }
                // With hasPlus, addGoVipLayout returns false here, and the go-vip image may be
                // added to the plus layout in showBannerPlus instead.
                addGoVipLayout(bannerAgentLayout, network, hasPlus, true);
                AnimalShowAdUtil.animalShowBannerAd(activity, bannerAgentLayout);
                if (hasPlus) {
                    loadBannerPlus();
                }
            } catch (Exception e) {

            }
        }


        @Override
        public void onAdShow(Network network) {
            // Drops show events once bannerAgent is cleared, e.g. after destroyView.
            if (bannerAgent == null) return;
            Logger.i(TAG, "banner show ~~~ count:" + adParent.getChildCount());
            if (bannerAdListener != null) {
                bannerAdListener.onBannerShow(network);
            }
        }

        @Override
        public void onAdRequest(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerRequest(network);
            }
        }

        @Override
        public void onAdFailed(BannerAgent agent, @Nullable Network network, String errorMsg) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerFailed(network, errorMsg);
            }
            // Failures from a cleared or replaced agent are dropped.
            if (bannerAgent == null || agent != bannerAgent) return;
            // Retries with the next network in the same agent and layout; see placeholderBanner.
            placeholderBanner(agent);
        }

        @Override
        public void onAdClick(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerClick(network);
            }
        }

        @Override
        public void onDestroy(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerDestroy(network);
            }
        }

        @Override
        public void onClickClose(Network mNetwork) {
            if (bannerAdListener != null) {
                bannerAdListener.onClickClose();
            }
        }


    };

    /**
     * 显示plus
     */
    protected Handler showPlusViewHandler = new Handler(Looper.myLooper());

    /**
     * banner plus插件状态回调
     */
    protected BannerAgentListener bannerPlusAgentListener = new BannerAgentListener() {
        @Override
        public void onAdLoaded(Network network, boolean hasPlus) { //广告加载成功
            try {
                Logger.i(TAG, "banner plus impl" + network);
                // Both agents must exist, so a plus load finishing after destroyView is ignored.
                if (bannerAgent == null || bannerPlusAgent == null) return;
                final LinearLayout bannerPlusAgentLayout = bannerPlusAgent.getBannerAgentLayout();
                // Hidden until the delay elapses and the main banner slides aside; INVISIBLE still
                // keeps it in layout.
                bannerPlusAgentLayout.setVisibility(View.INVISIBLE);
                // Clearing first keeps a single pending reveal, so two plus loads within 2000 ms
                // produce one showBannerPlus call, using the later network.
                showPlusViewHandler.removeCallbacksAndMessages(null);
                showPlusViewHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPlusViewHandler.removeCallbacksAndMessages(null);
                        showBannerPlus(network);
                    }
                }, BANNER_PLUS_SHOW_DELAY_MILLION_SECOND);
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerPlusLoaded(network);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onAdShow(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusShow(network);
            }
        }

        @Override
        public void onAdRequest(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusRequest(network);
            }
        }

        @Override
        public void onAdFailed(BannerAgent agent, @Nullable Network network, String errorMsg) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusFailed(network, errorMsg);
            }
            // Unlike the main listener, this retries for whichever agent reported the failure,
            // without comparing it to bannerPlusAgent.
            try {
                placeholderBannerPlus(agent);
            } catch (Exception e) {
                Logger.e(TAG, "placeholder banner plus failed");
            }
        }

        @Override
        public void onAdClick(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusClick(network);
            }
        }

        @Override
        public void onDestroy(Network network) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusDestroy(network);
            }
        }

        @Override
        public void onClickClose(Network mNetwork) {
            if (bannerAdListener != null) {
                bannerAdListener.onClickClose();
            }
        }
    };


    public BannerLoader(Activity activity, @NonNull RelativeLayout adParent) {
        this.activity = activity;
        this.adParent = adParent;
        // Lets children moved by translationX, such as the sliding main banner, draw outside the
        // parent's bounds.
        adParent.setClipChildren(false);
        switchAd = new Handler(Looper.getMainLooper());
        Logger.i(TAG, "init banner loader");
    }

    public void setBannerListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    /**
     * 开始banner
     */
    public void start(boolean isDelay) {
        // The delay is in seconds: e.g. 3 posts loadBanner after 3000 ms, while 0, a negative
        // value or isDelay false loads at once.
        int delaySecond = AdManager.getInstance().getBannerDelaySeconds();
        if (!isDelay || delaySecond <= 0) {
            loadBanner();
            return;
        }
        switchAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        }, delaySecond * 1000);
    }

    /**
     * 生命周期：暂停
     */
    public void onPause() {
        // Pausing tears everything down, including the listener, so resuming needs
        // setBannerListener and start again to get callbacks.
        Logger.d(TAG, "onPause");
        destroy();
    }

    public void destroy() {
        // Pending rotation and plus reveal are cancelled before the views go, so neither handler
        // runs a post against torn-down state.
        switchAd.removeCallbacksAndMessages(null);
        showPlusViewHandler.removeCallbacksAndMessages(null);
        if (bannerAdListener != null) {
            // With the listener null, every callback the agents still deliver is silently dropped.
            bannerAdListener = null;
        }

        destroyView();

        // 清理
        BAdCacheManager.getInstance().clearBannerCache();
        Logger.d(TAG, "destroy");
    }

    /**
     * Views are removed first, then each of the three agents is destroyed and its field cleared;
     * networks and the indices are kept, but the next load rebuilds them.
     */
    public void destroyView() {
        if (adParent != null) {
            adParent.removeAllViews();
        }
        if (bannerAgent != null) {
            bannerAgent.destroy();
            bannerAgent = null;
        }
        if (bannerPlusAgent != null) {
            bannerPlusAgent.destroy();
            bannerPlusAgent = null;
        }
        if (oldBannerAgent != null) {
            oldBannerAgent.destroy();
            oldBannerAgent = null;
        }
    }


    /**
     * Reads the placement's JSON config. When it is missing, returns null and leaves networks and
     * defaultIndex from the previous call; otherwise rebuilds networks from the "normal" list,
     * filtered to types the agent supports, and returns getValidNetWork's pick, which may be null.
     */
    protected Network loadNetwork(@NonNull String placementName, @NonNull BannerAgent adAgent) {
        JSONObject placeholder = AdNetworkUtils.getAdJSONObject(activity, placementName);
        if (placeholder == null) {
            Logger.e(TAG, "no banner config");
            return null;
        }

        defaultIndex = AdNetworkUtils.getAdIndex(placeholder);
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, placeholder, "normal",
                adAgent.getValidNetworkTypes());

        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    /**
     * 定时切换广告
     */
    protected void scheduleSwitchAd(final int sec) {
        // sec is the network's duration in seconds, e.g. 30 reloads after 30000 ms; clearing first
        // keeps one pending switch and also cancels a delayed start.
        Logger.e(TAG, "scheduleSwitchAd:" + sec);
        switchAd.removeCallbacksAndMessages(null);
        switchAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each rotation fires onSwitchAd and then loadBanner, which schedules the next
                // rotation whenever it finds a network, so the loop runs until destroy clears
                // switchAd.
                if (bannerAdListener != null) {
                    bannerAdListener.onSwitchAd();
                }
                loadBanner();
            }
        }, sec * 1000);
    }

    /**
     * 加载banner
     */
    protected void loadBanner() {
        if (adParent == null) return;
        GMSdkManager.updateUserInfoSegment(activity);
        if (bannerAdShowSuccess && bannerAgent != null) { //存在bannerAgent并且上次显示成功
            // A shown agent stays on screen as oldBannerAgent until the new one loads; an agent
            // that never loaded has its view removed and is destroyed here.
            oldBannerAgent = bannerAgent;
        } else if (bannerAgent != null) {
            destroyFailedBannerView(bannerAgent);
        }
        bannerAdShowSuccess = false;

        Logger.i(TAG, "start load banner");

        // Each load gets a fresh horizontal layout centred in the parent. It is added before
        // loading so the agent renders into it, and onAdLoaded later removes every other child.
        LinearLayout bannerAgentLayout = new LinearLayout(activity);
        bannerAgentLayout.setOrientation(LinearLayout.HORIZONTAL);
        bannerAgentLayout.setClipChildren(false);
        RelativeLayout.LayoutParams bannerAgentLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAgentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParent.addView(bannerAgentLayout, bannerAgentLayoutParams);
        bannerAgent = new BannerAgent(activity, bannerAgentLayout, bannerAgentListener);

        //默认广告
        Network network = loadNetwork("banner", bannerAgent);
        if (network == null) {
            // Routes the failure through onAdFailed, so the listener is told and placeholderBanner
            // runs on whatever networks holds; then the new agent is destroyed and cleared, and
            // this method schedules no switch itself.
            bannerAgentListener.onAdFailed(bannerAgent, null, "network is null");
            if (bannerAgent != null) {
                bannerAgent.destroy();
                bannerAgent = null;
            }
            return;
        }
        bannerAgent.loadAd(network);
        // Removing the chosen network keeps placeholderBanner from retrying it in this cycle.
        networks.remove(network);

        scheduleSwitchAd(network.duration);
    }

    /**
     * 占位广告
     */

    private void placeholderBanner(BannerAgent agent) {
        // Cancels any pending plus reveal, then gives up or retries with the same agent. When
        // networks is empty or getValidNetWork finds nothing, the failed view is removed, a
        // NoAdFill event of type Banner is reported, and the listener gets a second onBannerFailed
        // with a null network.
        showPlusViewHandler.removeCallbacksAndMessages(null);
        if (networks == null || networks.isEmpty()) {
            destroyFailedBannerView(agent);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "Banner");
            UmengTjUtil.tongji("NoAdFill", map);
            Logger.e(TAG, "banner network list is null");
            if (bannerAdListener != null) {
                bannerAdListener.onBannerFailed(null, "network list is null");
            }
            return;
        }

        Logger.d(TAG, "onFailed:" + networks.toString());
        Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
        if (network == null) {
            destroyFailedBannerView(agent);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "Banner");
            UmengTjUtil.tongji("NoAdFill", map);
            Logger.d(TAG, "network is null");
            if (bannerAdListener != null) {
                bannerAdListener.onBannerFailed(null, "network is null");
            }
            return;
        }
        // Retry example: with three networks, loadBanner removes the first and each failure
        // removes the next, so if getValidNetWork keeps finding one, the third failure reaches the
        // empty branch; the switch timer restarts with the new network's duration.
        networks.remove(network);
        agent.loadAd(network);
        Logger.d(TAG, "onFailed load network:" + network.toString());

        scheduleSwitchAd(network.duration);
    }


    /**
     * 失败时销毁视图
     */
    private void destroyFailedBannerView(BannerAgent agent) {
        // Removes the agent's layout and destroys the agent, but leaves any field pointing at it
        // unchanged; callers handle the field.
        if (agent != null) {
            LinearLayout bannerAgentParent = agent.getBannerAgentLayout();
            if (bannerAgentParent != null) {
                adParent.removeView(bannerAgentParent);
            }
            agent.destroy();
            Logger.i(TAG, "remove view placeholder :" + adParent.getChildCount());
        }
    }


    //=============================================PLUS=================================================

    /**
     * 加载banner plus
     */
    protected void loadBannerPlus() {
        // The previous plus agent is destroyed and its layout, found by id, is removed before a
        // new one is built.
        if (bannerPlusAgent != null) {
            bannerPlusAgent.destroy();
        }
        Logger.i(TAG, "start load banner plus");
        View oldBannerPlusLayout = adParent.findViewById(R.id.banner_plus_agent_layout);
        if (oldBannerPlusLayout != null) adParent.removeView(oldBannerPlusLayout);

        LinearLayout bannerPlusAgentLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams bannerPlusAgentLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerPlusAgentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerPlusAgentLayout.setId(R.id.banner_plus_agent_layout);
        // Index 0 puts the plus layout first among the children, so the main banner, added later
        // and also centred, draws over it until it slides aside.
        adParent.addView(bannerPlusAgentLayout, 0, bannerPlusAgentLayoutParams);
        bannerPlusAgent = new BannerPlusAgent(activity, bannerPlusAgentLayout, bannerPlusAgentListener);

        //默认广告
        Network network = loadPlusNetwork("banner_plus", bannerPlusAgent);
        // Without a plus network, the agent is destroyed but its empty layout stays in the parent
        // until the next main load sweeps it.
        if (network == null) {
            bannerPlusAgent.destroy();
            return;
        }
        bannerPlusAgent.reqCount = 0;

        if (networksPlus != null) {
            networksPlus.remove(network);
        }
        bannerPlusAgent.loadAd(network);
    }

    /**
     * Same as loadNetwork for the plus placement, filling networksPlus and defaultPlusIndex; a
     * BannerPlusAgent is passed in as a BannerAgent.
     */
    protected Network loadPlusNetwork(@NonNull String placementName, @NonNull BannerAgent adAgent) {
        JSONObject placeholder = AdNetworkUtils.getAdJSONObject(activity, placementName);
        if (placeholder == null) {
            Logger.e(TAG, "no banner config");
            return null;
        }

        defaultPlusIndex = AdNetworkUtils.getAdIndex(placeholder);
        networksPlus = AdNetworkUtils.getPrimaryNetworkList(activity, placeholder, "normal",
                adAgent.getValidNetworkTypes());

        return AdNetworkUtils.getValidNetWork(networksPlus, defaultPlusIndex);
    }

    /**
     * 占位广告
     */

    private void placeholderBannerPlus(BannerAgent agent) {
        // Mirrors placeholderBanner for the plus slot, but makes no NoAdFill report, does not
        // cancel the reveal and schedules no switch, so rotation follows the main banner only.
        if (networksPlus == null || networksPlus.isEmpty()) {
            destroyFailedBannerPlusView(agent);
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusFailed(null, "network plus list is null");
            }
            Logger.e(TAG, "banner network  plus list is null");
            return;
        }

        Logger.d(TAG, "onFailed:" + networksPlus.toString());
        Network network = AdNetworkUtils.getValidNetWork(networksPlus, defaultPlusIndex);
        if (network == null) {
            destroyFailedBannerPlusView(agent);
            if (bannerAdListener != null) {
                bannerAdListener.onBannerPlusFailed(null, "network plus is null");
            }
            Logger.d(TAG, "network is null");
            return;
        }
        networksPlus.remove(network);
        agent.loadAd(network);
        Logger.d(TAG, "onFailed load network:" + network.toString());
    }

    /**
     * 失败时销毁视图
     */
    private void destroyFailedBannerPlusView(BannerAgent agent) {
        // Same teardown as destroyFailedBannerView; bannerPlusAgent keeps pointing at the
        // destroyed agent until loadBannerPlus or destroyView replaces it.
        if (agent != null) {
            LinearLayout bannerAgentPlusParent = agent.getBannerAgentLayout();
            if (bannerAgentPlusParent != null) {
                adParent.removeView(bannerAgentPlusParent);
            }
            agent.destroy();
            Logger.i(TAG, "remove view plus placeholder :" + adParent.getChildCount());
        }
    }

    /**
     * 显示Banner plus
     */
    protected void showBannerPlus(Network network) {
        try {
            if (bannerAgent == null) return;
            final LinearLayout bannerAgentLayout = bannerAgent.getBannerAgentLayout();
            if (bannerAgentLayout == null) {
                return;
            }
            // Runs only when the main layout already holds ad content; otherwise the plus stays
            // invisible.
            if (bannerAgentLayout.getChildCount() > 0) {
                final LinearLayout bannerPlusAgentLayout = bannerPlusAgent.getBannerAgentLayout();
                // The go-vip image is appended to the plus layout when network.gvi is 1, widening
                // the pair by gvipWidth.
                boolean hasGoVip = addGoVipLayout(bannerPlusAgentLayout, network, false, false);
                int[] bannerSize = AdSize.getPlusBannerSize(activity);
                final int bannerHeight = bannerSize[1];
                final int bannerWidth = bannerSize[0];
                int gvipWidth = 0;
                if (hasGoVip) {
                    gvipWidth = AdSize.getBannerGoVipWidth(bannerHeight);
                }
                // Example: plus width 600 and go-vip width 100 give startToTranslation -(50 + 300)
                // = -350, so the main banner slides 350 left, and the plus offsets are -300 and
                // 300.
                final int startToTranslation = -(int) (gvipWidth / 2.0f + bannerWidth / 2.0f);
                final int bannerPlusStartOffset = -(int) (bannerWidth / 2.0f);
                final int bannerPlusEndOffset = (int) (bannerWidth / 2.0f);
                // The 300 ms slide runs first; the plus layout is revealed only in onAnimationEnd.
                ObjectAnimator next = ObjectAnimator.ofFloat(bannerAgentLayout, "translationX", 0f, startToTranslation);
                next.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            Logger.i(TAG, "animator show banner plus");
                            // Skips the reveal if destroyView cleared the plus agent during the
                            // slide.
                            if (bannerPlusAgent == null) return;
                            if (bannerPlusAgentLayout != null) {
                                bannerPlusAgentLayout.setVisibility(View.VISIBLE);
                                AnimalShowAdUtil.animalShowBannerPlusAd(bannerPlusAgentLayout, bannerPlusStartOffset, bannerPlusEndOffset, bannerAdListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                next.setDuration(300).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends a go-vip image to the given layout and returns whether it did. Nothing is added
     * unless network.gvi is 1, nor for a main banner (isShowGoVip true) that has a plus; a null
     * network throws inside the try and yields false.
     */
    protected boolean addGoVipLayout(LinearLayout bannerPlusAgentLayout, Network network, boolean hasBannerPlus, boolean isShowGoVip) {
        try {
            if (network.gvi != 1) return false;
            if (isShowGoVip && hasBannerPlus) return false;
            int[] bannerSize = null;
            int bannerHeight = 0;
            // The height matches the banner the image sits beside: single-banner size for the main
            // banner, plus size otherwise; the width comes from getBannerGoVipWidth of that
            // height.
            if (isShowGoVip) {
                bannerSize = AdSize.getSingleBannerSize(activity);
                bannerHeight = bannerSize[1];
            } else {
                bannerSize = AdSize.getPlusBannerSize(activity);
                bannerHeight = bannerSize[1];
            }
            ImageView goVipIma = new ImageView(activity);
            goVipIma.setId(R.id.banner_go_vip_ima);
            goVipIma.setImageResource(R.mipmap.blh_ad_govip);
            goVipIma.setScaleType(ImageView.ScaleType.FIT_XY);
            goVipIma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onClickGoVip();
                    }
                }
            });
            int goVipWidth = AdSize.getBannerGoVipWidth(bannerHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(goVipWidth, bannerHeight);
            // Added after the ad content in a horizontal layout, so it sits to the right of the
            // ad; FIT_XY stretches the image to fill that box.
            bannerPlusAgentLayout.addView(goVipIma, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
