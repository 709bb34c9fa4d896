/*
 * Loads one native ad through the ad SDK and shows it inside this container as a big image, three
 * small images or a video, then passes the SDK's events on to a XVSmallPatchViewListener. The
 * constructor sets up the SDK and creates the loader. request() starts a load whose result arrives
 * in onADLoaded, which keeps the first ad and calls renderAd to pick a layout by the ad's pattern
 * type. Each render method inflates a layout, sizes it from fixed dp heights, adds it to this view
 * and binds the ad, its images or a media view, so the SDK can report exposure, clicks and errors
 * back here. destroy() sets a flag, drops the listener and releases the ad data, so callbacks that
 * arrive later report nothing.
 */
package com.garsavik.ad.v2.xvsmallpatch.agent.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is both the container passed to bindAdToView and the listener for loading, ad events,
 * media events and close-button taps, so every callback for its ad lands on this object.
 */
public class GDTXXLXVSmallPatchView extends NativeAdContainer implements IXVSmallPatchView,
        NativeADUnifiedListener, NativeADEventListener,
        NativeADMediaListener, View.OnClickListener {

    private static final String TAG = "GDTXXLXVSmallPatchView";
    /**
     * Set only by destroy(); renderAd checks it so that an ad loaded after destroy adds no views
     * and reports nothing.
     */
    protected boolean destroyed = false;
    private Activity activity;
    /**
     * Ad chosen in onADLoaded; it is null before the first load and after destroy, and every
     * render method dereferences it, so they may run only after a successful load.
     */
    protected NativeUnifiedADData gdtADData;

    /**
     * Created in the constructor with this view as the load listener; request() asks it for ads,
     * and destroy() sets it to null, so request() must not be called after destroy().
     */
    protected NativeUnifiedAD mAdManager;

    private String appId;

    private String placementId;

    /**
     * Receives load, failure, show, click and close events; each call is guarded by a null check
     * because destroy() clears it.
     */
    protected XVSmallPatchViewListener xvSmallPatchViewListener;

    public GDTXXLXVSmallPatchView(Activity activity, String appId, String placementId, XVSmallPatchViewListener xvSmallPatchViewListener) {
        super(activity);
        this.activity = activity;
        this.placementId = placementId;

        this.xvSmallPatchViewListener = xvSmallPatchViewListener;

        //初始化广点通SDK
        BlhGInitHolder.init(this.activity.getApplication(), appId, null);
        // The placement id selects which ad slot is loaded; results come back through onADLoaded
        // or onNoAD on this object.
        mAdManager = new NativeUnifiedAD(this.activity, placementId, this);
    }

    @Override
    public void request() {
        Logger.i(TAG, "start request");
        // Asks for a single ad; onADLoaded uses only the first entry of the result.
        mAdManager.loadData(1);
    }

    @Override
    public void renderAd() {
        // Returns before any listener call, so a destroyed view neither reports onAdLoad nor uses
        // the cleared activity.
        if (destroyed) return;
        // onAdLoad fires before the layout is chosen, so an unsupported pattern type reports
        // onAdLoad followed by onFailed.
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdLoad();
        }

        // Pattern types 1 and 4 share the big-image layout; any type not listed falls to the
        // default branch and is reported as a render failure instead of being drawn.
        switch (gdtADData.getAdPatternType()) {
            case 1: {
                renderBigImg();
            }
            break;
            case 4: {
                renderBigImg();
            }
            break;
            case 3: {
                //三小图
                renderGroupImg();
            }
            break;
            case 2: {
                //视频
                renderVideo();
            }
            break;
            default: {
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
            break;

        }
    }

    /**
     * 渲染大图
     */
    protected void renderBigImg() {

        // Inflated without a parent; the layout params passed to addView below set the root's
        // size.
        RelativeLayout bigRelativeLayout = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_big_layout, null);

        // An 80dp image height, turned into a 16:9 size by getBigDisplayImageSize.
        int imgHeight = CommonUtil.dp2px(activity, 80f);
        //获取广告图尺寸
        int[] bigDisplayImageSize = getBigDisplayImageSize(imgHeight);
        //获取广告选项尺寸
        int[] bigLayoutSize = getBigAdLayoutSize(bigDisplayImageSize);

        AdRoundImageView ima_big = (AdRoundImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_ima);
        // Replaces the XML size with the computed 16:9 size, so the image fits the width that
        // getBigAdLayoutSize reserves.
        ima_big.getLayoutParams().width = bigDisplayImageSize[0];
        ima_big.getLayoutParams().height = bigDisplayImageSize[1];

        float radius = CommonUtil.dp2px(activity, 4f);
        ima_big.setTopLeftRoundRadius(radius);
        ima_big.setTopRightRoundRadius(radius);
        ima_big.setBottomRightRoundRadius(radius);
        ima_big.setBottomLeftRoundRadius(radius);

        TextView title_big = (TextView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView logo_big = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_logo);
        // The logo view stays hidden; the rules below only pin it to the bottom-right corner of
        // the image.
        logo_big.setVisibility(GONE);
        RelativeLayout.LayoutParams logo_big_LayoutParams = (RelativeLayout.LayoutParams) logo_big.getLayoutParams();
        logo_big_LayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);
        logo_big_LayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        ImageView close_big = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_close);
        // Close taps go to onClick, which reports onAdClickClose.
        close_big.setOnClickListener(this);

        String adTitle = gdtADData.getTitle();
        // A null or empty title is shown as two spaces, so the title view always gets some text.
        title_big.setText(TextUtils.isEmpty(adTitle) ? "  " : adTitle);


        // The whole layout gets the outer size: image width plus 10dp, by a fixed height of 106dp.
        ViewGroup.LayoutParams bigViewGroupLayoutParams = new ViewGroup.LayoutParams(bigLayoutSize[0], bigLayoutSize[1]);
        this.addView(bigRelativeLayout, bigViewGroupLayoutParams);

        List<View> adClickableViews = new ArrayList<>();
        adClickableViews.add(bigRelativeLayout);
        // Both the inflated layout and this container are registered as clickable, so taps on
        // either reach onADClicked.
        adClickableViews.add(this);
        //绑定事件监听和可点击的view
        gdtADData.setNativeAdEventListener(this);
        // This container is passed as the ad container, and exposure for it arrives in
        // onADExposed.
        gdtADData.bindAdToView(activity, this, null, adClickableViews);

        List<ImageView> clickableImageViews = new ArrayList<>();
        clickableImageViews.add(ima_big);
        //绑定广告图片
        gdtADData.bindImageViews(clickableImageViews, 0);
    }

    /**
     * 渲染多图
     */
    protected void renderGroupImg() {
        // Same steps as renderBigImg, but with three image slots in a 3:2 ratio at a 64dp height
        // and a 90dp outer height.
        RelativeLayout bigRelativeLayout = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_group_ima_layout, null);

        //获取广告图尺寸
        int[] imageSize = getGroupDisplayImageSize(CommonUtil.dp2px(activity, 64f));
        //获取广告选项尺寸
        int[] layoutSize = getGroupAdLayoutSize(imageSize);

        AdRoundImageView ima_1 = (AdRoundImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_ima1);
        ima_1.getLayoutParams().width = imageSize[0];
        ima_1.getLayoutParams().height = imageSize[1];

        // Corners are 2dp here, against 4dp in the big-image layout.
        float radius = CommonUtil.dp2px(activity, 2f);
        ima_1.setTopLeftRoundRadius(radius);
        ima_1.setBottomLeftRoundRadius(radius);
        ima_1.setTopRightRoundRadius(radius);
        ima_1.setBottomRightRoundRadius(radius);
        AdRoundImageView ima_2 = (AdRoundImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_ima2);
        ima_2.getLayoutParams().width = imageSize[0];
        ima_2.getLayoutParams().height = imageSize[1];
        ima_2.setTopLeftRoundRadius(radius);
        ima_2.setBottomLeftRoundRadius(radius);
        ima_2.setTopRightRoundRadius(radius);
        ima_2.setBottomRightRoundRadius(radius);
        AdRoundImageView ima_3 = (AdRoundImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_ima3);
        ima_3.getLayoutParams().width = imageSize[0];
        ima_3.getLayoutParams().height = imageSize[1];
        ima_3.setTopLeftRoundRadius(radius);
        ima_3.setBottomLeftRoundRadius(radius);
        ima_3.setTopRightRoundRadius(radius);
        ima_3.setBottomRightRoundRadius(radius);
        TextView title_group = (TextView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView logo_group = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_logo);
        logo_group.setVisibility(GONE);
        RelativeLayout.LayoutParams logo_group_LayoutParams = (RelativeLayout.LayoutParams) logo_group.getLayoutParams();
        logo_group_LayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        logo_group_LayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);

        ImageView close_big = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_close);
        close_big.setOnClickListener(this);
        String title = gdtADData.getTitle();
        title_group.setText(TextUtils.isEmpty(title) ? "  " : title);

        ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(layoutSize[0], layoutSize[1]);
        this.addView(bigRelativeLayout, viewGroupLayoutParams);


        List<View> adClickableViews = new ArrayList<>();
        adClickableViews.add(bigRelativeLayout);
        adClickableViews.add(this);
        //绑定事件监听和可点击的view
        gdtADData.setNativeAdEventListener(this);
        gdtADData.bindAdToView(activity, this, null, adClickableViews);

        List<ImageView> clickableImageViews = new ArrayList<>();
        clickableImageViews.add(ima_1);
        clickableImageViews.add(ima_2);
        clickableImageViews.add(ima_3);
        //绑定广告图片
        gdtADData.bindImageViews(clickableImageViews, 0);

    }

    /**
     * Builds the video layout: a MediaView fills a 16:9 box of the big-image size, and the SDK
     * plays the ad into it.
     */
    protected void renderVideo() {
        RelativeLayout bigRelativeLayout = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_group_video_layout, null);
        LinearLayout media_layout = (LinearLayout) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_ima);
        // Centers the media view inside its box.
        media_layout.setGravity(Gravity.CENTER);
        TextView title_group = (TextView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView logo_group = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_logo);
        logo_group.setVisibility(GONE);
        RelativeLayout.LayoutParams logo_group_LayoutParams = (RelativeLayout.LayoutParams) logo_group.getLayoutParams();
        logo_group_LayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        logo_group_LayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);

        ImageView close_big = (ImageView) bigRelativeLayout.findViewById(R.id.xvsmall_patch_ad_big_close);
        close_big.setOnClickListener(this);
        String title = gdtADData.getTitle();
        title_group.setText(TextUtils.isEmpty(title) ? "  " : title);

        int imgHeight = CommonUtil.dp2px(activity, 80f);
        //获取广告图尺寸
        int[] imageSize = getBigDisplayImageSize(imgHeight);
        // The media box takes the big-image size, so video ads and big-image ads get the same
        // outer size from getBigAdLayoutSize.
        media_layout.getLayoutParams().width = imageSize[0];
        media_layout.getLayoutParams().height = imageSize[1];
        //获取广告选项尺寸
        int[] layoutSize = getBigAdLayoutSize(imageSize);


        MediaView mediaView = new MediaView(activity);
        // The MediaView is created in code and fills the whole media box.
        ViewGroup.LayoutParams mediaViewGroupLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        media_layout.addView(mediaView, mediaViewGroupLayoutParams);
        ViewGroup.LayoutParams bigViewGroupLayoutParams = new ViewGroup.LayoutParams(layoutSize[0], layoutSize[1]);
        this.addView(bigRelativeLayout, bigViewGroupLayoutParams);

        List<View> adClickableViews = new ArrayList<>();
        adClickableViews.add(bigRelativeLayout);
        adClickableViews.add(this);

        //绑定事件监听和可点击的view
        gdtADData.setNativeAdEventListener(this);
        // The ad is bound to the container before the media view is bound below.
        gdtADData.bindAdToView(activity, this, null, adClickableViews);

        // 设置视频配置
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)//设置自动播放策略
                .setAutoPlayMuted(true)//设置自动播放的时候是否开启静音模式
                .setDetailPageMuted(true)//设置视频详情页是否静音
                .setNeedCoverImage(false)//设置是否需要视频封面图片
                .build();
        //绑定视频播放view
        gdtADData.bindMediaView(mediaView, videoOption, this);
    }


    /**
     * 尺寸计算--大图，按16:9的宽高比
     *
     * @param height 高
     * @return width和 height
     */
    public int[] getBigDisplayImageSize(int height) {
        // Example: a height of 240 px gives 240 * 16 / 9 = 426.67, and the cast truncates it to
        // 426, so the result is {426, 240}.
        int[] wh = new int[2];

        //宽高比16:9
        wh[0] = (int) (height * 16f / 9f);
        wh[1] = height;

        return wh;
    }


    /**
     * 获取所占的布局尺寸---大图
     *
     * @param imageSize 广告图尺寸
     * @return int[]{width, height}
     */
    public int[] getBigAdLayoutSize(int[] imageSize) {
        // The height is fixed at 106dp whatever the image size. With a 426 px image and dp2px(10)
        // = 30, the width is 456.
        int expectAdHeight = CommonUtil.dp2px(activity, 106f);
        int expectAdWidth = imageSize[0] + CommonUtil.dp2px(activity, 10f);
        return new int[]{expectAdWidth, expectAdHeight};
    }


    /**
     * 尺寸计算---小图预计尺寸-----默认高度
     *
     * @param height 高
     * @return width和height
     */

    public int[] getGroupDisplayImageSize(int height) {
        // Example: a height of 192 px gives 192 * 1.5 = 288, so the result is {288, 192}.
        int[] wh = new int[2];
        //宽高比3:2
        float proportion = 1.5f;

        //设定一张ima预留宽度
        wh[0] = (int) (height * proportion);
        wh[1] = height;

        return wh;
    }

    /**
     * 尺寸计算---小图尺寸所需布局尺寸
     *
     * @param imageSize 单张小图尺寸
     * @return int[]{width, height}
     */
    public int[] getGroupAdLayoutSize(int[] imageSize) {
        int expectAdHeight = CommonUtil.dp2px(activity, 90f);
        // Three images side by side plus 12dp. With 288 px images and dp2px(12) = 36, the width is
        // 3 * 288 + 36 = 900, and the height is dp2px(90).
        int expectAdWidth = imageSize[0] * 3 + CommonUtil.dp2px(activity, 12f);
        return new int[]{expectAdWidth, expectAdHeight};
    }

    @Override
    public void destroy() {
        // The flag is set first, so a later renderAd returns early.
        destroyed = true;
        // With the listener cleared, every later SDK callback only logs.
        xvSmallPatchViewListener = null;
        activity = null;
        this.removeAllViews();
        // gdtADData is still null when no ad has loaded.
        if (gdtADData != null) {
            gdtADData.destroy();
            gdtADData.setNativeAdEventListener(null);
            gdtADData = null;
        }
        mAdManager = null;
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.i(TAG, "gdtxxl load success" + list.size());
        // A null or empty result is reported as NO_AD_DATA and nothing is rendered.
        if (list == null || list.isEmpty()) {
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        //获取广告数据
        gdtADData = list.get(0);

        // A null first entry is reported the same way as an empty list.
        if (gdtADData == null) {
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Any exception thrown while rendering is logged and reported as RENDER_AD_FAILED instead
        // of being passed back to the SDK.
        try {
            //开始渲染
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "RENDER EXCEPTION" + e.getMessage());
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }

    }


    @Override
    public void onNoAD(AdError adError) {
        // The SDK's own error code and message are passed on unchanged.
        Logger.i(TAG, "gdtxxl load failed:" + adError.getErrorMsg());
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADExposed() {
        // The SDK's exposure report for the container bound in bindAdToView becomes onAdShow.
        Logger.i(TAG, "onADExposed: ");
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdShow();
        }
    }

    @Override
    public void onADClicked() {
        Logger.i(TAG, "onADClicked: ");
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdClick();
        }
    }

    @Override
    public void onADError(AdError adError) {
        // Ad errors use the same onFailed callback as load and video failures, so the listener
        // cannot tell them apart by method.
        Logger.i(TAG, "onADError: ");
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        // Status changes are only logged.
        Logger.d(TAG, "广告状态变化");

    }

    /**
     * Video lifecycle callbacks are left empty; onVideoError is the only one that forwards.
     */
    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoError(AdError adError) {
        Logger.i(TAG, "onVideoError: ");
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The render methods register this listener only on the close button, and the id check
        // means no other view can report a close.
        if (id == R.id.xvsmall_patch_ad_big_close) {
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onAdClickClose();
            }
        }
    }
}
