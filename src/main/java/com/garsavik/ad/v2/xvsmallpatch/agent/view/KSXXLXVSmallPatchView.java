/*
 * Shows one native ad from an ad SDK as a small patch inside a FrameLayout and reports its
 * lifecycle to an IXVSmallPatchView.XVSmallPatchViewListener. The constructor builds the load
 * manager and a one-ad scene. request() starts the load, and the SDK answers through
 * onNativeAdLoad or onError. A loaded ad goes to renderAd, which picks a video, single-image or
 * three-image layout from the material type and image list, adds it at index 0, and registers this
 * view for clicks and impressions. destroy() sets the destroyed flag and clears the listener,
 * activity and SDK objects, so later callbacks report nothing.
 */
package com.garsavik.ad.v2.xvsmallpatch.agent.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load listener, ad interaction listener and close-button click listener, so every
 * SDK callback and close tap lands in this instance.
 */
public class KSXXLXVSmallPatchView extends FrameLayout implements IXVSmallPatchView, KsLoadManager.NativeAdListener,
        KsNativeAd.AdInteractionListener, View.OnClickListener {


    private static final String TAG = "KSXXLXVSmallPatchView";


    /**
     * Receives load, show, click, close and failure events. It is null after destroy(), and every
     * call site checks for null before using it.
     */
    private IXVSmallPatchView.XVSmallPatchViewListener xvSmallPatchViewListener;
    /**
     * Bound to this view and used to load the image and logo URLs into the inflated ImageViews.
     */
    protected AQuery aQuery;
    private String placementId;
    private String appId;
    /**
     * Set only by destroy(). renderAd checks it, so a load that completes after destroy adds no
     * views.
     */
    protected boolean destroyed = false;
    private Activity activity;


    /**
     * The single ad taken from the load result. Every render method reads its material,
     * description and logo from it.
     */
    protected KsNativeAd ksNativeAd;
    protected KsScene ksScene;
    protected KsLoadManager ksLoadManager;

    public KSXXLXVSmallPatchView(Activity activity, String appId, String placementId, IXVSmallPatchView.XVSmallPatchViewListener xvSmallPatchViewListener) {
        super(activity);
        aQuery = new AQuery(this);
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.xvSmallPatchViewListener = xvSmallPatchViewListener;
        // Runs outside any try block, so a failure here escapes the constructor.
        initAdSdk();

    }

    private void initAdSdk() {
        ksLoadManager = KSAdManagerHolder.getInstance(activity, appId);
        // Long.parseLong throws NumberFormatException for a null or non-numeric placementId.
        // adNum(1) asks for one ad per load.
        ksScene = new KsScene.Builder(Long.parseLong(placementId))
                .adNum(1).build();
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "start load ad");
            // The result arrives through this instance's onNativeAdLoad or onError. An exception
            // thrown while starting the load is reported as UNKNOWN_ERROR. After destroy() the
            // null ksLoadManager throws here, and with the listener also null nothing is reported.
            ksLoadManager.loadNativeAd(ksScene, this);
        } catch (Exception e) {
            if (xvSmallPatchViewListener != null)
                xvSmallPatchViewListener.onFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), AdsErrorCode.UNKNOWN_ERROR.getMessage());
        }
    }

    @Override
    public void onError(int i, String s) {
        if (xvSmallPatchViewListener != null) {
            // Passes the SDK's error code and message through unchanged.
            xvSmallPatchViewListener.onFailed(i, s);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        // A null or empty list and a null first element both report NO_AD_DATA. Any elements after
        // the first are ignored.
        if (list == null || list.isEmpty()) {
            Logger.e(TAG, "ksxxl list empty");
            if (xvSmallPatchViewListener == null) {
                return;
            }
            xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        ksNativeAd = list.get(0);
        if (ksNativeAd == null) {
            Logger.e(TAG, "ksxxl ad null");
            if (xvSmallPatchViewListener == null) {
                return;
            }
            xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        // Any runtime exception thrown while building or registering the views becomes
        // RENDER_AD_FAILED instead of propagating to the SDK callback.
        try {
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "ksxxl 渲染失败，发生异常");
            if (xvSmallPatchViewListener == null) {
                return;
            }

            xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }


    @Override
    public void renderAd() {
        // After destroy() ksNativeAd may have been reassigned by a late load, but nothing is
        // rendered and no event is sent.
        if (destroyed) {
            return;
        }
        // onAdLoad fires before the material type is checked, so an unsupported type produces
        // onAdLoad followed by onFailed.
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdLoad();
        }
        int materialType = ksNativeAd.getMaterialType();
        Logger.e(TAG, "adType:" + materialType);
        // Type 1 uses the video layout, and types 2 and 3 use the image layouts. Any other value
        // reports RENDER_AD_FAILED with the type in the message and returns before registration.
        switch (materialType) {
            case 1://视频
                renderVideo();
                break;
            case 2:
            case 3:

                renderImage();
                break;
            default:
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image type not support : " + materialType);
                }

                return;

        }

        // Registration happens only after a layout was added. The whole patch view is the only
        // clickable view, and this instance receives onAdClicked and onAdShow.
        requestLayout();
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(this);
        ksNativeAd.registerViewForInteraction(activity, this, clickableViews, this);

    }

    private void renderImage() {
        List<KsImage> imageList = ksNativeAd.getImageList();
        // A return of 0 means a null or empty list. 4 means at least three images, and 1 to 3 are
        // chosen from the first image's shape.
        int type = getImageType(imageList);

        Logger.e(TAG, "image type:" + type);
        //1横长,2横,3竖,4组图
        switch (type) {
            case 1:
            case 2:
                // Types 1, 2 and 3 all use the same single-image layout, so the shape only matters
                // for choosing between one image and the group.
                renderOneImg(imageList.get(0));
                break;
            case 3:
                renderOneImg(imageList.get(0));
                break;
            case 4:
                renderGroupImg(imageList);
                break;
            // Reached only for type 0. renderAd has already sent onAdLoad by this point.
            default:
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image url is null");
                }

        }

    }

    private void renderOneImg(KsImage images) {

        String imgUrl = images.getImageUrl();

        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_big_layout, null);
        // The image is 80dp high with a 16:9 width. At density 1 that is 80 px high and
        // (int)(80*16/9) = 142 px wide, inside a 152 x 106 px layout.
        int[] displayImageSize = getBigDisplayImageSize(CommonUtil.dp2px(activity, 80));
        int[] xxAdLayoutSize = getBigAdLayoutSize(displayImageSize);

        // 图片素材容器 ImageView
        AdRoundImageView img = (AdRoundImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_ima);
        img.getLayoutParams().width = displayImageSize[0];
        img.getLayoutParams().height = displayImageSize[1];
        // All four corners get the same 4dp radius because this layout shows a single image.
        float roundRadius = CommonUtil.dp2px(activity, 4);
        img.setTopLeftRoundRadius(roundRadius);
        img.setTopRightRoundRadius(roundRadius);
        img.setBottomRightRoundRadius(roundRadius);
        img.setBottomLeftRoundRadius(roundRadius);



        // 文字描述 TextView
        TextView title = (TextView) view.findViewById(
                R.id.xvsmall_patch_ad_big_title);

        // logo
        ImageView logo = (ImageView) view
                .findViewById(R.id.xvsmall_patch_ad_big_logo);
        int logoWidthAndHeight = CommonUtil.dp2px(activity, 10);
        logo.getLayoutParams().width = logoWidthAndHeight;
        logo.getLayoutParams().height = logoWidthAndHeight;
        // The logo is loaded only when the SDK returns a URL. Otherwise the ImageView keeps
        // whatever the layout gives it.
        String logoUrl=ksNativeAd.getAdSourceLogoUrl(1);
        if (logoUrl != null) {
            aQuery.id(logo).image(logoUrl);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo
                .getLayoutParams();
        // Pins the 10dp logo to the image's bottom-right corner.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);


        //click close
        ImageView close = (ImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_close);
        // The close button is the only view given this click listener, and onClick reports it
        // without removing the ad.
        close.setOnClickListener(this);

        aQuery.id(img).image(imgUrl);



        String mainTitle = ksNativeAd.getAdDescription();

        // A null or empty description is replaced by two spaces.
        title.setText(TextUtils.isEmpty(mainTitle) ? "  " : mainTitle);

        // Index 0 places the layout beneath any children this view already holds.
        addView(view, 0, new ViewGroup.LayoutParams(xxAdLayoutSize[0],
                xxAdLayoutSize[1]));
    }


    private void renderGroupImg(List<KsImage> images) {

        // Only reached when getImageType returned 4, which needs at least three images, so get(0)
        // to get(2) are in range. Further images are ignored.
        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_group_ima_layout, null);
        // Each of the three images is 64dp high and 3:2. At density 1 that is 96 x 64 px each,
        // inside a 96*3+10 = 298 x 90 px layout.
        int[] displayImageSize = getGroupDisplayImageSize(CommonUtil.dp2px(activity, 64));
        int[] xxAdLayoutSize = getGroupAdLayoutSize(displayImageSize);

        // 图片素材容器 ImageView
        AdRoundImageView img1 = (AdRoundImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_ima1);

        img1.getLayoutParams().width = displayImageSize[0];
        img1.getLayoutParams().height = displayImageSize[1];
        // Only the outer corners are rounded: the left pair on the first image and the right pair
        // on the third. The middle image keeps square corners.
        float roundRadius = CommonUtil.dp2px(activity, 4);
        img1.setTopLeftRoundRadius(roundRadius);
        img1.setBottomLeftRoundRadius(roundRadius);
        aQuery.id(img1).image(images.get(0).getImageUrl());



        // 图片素材容器 ImageView
        AdRoundImageView img2 = (AdRoundImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_ima2);

        img2.getLayoutParams().width = displayImageSize[0];
        img2.getLayoutParams().height = displayImageSize[1];

        aQuery.id(img2).image(images.get(1).getImageUrl());




        // 图片素材容器 ImageView
        AdRoundImageView img3 = (AdRoundImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_ima3);

        img3.getLayoutParams().width = displayImageSize[0];
        img3.getLayoutParams().height = displayImageSize[1];
        img3.setTopRightRoundRadius(roundRadius);
        img3.setBottomRightRoundRadius(roundRadius);

        aQuery.id(img3).image(images.get(2).getImageUrl());



        // 文字描述 TextView
        TextView title = (TextView) view.findViewById(
                R.id.xvsmall_patch_ad_big_title);

        // logo
        ImageView logo = (ImageView) view
                .findViewById(R.id.xvsmall_patch_ad_big_logo);

        String logoUrl=ksNativeAd.getAdSourceLogoUrl(1);
        if (logoUrl != null) {
            aQuery.id(logo).image(logoUrl);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo
                .getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);


        //click close
        ImageView close = (ImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_close);
        close.setOnClickListener(this);

        String mainTitle = ksNativeAd.getAdDescription();

        title.setText(TextUtils.isEmpty(mainTitle) ? "  " : mainTitle);

        addView(view, 0, new ViewGroup.LayoutParams(
                xxAdLayoutSize[0], xxAdLayoutSize[1]));
    }


    /**
     * 根据返回的图片素材获取图片类型
     */
    protected int getImageType(List<KsImage> images) {
        // A null or empty list gives 0, and three or more images give 4 whatever their shape.
        if (images == null || images.isEmpty())
            return 0;
        if (images.size() >= 3)
            return 4;
        int width = images.get(0).getWidth();
        int height = images.get(0).getHeight();
        if (width > height) {
            // 1280 x 720 gives about 1.78, so 1. 1000 x 800 gives 1.25, so 2. Float division means
            // a zero height yields Infinity and returns 1 rather than throwing.
            if (width * 1.0f / height < 1.75f)
                return 2;
            else
                return 1;
        }
        // Reached when height is at least width, so square images also give 3.
        return 3;
    }

    private void renderVideo() {

        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_group_video_layout, null);

        LinearLayout container = (LinearLayout) view
                .findViewById(R.id.xvsmall_patch_ad_big_ima);
        container.setGravity(Gravity.CENTER);

        // The playback config is built fresh for each render and passed straight to getVideoView.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .dataFlowAutoStart(true)
                .videoSoundEnable(false)
                .noCache()
                .build();
        View videoView = ksNativeAd.getVideoView(activity, config);



        // 文字描述 TextView
        TextView title = (TextView) view.findViewById(
                R.id.xvsmall_patch_ad_big_title);

        // logo
        ImageView logo = (ImageView) view
                .findViewById(R.id.xvsmall_patch_ad_big_logo);
        int logoWidthAndHeight = CommonUtil.dp2px(activity, 10);
        logo.getLayoutParams().width = logoWidthAndHeight;
        logo.getLayoutParams().height = logoWidthAndHeight;

        String logoUrl=ksNativeAd.getAdSourceLogoUrl(1);
        if (logoUrl != null) {
            aQuery.id(logo).image(logoUrl);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo
                .getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);


        //click close
        ImageView close = (ImageView) view.findViewById(
                R.id.xvsmall_patch_ad_big_close);
        close.setOnClickListener(this);



        String mainTitle = ksNativeAd.getAdDescription();

        title.setText(TextUtils.isEmpty(mainTitle) ? "  " : mainTitle);

        // The video box uses the same 16:9 by 80dp size and outer layout as the single-image case.
        int[] displayImageSize = getBigDisplayImageSize(CommonUtil.dp2px(activity, 80));
        container.getLayoutParams().width = displayImageSize[0];
        container.getLayoutParams().height = displayImageSize[1];

        int[] xxAdLayoutSize = getBigAdLayoutSize(displayImageSize);

        int w = ksNativeAd.getVideoWidth();
        int h = ksNativeAd.getVideoHeight();
        Logger.e(TAG, "resize video:" + w + ":" + h);
        // A portrait video is scaled to the box height. For example, 720 x 1280 in an 80 px box
        // gives (int)(720*80/1280) = 45 px wide, and the container background fills the rest.
        if (h > w) {
            int tmp = (int) (w * displayImageSize[1] * 1.0f / h);
            container.setBackgroundResource(R.drawable.small_patch_bac);
            container.addView(videoView, new ViewGroup.LayoutParams(tmp, displayImageSize[1]));
        } else {
            // Landscape and square videos use wrap_content width and the container's full height.
            container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        addView(view, 0, new ViewGroup.LayoutParams(
                xxAdLayoutSize[0], xxAdLayoutSize[1]));
    }


    @Override
    public void destroy() {
        // Setting the flag first makes a renderAd that runs later return at once. The listener is
        // cleared too, so no further events leave this view.
        destroyed = true;
        xvSmallPatchViewListener = null;
        activity = null;
        // Removes the rendered layout, including any video view, from this FrameLayout.
        removeAllViews();
        ksScene = null;
        ksLoadManager = null;
        ksNativeAd = null;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdShow();
        }
    }

    @Override
    public void onClick(View v) {
        // Other clicks that reach this listener are ignored. Only the close button sends
        // onAdClickClose.
        if (v.getId() == R.id.xvsmall_patch_ad_big_close) {
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onAdClickClose();
            }
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    public int[] getBigDisplayImageSize(int imgHeight) {
        // Width is height*16/9, truncated. A height of 90 gives 160.
        int fwidth = (int) (imgHeight * 16.0f / 9f);
        int fHeight = imgHeight;

        int[] xx = new int[2];
        xx[0] = fwidth;
        xx[1] = fHeight;

        return xx;

    }

    public int[] getBigAdLayoutSize(int[] displayImageSize) {
        // Adds 10dp to the image width and fixes the height at 106dp, independent of the image
        // height.
        int fwidth = displayImageSize[0] + CommonUtil.dp2px(activity, 10);
        int fHeight = CommonUtil.dp2px(activity, 106);
        return new int[]{fwidth, fHeight};

    }

    public int[] getGroupDisplayImageSize(int imgHeight) {
        // Width is height*3/2, truncated. A height of 64 gives 96.
        int fwidth = (int) (imgHeight * 3f / 2f);
        int fHeight = imgHeight;

        int[] xx = new int[2];
        xx[0] = fwidth;
        xx[1] = fHeight;

        return xx;

    }

    public int[] getGroupAdLayoutSize(int[] displayImageSize) {
        // The three images sit side by side, so the width is three image widths plus 10dp. The
        // height is fixed at 90dp.
        int fwidth = displayImageSize[0] * 3 + CommonUtil.dp2px(activity, 10);
        int fHeight = CommonUtil.dp2px(activity, 90);

        return new int[]{fwidth, fHeight};

    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener confirmClick) {
        // Returns false without using confirmClick.
        return false;
    }
}
