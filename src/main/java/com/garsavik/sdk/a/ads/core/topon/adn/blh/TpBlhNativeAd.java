/*
 * Wraps a loaded BNativeAd as a self-rendered native ad. The constructor copies text, image, video
 * and action fields into the base. Later, prepare attaches the ad logo, binds video for video
 * material and registers the views for clicks and impressions. getCustomAdContainer and
 * getAdMediaView must be called before prepare, which uses the views they created last. Ad and
 * video callbacks become base notify calls, and destroy releases the ad and drops the context.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseNativeAd;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class TpBlhNativeAd extends TpBaseNativeAd implements BUnionVideoListener, BUnionInteractionListener {

    private BNativeAd bNativeAd;
    private Context context;
    private ATCustomLoadListener loadListener;
    private BNativeAdContainer bNativeAdContainer;
    private BMediaView bMediaView;
    // Set when the constructor has reported a load error, so the adapter reports no success.
    boolean loadFailed;

    public TpBlhNativeAd(Context context, BNativeAd bNativeAd, ATCustomLoadListener loadListener) {
        this.bNativeAd = bNativeAd;
        this.loadListener = loadListener;
        this.context = context;
        //标题
        setTitle(bNativeAd.getTitle());
        //描述
        setDescriptionText(bNativeAd.getDesc());
        //点击按钮描述
        String ctaText = "";
        setCallToActionText(ctaText);
        setIconImageUrl("");

        // Runs before the material-type check, so the main image and URL list are filled even for
        // video material that carries images.
        configImageParams();

        int videoWidth = bNativeAd.getVideoWidth();
        int VideoHeight = bNativeAd.getVideoHeight();
        setVideoWidth(videoWidth);
        setVideoHeight(VideoHeight);

        // Material type 3 sets source type "1", which makes prepare bind the media view; types 1
        // and 2 must have at least one image.
        if (bNativeAd.getMaterialType() == 3) {
            mAdSourceType = "1";
            setVideoWidth(videoWidth);
            setVideoHeight(VideoHeight);
        } else if (bNativeAd.getMaterialType() == 1 || bNativeAd.getMaterialType() == 2) {
            List<BImage> imageList = bNativeAd.getImageList();
            // Image material with no images ends the load with a render failure to the listener,
            // and the return skips the interaction-type mapping below.
            if (imageList == null || imageList.isEmpty()) {
                loadFailed = true;
                if (loadListener != null) {
                    loadListener.onAdLoadError(String.valueOf(AdsErrorCode.RENDER_AD_FAILED.getErrorCode()), "image list is null");
                }
                return;
            }
            mAdSourceType = "2";
        }

        // Maps the ad's action type to the native interaction type: 1 gives 2, 2 gives 1, 3 and 4
        // give 3, and anything else gives 0.
        switch (bNativeAd.getActionType()) {
            case 1:
                setNativeInteractionType(2);
                break;
            case 2:
                setNativeInteractionType(1);
                break;
            case 3:
            case 4:
                setNativeInteractionType(3);
                break;
            default:
                setNativeInteractionType(0);
                break;
        }
    }

    /**
     * Gathers every non-empty image URL in order and takes the first one as the main image, with
     * its size. For example, [null, empty, a, b] gives main image a and the list [a, b]. If every
     * entry is null or has an empty URL, the list is set empty and no main image is set.
     */
    private void configImageParams() {
        List<BImage> imageList = bNativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        List<String> urlList = new ArrayList<>();
        boolean isMainSet = false;
        for (BImage bImage : imageList) {
            if (bImage == null) {
                continue;
            }
            String url = bImage.getUrl();
            if (!TextUtils.isEmpty(url)) {
                urlList.add(url);
                if (!isMainSet) {
                    setMainImageWidth(bImage.getWidth());
                    setMainImageHeight(bImage.getHeight());
                    setMainImageUrl(bImage.getUrl());
                    isMainSet = true;
                }
            }
        }
        setImageUrlList(urlList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad's video resumes and pauses together with the base lifecycle.
        if (bNativeAd != null) {
            bNativeAd.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bNativeAd != null) {
            bNativeAd.pauseVideo();
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // A new container is made on each call and replaces the stored one, which prepare adds the
        // logo to and registers.
        bNativeAdContainer = new BNativeAdContainer(context);
        return bNativeAdContainer;
    }

    @Override
    public View getAdMediaView(Object... object) {
        // Also replaced on each call; prepare binds whichever media view was created last.
        bMediaView = new BMediaView(context);
        return bMediaView;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo atNativePrepareInfo) {
        List<View> clickViewList = atNativePrepareInfo.getClickViewList();

        //广告角标
        String adLogo = bNativeAd.getAdLogo();
        // A 15 dp square logo image is pinned to the container's bottom right with 5 dp margins
        // and loaded from the logo URL.
        if (!TextUtils.isEmpty(adLogo)) {
            int logoPx = CommonUtil.dp2px(view.getContext(), 15.0F);
            int margin = CommonUtil.dp2px(view.getContext(), 5.0F);
            ImageView logoIv = new ImageView(view.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(logoPx, logoPx);
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.topMargin = margin;
            lp.rightMargin = margin;
            lp.bottomMargin = margin;
            lp.leftMargin = margin;
            bNativeAdContainer.addView(logoIv, lp);

            AQuery aQuery = new AQuery(view.getContext());
            aQuery.id(logoIv).image(adLogo);
        }

        if (mAdSourceType == "1") {
            bindMedia(bMediaView);
        }
        // Registers the container and the framework's click views with this object as the
        // interaction listener, so clicks and shows come back through onAdClick and onAdShow.
        bNativeAd.registerView(view.getContext(), bNativeAdContainer, clickViewList, this);
    }

    private void bindImages(View view, boolean isClickView) {
    }

    private void bindMedia(BMediaView tpMediaView) {
        // 设置视频自动播放且循环播放
        BVideoConfig videoOption = new BVideoConfig.Builder()
                .setAutoPlay(true)
                .setLoop(true)
                .build();
        // This object is passed as the video listener, so video errors reach onVideoError.
        bNativeAd.bindMedia(tpMediaView, videoOption, this);
    }

    @Override
    public void onAdClick() {
        notifyAdClicked();
    }

    @Override
    public void onAdShow() {
        notifyAdImpression();
    }

    @Override
    public void onRenderFailed(int errCode, String msg) {
        // A render failure is reported as a video play failure, with the message used for both
        // arguments.
        notifyAdVideoVideoPlayFail(msg, msg);
    }

    @Override
    public void onVideoError(int errCode, String msg) {
        notifyAdVideoVideoPlayFail(msg, msg);
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoProgress(int ms) {

    }

    @Override
    public void clear(View view) {
        super.clear(view);
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }


    @Override
    public void destroy() {
        super.destroy();
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
        // Dropped after the ad is destroyed, so this object keeps no reference to the context.
        context = null;
    }
}
