/*
 * Shows one Baidu native feed ad as a banner. request builds a fresh manager with the bid floor
 * and loads a feed ad, then the SDK calls onNativeLoad, and renderAd inflates the layout and fills
 * it with video or image, title, description and logos. The first response is kept in
 * nativeResponse, which every render helper reads, so the helpers work only after onNativeLoad has
 * stored a non-null item. Load, render, exposure, click and video outcomes become
 * BannerXXLListener calls, each behind a null check, so destroy, which clears the listener,
 * silences later SDK callbacks.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;

import java.util.Collections;
import java.util.List;

/**
 * Acts as its own SDK load, interaction and video listener, so one instance handles its ad from
 * request to destroy.
 */
public class BDXXLBannerView extends RelativeLayout implements IAdView,
        BaiduNativeManager.FeedAdListener, NativeResponse.AdInteractionListener, INativeVideoListener {

    protected static final String TAG = "BDXXLBannerView";
    /**
     * Set only by destroy and checked by renderAd, so a load that completes after destroy renders
     * nothing and sends no callback.
     */
    protected boolean isDestroyed = false;
    protected String appId;
    protected String placementId;
    protected int bannerWidth;  //广告宽度
    /**
     * Drives the media frame size: settingMediaSize uses this as the height and derives the width
     * from it at 16:9.
     */
    protected int bannerHeight; //广告高度
    /**
     * Field initializers run after super(context), so getContext() is already set here; this loads
     * image and logo URLs into views.
     */
    protected AQuery aq = new AQuery(getContext());
    protected BannerXXLListener bannerXXLListener;
    protected NativeResponse nativeResponse;
    /**
     * Cleared by destroy, and the render helpers pass it to new views, so they must not run after
     * destroy.
     */
    protected Context context;
    protected int biddingLowerPrice; //竞价底价

    protected FrameLayout leftFl;

    /**
     * Casts the application context to Application for SDK init, so the given context's
     * application context must be an Application; nothing is loaded until request is called.
     */
    public BDXXLBannerView(@NonNull Context context, String appId, String placementId, int width, int height,final BannerXXLListener listener) {
        super(context);
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.bannerWidth = width;
        this.bannerHeight = height;
        this.bannerXXLListener = listener;
        //SDK初始化
        BDAdManagerHolder.getInstance().init((Application) context.getApplicationContext(), appId);
    }

    /**
     * Must be called before request, which reads this value into setBidFloor; if it is never set,
     * the floor is 0.
     */
    public void setBiddingLowerPrice(int biddingLowerPrice) {
        this.biddingLowerPrice = biddingLowerPrice;
    }

    @Override
    public void request() {
        // A new manager is created on every call, so repeated requests share no manager state;
        // results arrive on this object's FeedAdListener methods.
        BaiduNativeManager mBaiduNativManager = new BaiduNativeManager(getContext(), placementId);
        mBaiduNativManager.setAppSid(appId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        Logger.d(TAG, "bdxxl start load " + appId + ":" + placementId);
        //竞价
        mBaiduNativManager.setBidFloor(biddingLowerPrice);

        // Comes after setAppSid and setBidFloor because those configure the manager that this load
        // uses.
        mBaiduNativManager.loadFeedAd(requestParameters, this);

    }

    /**
     * Null until onNativeLoad stores a response; destroy does not clear it.
     */
    public NativeResponse getAdData() {
        return nativeResponse;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // An empty list and a null first element both end as NO_AD_DATA; only list.get(0) is used
        // and any further responses are ignored.
        if (list == null || list.isEmpty()){
            if (bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        } else {
            nativeResponse = list.get(0);
        }
        if (nativeResponse == null) {
            if (bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception thrown while rendering is reported as RENDER_AD_FAILED rather than
        // propagating into the SDK callback.
        try {
            renderAd();
        } catch (Exception e) {
            if (bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void onNativeFail(int errorCode, String errorMsg, NativeResponse nativeResponse) {
        // Forwards the SDK's own code and message unchanged.
        if (bannerXXLListener != null){
            bannerXXLListener.onAdFailed(errorCode,errorMsg);
        }
    }

    @Override
    public void onNoAd(int status, String msg, NativeResponse nativeResponse) {
        // A no-fill is reported the same way as a load failure, with the SDK's status and message.
        if (bannerXXLListener != null){
            bannerXXLListener.onAdFailed(status,msg);
        }
    }

    @Override
    public void renderAd() {
        if (isDestroyed) {
            return;
        }
        Logger.d(TAG, "bdxxl load succ" + appId + ":" + placementId);
        // A null type fails at once, before the layout is touched, so any earlier content stays in
        // place.
        NativeResponse.MaterialType materialType = nativeResponse.getMaterialType();
        if (materialType == null) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：null");
            }
            return;
        }
        // The layout must be inflated before leftFl and the text and logo views are looked up.
        // Each call replaces any earlier copy of the layout in this view.
        removeAllViews();
        View.inflate(context, R.layout.bannerxxl_bdxxl_layout, this);
        leftFl = (FrameLayout) findViewById(R.id.left_fl);
        // VIDEO and NORMAL share the text and logo steps and differ only in what fills leftFl; any
        // other type fails after the layout has already been inflated, so the view holds the empty
        // layout.
        switch (materialType) {
            case VIDEO:
                renderVideo();
                renderText();
                renderLogo();
                break;
            case NORMAL:
                renderImage();
                renderText();
                renderLogo();
                break;
            default:
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：" + materialType.toString());
                }
                return;
        }
        // Sent only after a supported material type has been rendered.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    /**
     * With no usable URL from youxuanImage it returns without adding a view or reporting failure,
     * so renderAd still sends onAdLoaded with leftFl empty.
     */
    protected void renderImage() {
        String imageUrl = youxuanImage();
        if (TextUtils.isEmpty(imageUrl)) return;
        settingMediaSize();
        AdRoundImageView adRoundImageView = new AdRoundImageView(context);
        adRoundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 is MATCH_PARENT in both directions, so the image fills the frame that
        // settingMediaSize sized.
        leftFl.addView(adRoundImageView, new FrameLayout.LayoutParams(-1, -1));
        aq.id(adRoundImageView).image(imageUrl);
    }

    /**
     * The video view gets the same frame size as an image, is muted, and uses this object as its
     * listener, so onError and onVideoDownloadFailed come back here, possibly after onAdLoaded was
     * already sent.
     */
    protected void renderVideo() {
        settingMediaSize();
        XNativeView nativeVideoView = new XNativeView(context);
        leftFl.addView(nativeVideoView, new FrameLayout.LayoutParams(-1, -1));
        nativeVideoView.setShowProgress(true);
        nativeVideoView.setProgressBarColor(0XFF888888);
        nativeVideoView.setProgressBackgroundColor(0XFF000000);
        nativeVideoView.setProgressHeightInDp(1);
        nativeVideoView.setNativeItem(nativeResponse);
        nativeVideoView.setVideoMute(true);
        nativeVideoView.setNativeVideoListener(this);
        nativeVideoView.render();
    }

    /**
     * A null or empty title or description shows as empty text; the raw values, null included,
     * also go to tjTextLenth for length statistics.
     */
    protected void renderText() {
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        String title = nativeResponse.getTitle();
        String desc = nativeResponse.getDesc();
        tv_1.setText(TextUtils.isEmpty(title) ? "" : title);
        tv_2.setText(TextUtils.isEmpty(desc) ? "" : desc);
        tjTextLenth(title, "1");
        tjTextLenth(desc, "2");
    }

    /**
     * Each logo is loaded only when its URL is non-empty. The method then registers this whole
     * view as the clickable view, with this object as the listener, which is how onADExposed and
     * onAdClick reach this class.
     */
    protected void renderLogo() {
        //左下角百度logo
        String baiduLogoUrl = nativeResponse.getBaiduLogoUrl();
        if (!TextUtils.isEmpty(baiduLogoUrl)) {
            Logger.e(TAG, "百度logo：" + baiduLogoUrl);
            aq.id(findViewById(R.id.left_ad_logo)).image(baiduLogoUrl);
        }
        String adLogoUrl = nativeResponse.getAdLogoUrl();
        if (!TextUtils.isEmpty(adLogoUrl)) {
            aq.id(findViewById(R.id.right_ad_logo)).image(adLogoUrl);
        }
        //设置广告交互监听
        nativeResponse.registerViewForInteraction(this, Collections.singletonList(this), Collections.EMPTY_LIST, this);
    }

    /**
     * Uses RENDER_AD_FAILED's code with a fixed message, so listeners can tell it apart from other
     * render failures only by the text.
     */
    @Override
    public void onVideoDownloadFailed() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "VideoDownloadFailed");
        }
    }

    @Override
    public void onAdClick() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    /**
     * Exposure maps to onAdShow; after destroy the null listener drops it.
     */
    @Override
    public void onADExposed() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    /**
     * The SDK's reason is passed as the error code, with a fixed message.
     */
    @Override
    public void onADExposureFailed(int reason) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(reason, "ADExposureFailed");
        }
    }

    /**
     * Playback progress callbacks are not forwarded to the listener.
     */
    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "videoError");
        }
    }

    /**
     * Sets the flag so a pending load renders nothing, drops the listener so the null checks
     * ignore later SDK callbacks, and clears the inflated views; nativeResponse keeps its last
     * value.
     */
    @Override
    public void destroy() {
        isDestroyed = true;
        bannerXXLListener = null;
        context = null;
        removeAllViews();
    }

    /**
     * Buckets a text length under the key BDXXL_TX_L plus tag: null gives "0", a length up to 6
     * gives "<6", 15 or more gives ">15", and any other length is sent as is, e.g. a 10-char title
     * sends "10" under BDXXL_TX_L1; an empty string counts as "<6".
     */
    private void tjTextLenth(String const_tx, String tag) {
        UmengTjUtil.tongji("BDXXL_TX_L" + tag, const_tx == null ? "0" : const_tx.length() <= 6 ? "<6" : const_tx.length() >= 15 ? ">15" : const_tx.length() + "");
    }

    @Override
    public void onAdUnionClick() {

    }

    /**
     * Prefers the single image URL, then the first multi-picture URL, and returns null when
     * neither exists; e.g. an empty imageUrl with two picture URLs returns the first of them.
     */
    protected String youxuanImage() {
        String imageUrl = nativeResponse.getImageUrl();
        List<String> multiPicUrls = nativeResponse.getMultiPicUrls();
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else if (multiPicUrls != null && multiPicUrls.size() >= 1) {
            return multiPicUrls.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onLpClosed() {

    }

    /**
     * Sizes leftFl as a 16:9 box with height bannerHeight, e.g. a height of 90 gives a width of
     * (int)(90 * 16f / 9) = 160; it writes into the existing layout params, so leftFl must already
     * come from the inflated layout.
     */
    protected void settingMediaSize() {
        leftFl.getLayoutParams().width = (int) (bannerHeight * 16f / 9);
        leftFl.getLayoutParams().height = bannerHeight;
        leftFl.invalidate();
    }

    @Override
    public void onADStatusChanged() {

    }
}
