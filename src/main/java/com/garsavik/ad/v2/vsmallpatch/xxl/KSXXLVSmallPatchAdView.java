/*
 * A single native ad from the Kuaishou SDK is loaded into a view and drawn as a video, a stretched
 * landscape image or a portrait image repeated three times. A request() call asks the load manager
 * for one ad, and the SDK answers through onError or onNativeAdLoad. On success, renderAd inflates
 * the layout, adds the source logo, builds the media and widens the view to fit it. It then
 * registers the view for clicks and impressions, which come back through onAdClicked and onAdShow.
 * Each outcome is forwarded to a VSmallPatchXXLViewListener, which destroy() clears along with the
 * SDK objects.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view, the SDK load listener and the interaction listener, so the SDK calls back into
 * this same instance at every stage.
 */
public class KSXXLVSmallPatchAdView extends FrameLayout implements IAdView, KsLoadManager.NativeAdListener, KsNativeAd.AdInteractionListener {


    private static final String TAG = "KSXXLVSmallPatchAdView";
    protected Context context;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    /**
     * Bound to this view, so image loads go through the AQuery instance tied to this view.
     */
    protected AQuery aQuery = new AQuery(this);
    protected KsLoadManager ksLoadManager;
    protected KsScene ksScene;
    protected KsNativeAd ksNativeAd;
    /**
     * Starts as the requested width, but resizeLayout overwrites it, and onAdShow reports the
     * overwritten value.
     */
    protected int adWidth;
    protected int adHeight;
    /**
     * Set only by destroy(), so that a load result arriving afterwards does not render.
     */
    protected boolean destroyed = false;


    public KSXXLVSmallPatchAdView(Context context, String sourceId, String slotId, int adWidth, int adHeight, VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(context);
        // resizeLayout later reads the height back from these params, so the fixed adHeight set
        // here drives every width calculation.
        setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        Context adContext = context;
        this.context = adContext;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        ksLoadManager = KSAdManagerHolder.getInstance(context, sourceId);
        NativeAdExtraData extraData = new NativeAdExtraData();
        extraData.setShowLiveStatus(1);
        extraData.setShowLiveStyle(1);
        // Long.parseLong throws on a non-numeric slotId, and this constructor does not catch it;
        // adNum(1) asks for a single ad.
        ksScene = new KsScene.Builder(Long.parseLong(slotId)).setNativeAdExtraData(extraData).adNum(1).build();
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "ksxxl start loading");
            // The result arrives later through onError or onNativeAdLoad on this instance, so
            // nothing is rendered here.
            ksLoadManager.loadNativeAd(ksScene, this);
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(code, message);
        }
        Logger.e(TAG, "ksxxl load error" + message);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (list == null || list.isEmpty()) {
            Logger.e(TAG, "ksxxl list empty");
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Only the first ad is used, matching the adNum(1) request.
        ksNativeAd = list.get(0);
        if (ksNativeAd == null) {
            Logger.e(TAG, "ksxxl ad null");
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception from rendering, including a failed Activity cast, is reported as
        // RENDER_AD_FAILED instead of propagating into the SDK callback.
        try {
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "ksxxl 渲染失败，发生异常");
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        // The load callback fires before any view is built, so the listener can receive
        // onAdViewLoad and then onAdViewError for the same ad.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }

        // With this view passed as the root, inflate attaches the layout to this view and returns
        // it, so frameLayout is this view itself.
        FrameLayout frameLayout = (FrameLayout) inflate(context, R.layout.vsmall_patch_xxl_layout, this);
        /*初始化adlogo*/
        String logoUrl = ksNativeAd.getAdSourceLogoUrl(1);
        if (logoUrl != null) {
            // The logo is forced to a 15dp square whatever its layout declared.
            int adLogoSize = CommonUtil.dp2px(context, 15);
            ImageView adLogoView = frameLayout.findViewById(R.id.vsmall_patch_ad_logo);
            adLogoView.getLayoutParams().width = adLogoSize;
            adLogoView.getLayoutParams().height = adLogoSize;
            aQuery.id(adLogoView).image(logoUrl);
        }

        int materialType = ksNativeAd.getMaterialType();
        // Material type 1 goes to video, types 2 and 3 go to images, and any other value is
        // reported as an unsupported render failure.
        switch (materialType) {
            case 1:
                /*初始化视频*/
                renderVideo(frameLayout);
                break;
            case 2:
            case 3:
                /*初始化图片*/
                renderImage(frameLayout);
                break;
            default:
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image type not support : " + materialType);
                }
                // Returning here skips click and impression registration, so an unsupported ad
                // never reports a show.
                return;
        }
        requestLayout();
        /*广告上报*/
        List<View> clickView = new ArrayList<>();
        clickView.add(KSXXLVSmallPatchAdView.this);
        // The context must be an Activity, otherwise the cast throws and onNativeAdLoad reports a
        // render failure; the whole view is the only clickable view.
        ksNativeAd.registerViewForInteraction((Activity) context, KSXXLVSmallPatchAdView.this, clickView, this);
    }

    private void renderImage(FrameLayout parentLayout) {
        List<KsImage> imageList = ksNativeAd.getImageList();
        int imageType = getImageType(ksNativeAd.getImageList());
        Logger.e(TAG, "image type:" + imageType);
        switch (imageType) {
            case 1:
                KsImage image = imageList.get(0);
                renderHorImg(image, parentLayout);
                break;
            case 2:
                KsImage image2 = imageList.get(0);
                renderVerImg(image2, parentLayout);
                break;
            // Reached when the image list is null or empty; nothing is added, and registration
            // still happens afterwards in renderAd.
            default:
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image url is null");
                }
                break;
        }
    }

    /**
     * Classifies by the first image only: 0 for no images, 1 when it is wider than tall, and 2
     * otherwise, so a square image counts as 2.
     */
    protected int getImageType(List<KsImage> images) {
        if (images == null || images.isEmpty()) {
            return 0;
        }
        KsImage image = images.get(0);
        if (image.getWidth() > image.getHeight()) {
            return 1;
        } else {
            return 2;
        }
    }

    protected void renderHorImg(KsImage image, FrameLayout parentLayout) {
        // The view is widened to the image's aspect ratio at the fixed height, so MATCH_PARENT
        // below fills it without bars.
        resizeLayout(image.getWidth(), image.getHeight());
        AdRoundImageView imageView = new AdRoundImageView(getContext());
        int cornerRadius = CommonUtil.dp2px(getContext(), 4);
        imageView.setTopLeftRoundRadius(cornerRadius);
        imageView.setTopRightRoundRadius(cornerRadius);
        imageView.setBottomRightRoundRadius(cornerRadius);
        imageView.setBottomLeftRoundRadius(cornerRadius);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        aQuery.id(imageView).image(image.getImageUrl());
        // Index 0 places the image beneath the inflated children, such as the logo.
        parentLayout.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void renderVerImg(KsImage image, FrameLayout parentLayout) {
        // For example, adHeight 200 and a 540x960 image give a display width of 112, so the strip
        // is 336 pixels wide.
        int displayWidth = getOneDisplayWidth(image.getWidth(), image.getHeight());
        int root3TitleWidth = displayWidth * 3;/*根布局宽度*/
        // Passing adHeight as the height makes resizeLayout set the width to about three display
        // widths, matching the strip.
        resizeLayout(root3TitleWidth, adHeight);

        int cornerRadius = CommonUtil.dp2px(getContext(), 4);

        // Only the outer corners of the first and third copies are rounded, so the three copies
        // read as one rounded strip.
        AdRoundImageView imageView1 = new AdRoundImageView(getContext());
        imageView1.setTopLeftRoundRadius(cornerRadius);
        imageView1.setBottomLeftRoundRadius(cornerRadius);
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageView imageView2 = new ImageView(getContext());
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AdRoundImageView imageView3 = new AdRoundImageView(getContext());
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView3.setTopRightRoundRadius(cornerRadius);
        imageView3.setBottomRightRoundRadius(cornerRadius);

        aQuery.id(imageView1).image(image.getImageUrl());
        aQuery.id(imageView2).image(image.getImageUrl());
        aQuery.id(imageView3).image(image.getImageUrl());

        LinearLayout roomL = new LinearLayout(getContext());
        roomL.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams roomLLP = new ViewGroup.LayoutParams(root3TitleWidth, adHeight);
        roomL.setLayoutParams(roomLLP);
        roomL.addView(imageView1, new ViewGroup.LayoutParams(displayWidth, adHeight));
        roomL.addView(imageView2, new ViewGroup.LayoutParams(displayWidth, adHeight));
        roomL.addView(imageView3, new ViewGroup.LayoutParams(displayWidth, adHeight));
        parentLayout.addView(roomL, 0, roomLLP);
    }

    private void renderVideo(FrameLayout parentLayout) {
        // The video starts muted with caching off; the view is fetched from the ad using these
        // settings.
        KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder().dataFlowAutoStart(true).videoSoundEnable(false).noCache().build();
        View videoView = ksNativeAd.getVideoView(context, playConfig);
        if (videoView == null) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "video view is null");
            }
            return;
        }
        int videoWidth = ksNativeAd.getVideoWidth();
        int videoHeight = ksNativeAd.getVideoHeight();
        // A landscape video fills a view resized to its ratio; a square or portrait video is
        // instead centred at its scaled width over a background drawable.
        if (videoWidth > videoHeight) {
            resizeLayout(videoWidth, videoHeight);
            parentLayout.addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            int displayWidth = getOneDisplayWidth(videoWidth, videoHeight);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(displayWidth, adHeight);
            lp.gravity = Gravity.CENTER;
            parentLayout.addView(videoView, 0, lp);
            setBackgroundResource(R.drawable.small_patch_bac);
        }
    }

    protected int getOneDisplayWidth(int imgWidth, int imgHeight) {
        // This is the width that keeps the image's ratio at the fixed height. For example,
        // adHeight 200 and a 1080x1920 source give 112.5, truncated to 112.
        return (int) (1.0f * adHeight * imgWidth / imgHeight);
    }

    protected void resizeLayout(int w, int h) {
        // Zero or negative dimensions leave the size unchanged.
        if (w > 0 && h > 0) {
            // For example, a height of 200 with a 1280x720 source gives 200 × 1.7778 = 355,
            // truncated, as the new width.
            adWidth = (int) (getLayoutParams().height * (w * 1.0f / h));
            getLayoutParams().width = adWidth;
            requestLayout();
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        // Returning false leaves the download confirmation to the SDK.
        return false;
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        // The context is null after destroy(), so late clicks are ignored.
        if (context == null) {
            return;
        }
        // For interaction type 1, a short toast naming the app is shown before the click is
        // forwarded.
        if (ksNativeAd.getInteractionType() == 1) {
            ToastUtils.makeTextShort(context, "开始下载：" + ksNativeAd.getAppName());
        }
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if (vSmallPatchXXLViewListener != null) {
            // Reports the width after any resize, not the width passed to the constructor.
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void destroy() {
        // The flag is set first so that a pending load result skips rendering. Then the listener
        // and the SDK references are dropped and the children are removed.
        destroyed = true;
        vSmallPatchXXLViewListener = null;
        context = null;
        removeAllViews();
        ksLoadManager = null;
        ksScene = null;
        ksNativeAd = null;
    }
}
