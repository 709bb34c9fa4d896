/*
 * Pause-ad view that is itself a native ad container. It takes native ad load results, renders the
 * first ad's first image with a close button into itself, and registers itself as the clickable
 * area. A static image loads from its URL; a GIF comes from a local file, downloading it first
 * when it is missing. Load, render, video and interaction events go to the PauseViewListener, and
 * each failure is reported through onAdError.
 */
package com.garsavik.ad.v2.pause.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.pause.PauseViewListener;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自己的暂停广告
 */
public class BlhPauseView extends BNativeAdContainer implements IAdView,
        BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionInteractionListener, BUnionVideoListener {

    private Activity mActivity;
    private PauseViewListener pauseViewListener;
    /**
     * Set by loadSuccess; renderAd and filterImage read it, so it must be set before they run.
     */
    private BNativeAd bNativeAd;
    private BUnionLoadApi bUnionLoadApi;
    private String appid;
    private String placementid;

    public BlhPauseView(@NonNull Activity activity, String appid, String placementid, PauseViewListener pauseViewListener) {
        super(activity);
        this.mActivity = activity;
        this.pauseViewListener = pauseViewListener;
        this.appid = appid;
        this.placementid = placementid;
    }

    @Override
    public void request() {

    }

    /**
     * Only the first ad of the list is used; a null or empty list or a null first element reports
     * NO_AD_DATA, and any exception thrown while rendering reports RENDER_AD_FAILED.
     */
    @Override
    public void loadSuccess(List<BNativeAd> value) {
        if (value == null || value.isEmpty()) {
            if (pauseViewListener != null) {
                pauseViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        bNativeAd = value.get(0);
        if (bNativeAd == null) {
            if (pauseViewListener != null) {
                pauseViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        try {
            renderAd();
        } catch (Exception e) {
            if (pauseViewListener != null) {
                pauseViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    /**
     * The SDK's own code and message are replaced by NO_AD_DATA.
     */
    @Override
    public void loadFailed(int code, String msg) {
        if (pauseViewListener != null) {
            pauseViewListener.onAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                    AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    /**
     * onAdLoaded fires before any image is checked, so the listener can get loaded and then an
     * error for the same ad.
     */
    @Override
    public void renderAd() {
        if (pauseViewListener != null) {
            pauseViewListener.onAdLoaded();
        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.blh_ad_pause_layout, this, false);
        AdRoundImageView imageView = (AdRoundImageView)inflate.findViewById(R.id.blh_pause_ad_ima);
        ImageView pause_close_ima = (ImageView)inflate.findViewById(R.id.blh_pause_close_ima);
        // Height is 158/375 of the shorter screen side and width keeps 16:9. Example: 1080x1920
        // gives 1080*158/375 = 455.04, so 455 high, and 455*16/9 = 808.9, so 808 wide.
        int[] screenSize = CommonUtil.getScreenSize(mActivity);
        int imageHeight = (int) (Math.min(screenSize[0],screenSize[1])*158.0F/375.0F);


        // The close tap goes to onAdClose; in PauseAgent that destroys the view and empties the
        // container.
        pause_close_ima.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pauseViewListener != null) {
                    pauseViewListener.onAdClose();
                }
            }
        });


        imageView.getLayoutParams().width= (int) (imageHeight*16/9F);
        imageView.getLayoutParams().height=imageHeight;

        BImage image = filterImage();
        // With no image, the error is reported and the method returns before the layout is added
        // or the view registered.
        if (image == null) {
            if (pauseViewListener != null) {
                pauseViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),"图片为空");
            }
            return;
        }
        if(!image.isGif()){
            // A static image is fetched from its URL straight into the image view.
            new AQuery(mActivity).id(imageView).image(image.getUrl());
        }else{//需要加载gif
            try {
                // A GIF is shown from its local path when cached, or else downloaded to that path
                // and shown from the saved file.
                File file = new File(image.getGifLocalUrl());
                if(file.exists()){
                    imageView.setImageDrawable(new GifDrawable(file));
                }else{
                    new AQuery(mActivity).download(image.getUrl(),file,new AjaxCallback<File>(){
                        @Override
                        public void callback(String url, File object, AjaxStatus status) {
                            super.callback(url, object, status);
                            try {
                                if(object.exists()){
                                    GifDrawable gifFromFile = new GifDrawable(object);
                                    imageView.setImageDrawable(gifFromFile);
                                }else{
                                    if (pauseViewListener != null) {
                                        pauseViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),"加载图片错误");
                                    }
                                }
                            }catch (Exception e){
                                if (pauseViewListener != null) {
                                    pauseViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),"加载图片错误");
                                }
                            }
                        }
                    });
                }
            }catch (Exception e){
                // A failure while opening the file or decoding the GIF is reported with the same
                // render error.
                if (pauseViewListener != null) {
                    pauseViewListener.onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),"加载图片错误");
                }
            }
        }
        // The layout is added even while a GIF download is still pending; the image appears when
        // the callback runs.
        this.addView(inflate);
        //注册可点击控件
        bNativeAd.registerView(mActivity, this, Collections.singletonList(this), this);

    }


    /**
     * Takes the first image of the ad, or null when the list is null or empty.
     */
    private BImage filterImage() {
        List<BImage> imageList = bNativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onVideoInit() {
        //video init
    }

    @Override
    public void onVideoReady() {
        //video ready
    }

    @Override
    public void onVideoStart() {
        //视频开始播放
    }

    @Override
    public void onVideoPause() {
        //视频暂停播放
    }

    @Override
    public void onVideoCompleted() {
        //视频播放完成
    }

    @Override
    public void onVideoError(int code, String msg) {
        //视频播放失败
        if (pauseViewListener != null) {
            // Video errors pass the SDK's code and message through unchanged, unlike loadFailed.
            pauseViewListener.onAdError(code, msg);
        }
    }

    @Override
    public void onVideoDestroy() {
        //视频销毁
    }

    @Override
    public void onVideoProgress(int percent) {
        //视频进度百分比
    }

    @Override
    public void onAdShow() {
        //广告展示
        if (pauseViewListener != null) {
            // PauseAgent adds this view to its container only when this show event arrives.
            pauseViewListener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        //广告点击
        if (pauseViewListener != null) {
            pauseViewListener.onAdClick();
        }
    }

    @Override
    public void onRenderFailed(int code, String msg) {
        //广告渲染失败
        if (pauseViewListener != null) {
            // Render failures keep the SDK's own code and message.
            pauseViewListener.onAdError(code, msg);
        }
    }
}
