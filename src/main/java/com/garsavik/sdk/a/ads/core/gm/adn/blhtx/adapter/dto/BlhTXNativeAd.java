/*
 * Wraps one Tanx feed ad as a base native ad. The constructor copies the title, description, icon,
 * source and, when bidding, the bid price from the ad's creative, then maps the Tanx ad type to
 * image or video sizes and an ad image mode. registerView uses that mode to choose how to fill the
 * caller's layout, wraps the layout in a TanxAdView and binds it to the Tanx ad with this object
 * as interaction listener. Tanx interaction and video callbacks are forwarded as the base class's
 * show, click, video and render-failure events.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter.dto;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;
import com.garsavik.sdk.a.image.BImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlhTXNativeAd extends BlhBaseNativeAd implements
        ITanxFeedInteractionListener, ITanxFeedVideoAdListener<ITanxFeedAd> {

    private static final String TAG = "BlhTNativeAd";
    /**
     * The wrapped Tanx ad; the constructor, registerView and bindMedia all read from it.
     */
    protected ITanxFeedAd iTanxFeedAd;
    /**
     * Guards onAdShow so the show event is reported once per ad even if Tanx signals it again.
     */
    private boolean isShow = false;

    public BlhTXNativeAd(ITanxFeedAd iTanxFeedAd, boolean isBidding, int nativeType) {
        super(nativeType);
        this.iTanxFeedAd = iTanxFeedAd;
        if(isBidding){
            // The bid price is copied only in bidding mode.
            setBiddingPrice(iTanxFeedAd.getBidInfo().getBidPrice());
        }
        CreativeItem creativeItem = iTanxFeedAd.getBidInfo().getCreativeItem();
        setTitle(creativeItem.getTitle());
        setDescription(creativeItem.getDescription());
        setIconUrl(creativeItem.getAdvLogo());
        setSource(creativeItem.getAdvName());

        // Each supported type sets a width and height, with parseSize defaults for bad values, and
        // an image mode that registerView later switches on; for type 0 with an empty width
        // string, the width falls back to 160.
        int adType = iTanxFeedAd.getAdType();
        switch (adType) {
            case 0://横图
                setImageUrl(creativeItem.getImageUrl());
                setImageList(Collections.singletonList(creativeItem.getImageUrl()));
                setImageWidth(parseSize(creativeItem.getImageWidth(),160));
                setImageHeight(parseSize(creativeItem.getImageHeight(),90));
                setAdImageMode(2);
                break;
            case 5://竖图
                setImageUrl(creativeItem.getImageUrl());
                setImageList(Collections.singletonList(creativeItem.getImageUrl()));
                setImageWidth(parseSize(creativeItem.getImageWidth(),90));
                setImageHeight(parseSize(creativeItem.getImageHeight(),160));
                setAdImageMode(16);
                break;
            case 4://横版视频
                setVideoWidth(parseSize(creativeItem.getVideoWidth(),160));
                setVideoHeight(parseSize(creativeItem.getVideoHeight(),90));
                setAdImageMode(5);
                break;
            case 6://竖版视频
                setVideoWidth(parseSize(creativeItem.getVideoWidth(),90));
                setVideoHeight(parseSize(creativeItem.getVideoHeight(),160));
                setAdImageMode(15);
                break;
            default:
                // Unsupported types are reported as a render failure during construction, with a
                // null container since none exists yet.
                callRenderFail(null, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        "can not support ad type:"+adType);
        }
    }

    @Override
    public void registerView(Activity context, ViewGroup adContainer, List<View> clickViews,
                             List<View> creativeViews, List<View> downloadViews, MediationViewBinder binder) {
        try {
            Context context2 = adContainer.getContext();
            Logger.i(TAG,"registerViewForInteraction start");
            // The TanxAdView becomes the new parent of the caller's layout; Tanx binds to this
            // wrapper, and the wrapper is what is added to adContainer.
            TanxAdView bannerAdView = new TanxAdView(adContainer.getContext());
            // The layout is looked up by the binder's layoutId; if it is absent, view is null and
            // adding it to the wrapper throws, which the catch reports.
            View view = adContainer.findViewById(binder.layoutId);
            // The layout is detached first because a view can have only one parent before it goes
            // into the wrapper.
            adContainer.removeView(view);
            bannerAdView.addView(view);
            List<View> clickList = new ArrayList<>();
            clickList.add(view);
            // Modes 5 and 15 come from the constructor's video types and get a video view; 2 and
            // 16 come from its image types, and 3 and 4 are also accepted. Any other mode fails
            // and returns before anything is added to adContainer.
            switch (getAdImageMode()) {
                case 5:
                case 15:
                   bindMedia(view);
                   break;
                case 2:
                case 3:
                case 4:
                case 16:
                    bindImages(view, false);
                    break;
                default:
                    callRenderFail(adContainer, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "can not support image type:"+getAdImageMode());
                    return;
            }
            // The logo slot is optional in the layout; when it exists and the ad has an advertiser
            // logo URL, a 15dp image with 5dp margins on every side is added and loaded into it.
            FrameLayout adLogoLayout = view.findViewById(R.id.bads_gm_native_id_ad_logo);
            if (adLogoLayout != null) {
                String advLogo = iTanxFeedAd.getBidInfo().getAdvLogo();
                if (!TextUtils.isEmpty(advLogo)) {
                    int size = CommonUtil.dp2px(context2, 15f);
                    int padding = CommonUtil.dp2px(context2, 5f);
                    ImageView imageView = new ImageView(context2);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
                    layoutParams.topMargin = padding;
                    layoutParams.rightMargin = padding;
                    layoutParams.bottomMargin = padding;
                    layoutParams.leftMargin = padding;
                    adLogoLayout.addView(imageView, layoutParams);
                    BImageLoader.with(context2).load(advLogo).into(imageView);
                }
            }
            // Binding happens before the wrapper is added to adContainer; the cast passes this
            // object as the interaction listener that receives show and click events.
            iTanxFeedAd.bindFeedAdView(bannerAdView, view, null, (ITanxFeedInteractionListener) this);
            Logger.i(TAG,"registerViewForInteraction success");
            adContainer.addView(bannerAdView);
        } catch (Exception e) {
            Logger.e(TAG,"registerViewForInteraction exception");
            // Any exception, such as a missing layout or media container, is reported as a render
            // failure; by then the layout may already be detached from adContainer.
            callRenderFail(adContainer, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }

    }

    @Override
    public void onAdShow(ITanxFeedAd itanxFeedAd) {
        if(isShow){
            return;
        }
        isShow = true;
        this.callAdShow();
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd itanxFeedAd) {
        this.callAdClick();
    }

    @Override
    public void onAdDislike() {

    }

    @Override
    public void onVideoLoad(ITanxFeedAd itanxFeedAd) {

    }

    @Override
    public void onVideoAdStartPlay(ITanxFeedAd itanxFeedAd) {
        this.callVideoStart();
    }

    @Override
    public void onVideoAdPaused(ITanxFeedAd itanxFeedAd) {
        this.callVideoPause();
    }

    @Override
    public void onVideoComplete() {
        this.callVideoCompleted();
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
        // Forwards both progress values in the order Tanx supplies them.
        this.callVideoProgressUpdate(l,l1);
    }

    @Override
    public void onVideoError(TanxPlayerError tanxPlayerError) {
        this.callVideoError(tanxPlayerError.getCode(),tanxPlayerError.getMessage());
    }

    @Override
    public View onCustomLoadingIcon() {
        return null;
    }

    @Override
    public View onCustomPlayIcon() {
        return null;
    }

    @Override
    public void onError(TanxError tanxError) {
        // Tanx errors surface as render failures with the Tanx code and message and no container.
        this.callRenderFail(null,tanxError.getCode(),tanxError.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindMedia(View view) {
        FrameLayout mediaViewContainer = view.findViewById(R.id.bads_gm_native_id_media_view);
        // The video view is built with this object as video listener, which is how the video
        // callbacks here fire; if the layout lacks the media container id, addView is called on
        // null and throws.
        View videoView = iTanxFeedAd.getITanxVideoView(view.getContext()).getVideoAdView(BlhTXNativeAd.this);
        mediaViewContainer.addView(videoView);
    }

    // parses a size value, falling back to the default when it is invalid or not positive
    protected int parseSize(String value, int defaultSize) {
        int size;
        try {
            // Null or non-numeric text throws and yields the default: "720" gives 720, while "0",
            // "-5" or "abc" give defaultSize.
            size = Integer.parseInt(value);
        } catch (Exception e) {
            return defaultSize;
        }
        if (size <= 0) {
            return defaultSize;
        }
        return size;
    }

    private void bindImages(View view, boolean isSingleImage) {

    }

}
