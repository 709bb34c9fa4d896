/*
 * Loads a pause ad into a caller-supplied RelativeLayout by trying the configured ad networks one
 * after another. loadPauseAd reads the "pause" config into a network list and a default index,
 * picks a valid network, removes it from the list and requests it. Each loader builds a view whose
 * listener calls onFailed on its first error before any show. onFailed picks and removes the next
 * network, so the list shrinks with every attempt until one shows or none is left. On show the
 * view is centred in adView and the outer listener is told, and reqCount travels with every
 * analytics event.
 */
package com.garsavik.ad.v2.pause.agent;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.pause.PauseAgentListener;
import com.garsavik.ad.v2.pause.PauseViewListener;
import com.garsavik.ad.v2.pause.view.BlhPauseView;
import com.garsavik.ad.view.TTPauseView;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PauseAgent {

    private static final String TAG = "PauseAgent";
    private Activity activity;
    /**
     * Index read from the ad config by loadNetwork and passed to every getValidNetWork pick,
     * including the fallback picks in onFailed.
     */
    private int defaultIndex;
    /**
     * Candidate networks still untried; each picked network is removed before its request, so a
     * fallback never repeats it.
     */
    private List<Network> networks;
    /**
     * Container the shown ad view is added to; it is cleared at the start of each load and when an
     * ad is closed.
     */
    private RelativeLayout adView;
    private PauseAgentListener pauseAgentListener;
    /**
     * The single live view per network kind; each new request of that kind destroys the previous
     * one first.
     */
    private BlhPauseView blhPauseView;
    private TTPauseView ttPauseView;
    /**
     * Requests made in the current round: reset by loadPauseAd and after a click, incremented per
     * request, sent as a string in analytics. Example: the first network errors and the second
     * shows, so PauseImp reports reqCount "2".
     */
    public int reqCount = 0;

    public PauseAgent(Activity activity, RelativeLayout adView, PauseAgentListener pauseAgentListener) {
        this.activity = activity;
        this.pauseAgentListener = pauseAgentListener;
        this.adView = adView;
    }

    /**
     * Fallback step reached from a view listener's first error; it picks another valid network
     * from the remaining list, or reports the no-config error when the list is null, empty or
     * yields no valid pick.
     */
    private void onFailed(){
        if(null!=networks&&!networks.isEmpty()){
            Network validNetWork = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if(validNetWork==null){
                Logger.d("PauseAgent","network is null");
                if(null!=pauseAgentListener){
                    pauseAgentListener.onAdError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "无广告配置");
                }
                return;
            }
            Log.i(TAG, "onFailed: "+networks+"----"+validNetWork);
            // Removing before the request means a later failure of this network moves on to a
            // different entry.
            networks.remove(validNetWork);
            loadPauseByNetwork(validNetWork);
        }else{
            Logger.e("PauseAgent","puase network list is null");
            if(null!=pauseAgentListener){
                pauseAgentListener.onAdError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "无广告配置");
            }
        }
    }

    /**
     * Entry point for a new pause ad; with no container it returns without any callback.
     */
    public void loadPauseAd(){
        if(adView==null){
            return;
        }
        // Drops whatever the previous round left in the container.
        adView.removeAllViews();
        Network network = loadNetwork();
        if(network==null){
            if(null!=pauseAgentListener){
                pauseAgentListener.onAdError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "无广告配置");
            }
            return;
        }
        Log.e(TAG, "loadPauseAd: "+networks+"----"+network);
        // The picked network is taken out before requesting so onFailed cannot choose it again.
        networks.remove(network);
        // Reset before the first request, so that request is counted as 1.
        reqCount=0;
        loadPauseByNetwork(network);
    }

    private void loadPauseByNetwork(Network network) {
        // Counted before dispatch; a type other than TT or Garsavik falls through the switch with
        // no request and no callback.
        reqCount++;
        switch (network.networkType) {
            case NetworkTT:
                loadTTPause(network);
                break;
            case NetworkGarsavik:
                loadGarsavikPause(network);
                break;
        }
    }

    // 获取网络参数配置
    private Network loadNetwork() {
        // Reads the "pause" JSON config and keeps only supported types of ad type "normal". It
        // also sets the networks and defaultIndex fields that onFailed relies on, and returns the
        // first valid pick or null.
        String adPosId = "pause";
        JSONObject adJSONObject = AdNetworkUtils.getAdJSONObject(activity, adPosId);

        List<NetworkType> networkTypes = getNetworkTypes();
        String adType = "normal";
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, adJSONObject, adType, networkTypes);

        defaultIndex = AdNetworkUtils.getAdIndex(adJSONObject);

        return AdNetworkUtils.getValidNetWork(networks,defaultIndex);
    }

    /**
     * 加载TT暂停广告
     *
     * @param network
     */
    private void loadTTPause(Network network) {
        // Any earlier TT view is destroyed before a new one replaces it.
        if (ttPauseView != null) {
            ttPauseView.destroy();
            ttPauseView = null;
        }

        // A fresh listener per request, so its two flags track only this request.
        PauseViewListener listener = new PauseViewListener() {
            private boolean isLoadSuccess = false;
            //是否是第一次请求失败
            private boolean isFristFailed = true;

            // Destroys the TT view and empties the container; the agent's field still refers to
            // the destroyed view.
            @Override
            public void onAdClose() {
                if (adView != null) {
					ttPauseView.destroy();
                    adView.removeAllViews();
                }
            }

            /**
             * 广告图片加载完毕，展示广告
             */
            @Override
            public void onAdShow() {
                // The view may already have been destroyed and nulled by destroy or by a newer
                // request.
                if (adView == null || ttPauseView == null) {
                    return;
                }
                // Marks the request as shown so later errors from this view trigger no fallback.
                isLoadSuccess = true;
                // The ad keeps its own size and is centred in the container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.removeAllViews();
                adView.addView(ttPauseView, layoutParams);
                pauseAgentListener.onAdShow();

                // The slide-in animation runs on the container after the view has been added.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.ad_pause_from_bottom);
                adView.startAnimation(animation);
                Map maps = new HashMap();
                maps.put("PauseImp","tt");
                maps.put("reqCount",""+reqCount);
                UmengTjUtil.tongji("PauseImp", maps);
            }

            @Override
            public void onAdClick() {
                pauseAgentListener.onAdClick();
                TaTjUtil.tjPauseClick("tt");
                Map maps = new HashMap();
                maps.put("PauseClick","tt");
                maps.put("reqCount",""+reqCount);
                UmengTjUtil.tongji("PauseClick", maps);
                // A click ends the counting round, so the next impression starts again from the
                // next request.
                reqCount=0;
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(int errorCode, String msg) {

                // Errors after a show are ignored so a displayed ad is never replaced.
                if (isLoadSuccess) {
                    return;
                }

                // Only the first error of this request falls back, so repeated errors from one
                // view skip only one network. onFailed starts the next request synchronously, so
                // the logged reqCount already includes it.
                if (isFristFailed) {
                    isFristFailed = false;
                    /**
                     * 再取一个可用的网络，组装参数，重新请求
                     * */
                    onFailed();
                    Map maps = new HashMap();
                    maps.put("tt",msg);
                    maps.put("reqCount",""+reqCount);
                    MobclickAgent.onEvent(activity,"PauseError", maps);
                }
            }
        };
        // The view is built from the network's appId and placementId; the PauseReq event follows
        // the request.
        ttPauseView = new TTPauseView(activity, network.appId, network.placementId, listener);
        ttPauseView.request();
        Map maps = new HashMap();
        maps.put("PauseReq","tt");
        maps.put("reqCount",""+reqCount);
        UmengTjUtil.tongji("PauseReq", maps);
        ttPauseView.setVisibility(View.VISIBLE);
    }


    /**
     * 加载自己的暂停广告
     * @param network
     */
    private void loadGarsavikPause(Network network) {
        // Works like the TT loader, but with the Garsavik view, the "garsavik" tag and no
        // animation on show.
        if (blhPauseView != null) {
            blhPauseView.destroy();
            blhPauseView = null;
        }

        PauseViewListener listener = new PauseViewListener() {
            private boolean isLoadSuccess = false;
            //是否是第一次请求失败
            private boolean isFristFailed = true;

            @Override
            public void onAdClose() {
                if (adView != null) {
					blhPauseView.destroy();
                    adView.removeAllViews();
                }
            }

            /**
             * 广告图片加载完毕，展示广告
             */
            @Override
            public void onAdShow() {
                // Same guard as in the TT loader: the view may have been destroyed and nulled in
                // the meantime.
                if (adView == null || blhPauseView == null) {
                    return;
                }
                isLoadSuccess = true;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.removeAllViews();
                adView.addView(blhPauseView, layoutParams);
                pauseAgentListener.onAdShow();
                Map maps = new HashMap();
                maps.put("PauseImp","garsavik");
                maps.put("reqCount",""+reqCount);
                UmengTjUtil.tongji("PauseImp", maps);
            }

            @Override
            public void onAdClick() {
                pauseAgentListener.onAdClick();
                TaTjUtil.tjPauseClick("garsavik");
                Map maps = new HashMap();
                maps.put("PauseClick","garsavik");
                maps.put("reqCount",""+reqCount);
                UmengTjUtil.tongji("PauseClick", maps);
                reqCount=0;

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(int errorCode, String msg) {

                // As in the TT loader, only the first error before a show leads to the next
                // network.
                if (isLoadSuccess) {
                    return;
                }

                if (isFristFailed) {
                    isFristFailed = false;
                    /**
                     * 再取一个可用的网络，组装参数，重新请求
                     * */
                    onFailed();
                    Map maps = new HashMap();
                    maps.put("garsavik",msg);
                    maps.put("reqCount",""+reqCount);
                    MobclickAgent.onEvent(activity,"PauseError", maps);
                }
            }
        };
        blhPauseView = new BlhPauseView(activity, network.appId, network.placementId, listener);
        blhPauseView.request();
        Map maps = new HashMap();
        maps.put("PauseReq","garsavik");
        maps.put("reqCount",""+reqCount);
        // Only the Garsavik request event also records the device's network status.
        maps.put("netstatus",AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("PauseReq", maps);
        blhPauseView.setVisibility(View.VISIBLE);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Releases both network views but leaves the container's children in place.
        if (blhPauseView != null) {
            blhPauseView.destroy();
            blhPauseView = null;
        }
        if (ttPauseView != null) {
			ttPauseView.destroy();
			ttPauseView = null;
        }
    }


    /**
     * 获取支持的网络
     */
    private List<NetworkType> getNetworkTypes() {
        // Supported types given to the config filter; loadPauseByNetwork handles exactly these
        // two.
        List<NetworkType> typeList = new ArrayList<>();
        typeList.add(NetworkType.NetworkTT);
        typeList.add(NetworkType.NetworkGarsavik);
        return typeList;
    }

}
