/*
 * Shows a single native ad as a square corner image with a close button, sized from the screen and
 * placed by one of four corner positions. request() asks the shared loader for one ad, which comes
 * back through loadSuccess or loadFailed on this same object. On success, renderAd takes the first
 * image of the first ad and loads it as a static image or a GIF. It then adds the image and close
 * views and registers this container with the ad. Click, show, render-error and video-error events
 * are forwarded to the CornerViewListener. destroy() clears the children and sets a flag that
 * stops any later render.
 */
package com.garsavik.ad.v2.corner.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.ad.v2.corner.CornerViewListener;
import com.garsavik.ad.v2.corner.agent.CornerAgent;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.AdRequestMode;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BlhCornerView extends BNativeAdContainer implements IAdView, BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionInteractionListener, BUnionVideoListener {
    private static final String TAG = "BlhCornerView";
    private Activity context;
    private CornerViewListener cornerViewListener;
    @AdRequestMode
    protected int adRequestMode;
    private BUnionLoadApi bUnionLoadApi;
    /**
     * Set only by destroy(); renderAd checks it first, so a load result that arrives after destroy
     * adds no views.
     */
    private boolean destroy = false;
    private String appId;
    private String placementId;
    /**
     * Overwritten by the constructor and read only in renderAd to choose margins and close-button
     * gravity; a value matching none of the four cases leaves all margins at zero and the close
     * gravity unset.
     */
    private int place = CornerAgent.PLACE_LEFT_BOTTOM;

    public BlhCornerView(Activity context, String appId, String placementId, int place, CornerViewListener cornerViewListener) {
        super(context);
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.cornerViewListener = cornerViewListener;
        this.place = place;
        // Passed unchanged into the BAdConfig built in request().
        this.adRequestMode = 1;
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // request() depends on this loader being set here.
        bUnionLoadApi = BlhAdManagerHolder.getInstance(context);
    }

    @Override
    public void request() {
        try {
            // Asks for exactly one ad, and the result returns to loadSuccess or loadFailed on this
            // object; an exception thrown while building the config or starting the load is
            // reported as UNKNOWN_ERROR.
            BAdConfig bUnionAdConfig = new BAdConfig.Builder().setAdCount(1).setAdRequestMode(adRequestMode)
                    .setPlacementId(placementId).build();
            //加载信息流广告
            bUnionLoadApi.loadNativeAd(context, bUnionAdConfig, this);
        } catch (Exception e) {
            if (null != cornerViewListener) {
                cornerViewListener.onAdError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    public int getPlace() {
        return place;
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        // A null or empty list is reported as NO_AD_DATA; otherwise only the first element is used
        // and any extra ads are ignored.
        if (list == null || list.isEmpty()) {
            if (null != cornerViewListener) {
                cornerViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        bNativeAd = list.get(0);
        if (bNativeAd == null) {
            if (null != cornerViewListener) {
                cornerViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any runtime exception from renderAd becomes RENDER_AD_FAILED; views already added before
        // the throw stay in place.
        try {
            renderAd();
        } catch (Exception e) {
            if (null != cornerViewListener) {
                cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void loadFailed(int i, String s) {
        if (null != cornerViewListener) {
            cornerViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    /**
     * Stored by loadSuccess and read by renderAd and filterImage, so those run only after a
     * non-null ad has been stored.
     */
    private BNativeAd bNativeAd;

    @Override
    public void renderAd() {
        if (destroy) {
            return;
        }
        // onAdLoaded fires before the material and image checks, so the listener can receive
        // onAdLoaded followed by onAdError.
        if (null != cornerViewListener) {
            cornerViewListener.onAdLoaded();
        }
        Logger.d(TAG, "start render gdt patch");
        int materialType = bNativeAd.getMaterialType();
        // Only material types 1 and 2 go on to render; any other value reports RENDER_AD_FAILED
        // and returns before any view is added.
        switch (materialType) {
            case 1:
            case 2:
                break;
            default:
                if (null != cornerViewListener) {
                    cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "不支持的素材类型");
                }
                return;
        }

        // 筛选可以显示的图片
        BImage filterImage = filterImage();
        if (filterImage == null) {
            if (null != cornerViewListener) {
                cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未找到图片素材");
            }
            return;
        }
        // A GifImageView serves both the static and the GIF path, so the layout below does not
        // depend on the image kind.
        final GifImageView adImageView = new GifImageView(context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Static images are fetched from their URL by AQuery straight into the view.
        if(!filterImage.isGif()){
            AQuery imagelquery = new AQuery(BlhCornerView.this);
            imagelquery.id(adImageView).image(filterImage.getUrl());
        }else{
            try {
                // For a GIF, the file at the local path is decoded directly when it exists;
                // otherwise the remote URL is downloaded to that same path and set in the
                // callback, so the image can appear after renderAd has returned.
                final File imageFile = new File(filterImage.getGifLocalUrl());
                if(imageFile.exists()){
                    GifDrawable gifFromFile = new GifDrawable(imageFile);
                    adImageView.setImageDrawable(gifFromFile);
                }else{
                    new AQuery(this).download(filterImage.getUrl(), imageFile, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File object, AjaxStatus status) {
                            super.callback(url, object, status);
                            try {
                                // A null or missing downloaded file and a decode IOException both
                                // end as RENDER_AD_FAILED; the empty image view stays in the
                                // layout.
                                if(object != null && object.exists()){
                                    GifDrawable gifFromFile = new GifDrawable(object);
                                    adImageView.setImageDrawable(gifFromFile);
                                }else{
                                    if (null != cornerViewListener) {
                                        cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                                    }
                                }
                            } catch (IOException e) {
                                if (null != cornerViewListener) {
                                    cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                                }
                            }
                        }
                    });
                }
            }catch (IOException e){
                if (null != cornerViewListener) {
                    cornerViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                }
            }
        }

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.mipmap.blh_ad_close_circle);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cornerViewListener.onAdClose();
            }
        });
        // All sizes scale from a 375-unit reference on the shorter screen side, so orientation
        // does not change them; e.g. minWidth 1080 gives an image of 150*1080/375 = 432 px square
        // and a close button of 20*1080/375 = 57.6, truncated to 57 px.
        int[] screenSize = CommonUtil.getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        int minWidth = Math.min(screenWidth, screenHeight);
        float standarWidth = 375f;
        int imageWidth = (int) (150f * minWidth / standarWidth);
        int imageHeight = imageWidth;
        int closeWidth = (int) (20f * minWidth / standarWidth);
        int closeHeight = closeWidth;
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeWidth, closeHeight);
        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;
        // Left placements put the 15-unit margin on the left, the 8.8-unit margin on the right and
        // the close button at the right edge, and right placements mirror this; bottom equals the
        // 15-unit margin. With minWidth 1080 that gives 43 and 25 px at the sides, 20 px on top
        // and 43 px at the bottom.
        switch (place) {
            case CornerAgent.PLACE_LEFT_TOP:
                marginLeft = (int) (15f * minWidth / standarWidth);
                marginRight = (int) (8.8f * minWidth / standarWidth);
                marginTop = (int) (7.0f * minWidth / standarWidth);
                marginBottom = marginLeft;
                closeLayoutParams.gravity = Gravity.RIGHT;
                break;
            case CornerAgent.PLACE_RIGHT_TOP:
                marginLeft = (int) (8.8f * minWidth / standarWidth);
                marginRight = (int) (15f * minWidth / standarWidth);
                marginTop = (int) (7.0f * minWidth / standarWidth);
                marginBottom = marginRight;
                closeLayoutParams.gravity = Gravity.LEFT;
                break;

            case CornerAgent.PLACE_RIGHT_BOTTOM:
                marginLeft = (int) (8.8f * minWidth / standarWidth);
                marginRight = (int) (15f * minWidth / standarWidth);
                marginTop = (int) (7.0f * minWidth / standarWidth);
                marginBottom = marginRight;
                closeLayoutParams.gravity = Gravity.LEFT;
                break;
            case CornerAgent.PLACE_LEFT_BOTTOM:
                marginLeft = (int) (15f * minWidth / standarWidth);
                marginRight = (int) (8.8f * minWidth / standarWidth);
                marginTop = (int) (7.0f * minWidth / standarWidth);
                marginBottom = marginLeft;
                closeLayoutParams.gravity = Gravity.RIGHT;
                break;
        }
        imageLayoutParams.leftMargin = marginLeft;
        imageLayoutParams.rightMargin = marginRight;
        imageLayoutParams.topMargin = marginTop;
        imageLayoutParams.bottomMargin = marginBottom;

        // The close view is added after the image, so the FrameLayout draws it above the image
        // where they overlap.
        addView(adImageView, imageLayoutParams);
        addView(closeView, closeLayoutParams);
        // Runs only after both child views are added, passing this container as the view and as
        // the only entry of the view list, with this object as the listener.
        bNativeAd.registerView(this.context, this, Collections.singletonList(this), this);
    }

    // 过滤可用的图片
    private BImage filterImage() {
        // Returns the first image, or null for a null or empty list, which renderAd reports as a
        // render error.
        List<BImage> imageUrlList = bNativeAd.getImageList();
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            return null;
        }
        return imageUrlList.get(0);
    }

    @Override
    public void onAdClick() {
        if (null != cornerViewListener) {
            cornerViewListener.onAdClick();
        }
    }

    @Override
    public void onAdShow() {
        if (null != cornerViewListener) {
            cornerViewListener.onAdShow();
        }
    }

    /**
     * Render errors keep their original code and message, unlike loadFailed, which replaces them
     * with NO_AD_DATA.
     */
    @Override
    public void onRenderFailed(int code, String message) {
        if (null != cornerViewListener) {
            cornerViewListener.onAdError(code, message);
        }

    }

    /**
     * The video progress and lifecycle callbacks do nothing; onVideoError is the only video event
     * that reaches the listener.
     */
    @Override
    public void onVideoProgress(int progress) {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoReady() {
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
    public void onVideoError(int code, String message) {
        // Forwards the code and message unchanged.
        if (null != cornerViewListener) {
            cornerViewListener.onAdError(code, message);
        }
    }

    @Override
    public void onVideoDestroy() {
    }

    @Override
    public void destroy() {
        // Removes the children before setting the flag; after this, renderAd returns at once
        // instead of adding views.
        removeAllViews();
        destroy = true;
    }


}
