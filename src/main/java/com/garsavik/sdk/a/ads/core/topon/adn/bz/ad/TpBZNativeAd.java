/*
 * Wraps a BeiZi unified native response as a TopOn self-rendered native ad. The constructor copies
 * the response's texts and image URLs into the base ad fields and derives a source type from the
 * material type. Later, prepare registers the host's rendered view with the response, and the
 * response also supplies the video view used as the media view.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseNativeAd;

import java.util.Collections;

public class TpBZNativeAd extends TpBaseNativeAd {
    //上下文
    private Context context;

    private NativeUnifiedAdResponse nativeUnifiedAdResponse;
    /**
     * Used only to report a render failure when view registration throws; may be null.
     */
    private ATCustomLoadListener customLoadListener;

    public TpBZNativeAd(Context context, NativeUnifiedAdResponse nativeUnifiedAdResponse, ATCustomLoadListener listener) {
        this.context = context;
        this.nativeUnifiedAdResponse = nativeUnifiedAdResponse;
        this.customLoadListener = listener;
        setTitle(nativeUnifiedAdResponse.getTitle());
        setDescriptionText(nativeUnifiedAdResponse.getDescription());
        setCallToActionText(nativeUnifiedAdResponse.getActionText());
        setIconImageUrl(nativeUnifiedAdResponse.getIconUrl());
        setMainImageUrl(nativeUnifiedAdResponse.getImageUrl());
        setImageUrlList(nativeUnifiedAdResponse.getImgList());
        // The main image size is fixed at 1280 by 720 rather than read from the response.
        setMainImageWidth(1280);
        setMainImageHeight(720);

        // Material type 1 maps to source type "2", type 2 maps to "1", and any other value maps to
        // "0".
        if(nativeUnifiedAdResponse.getMaterialType() == 1){
            mAdSourceType = "2";
        }else if(nativeUnifiedAdResponse.getMaterialType() == 2){
            mAdSourceType = "1";
        }else {
            mAdSourceType = "0";
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false; //原生
    }


    @Override
    public View getAdMediaView(Object... object) {
        return nativeUnifiedAdResponse.getVideoView();
    }

    //回到前台
    @Override
    public void onResume() {
        super.onResume();
    }

    // 进入后台
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        try {
            // Each call makes a new, empty FrameLayout on the stored context, and any exception
            // yields null instead.
            return new FrameLayout(context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        try {
            // Only the single view passed in is registered, wrapped in a one-element list.
            nativeUnifiedAdResponse.registerViewForInteraction(Collections.singletonList(view));
        } catch (Exception e) {
            // A registration failure goes to the load listener as a render error, with its numeric
            // code turned into a string.
            if (customLoadListener != null) {
                customLoadListener.onAdLoadError(String.valueOf(AdsErrorCode.RENDER_AD_FAILED.getErrorCode()), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

}
