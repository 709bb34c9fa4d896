/*
 * Shows one native banner from the com.miui.zeus.mimo SDK inside a FrameLayout sized by the
 * constructor. request() starts a NativeAd load with this view as the listener. The SDK's load,
 * click and show callbacks are reposted through a Handler, so they run on the thread that built
 * the view. There renderAd() inflates the layout, fills in the image, ad mark, title and
 * description, and registers the view for interaction tracking. Results reach the caller only
 * through the BannerXXLListener field. destroy() clears that field, sets the destroyed flag and
 * drops pending posts.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.MiAdManagerHolder;
import com.garsavik.foundation.util.Logger;

import java.util.List;

public class MIXXLBannerView extends FrameLayout implements IAdView, NativeAd.NativeAdLoadListener, NativeAd.NativeAdInteractionListener {

    private static final String TAG = "MIXXLBannerView";

    private Activity context;
    private String placementId;
    private BannerXXLListener bannerXXLListener;
    private NativeAd adLoader;
    private NativeAdData nativeAdData;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread running the
     * constructor, which therefore must have one. Every SDK callback is posted here.
     */
    private Handler handler = new Handler();
    /**
     * Set by destroy(). renderAd() checks it so that a success callback already queued on the
     * handler does not add views to a torn-down banner.
     */
    private boolean destroyed = false;
    private AQuery aQuery;

    public MIXXLBannerView(Activity context, String appId, String placementId, int bannerWidth, int bannerHeight, BannerXXLListener bannerXXLListener) {
        super(context);
        // The layout params take the given width and height as pixels. The inflated content later
        // fills this size through MATCH_PARENT.
        setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
        this.context = context;
        this.placementId = placementId;
        this.bannerXXLListener = bannerXXLListener;
        // The SDK is initialised with the application context before any load, so request() can be
        // called right after construction.
        MiAdManagerHolder.getInstance().init(context.getApplication(), appId);
        aQuery = new AQuery(context);
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "start request："+placementId);
            adLoader = new NativeAd();
            // The SDK result arrives later through onAdLoadSuccess or onAdLoadFailed. Only
            // exceptions thrown synchronously here are reported as UNKNOWN_ERROR.
            adLoader.load(placementId, this);
        } catch (Exception e) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load jztxxl ad exception");
            }
        }
    }

    @Override
    public void renderAd() {
        // Rendering is skipped once destroy() has run, because context and listener are null by
        // then.
        if(destroyed){
            return;
        }
        String imageUrl = filterImage();
        // An ad whose first image URL is null or empty counts as no ad and is reported as
        // NO_AD_DATA before any view is built.
        if(TextUtils.isEmpty(imageUrl)){
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // onAdLoaded is sent before the layout is inflated. An exception later in this method is
        // caught in onAdLoadSuccess, and the listener then also receives RENDER_AD_FAILED.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
        RelativeLayout bannerContent = (RelativeLayout) View.inflate(context, R.layout.bannerxxl_mitxxl_layout, null);
        TextView logoTV = (TextView) bannerContent.findViewById(R.id.right_ad_tv);
        String adMark = nativeAdData.getAdMark();
        Logger.e(TAG, "logo url:" + adMark);
        // A non-empty ad mark from the SDK is shown as text. Otherwise the label is blanked and
        // the bundled mimo_logo image becomes its background.
        if(!TextUtils.isEmpty(adMark)){
            logoTV.setText(adMark);
        }else{
            logoTV.setText("");
            logoTV.setBackgroundResource(R.mipmap.mimo_logo);
        }

        ImageView image = (ImageView) bannerContent.findViewById(R.id.image_left);
        image.setVisibility(VISIBLE);

        TextView tv1 = (TextView) bannerContent.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) bannerContent.findViewById(R.id.tv_2);

        //图片
        aQuery.id(image).image(imageUrl);
        Logger.i(TAG, "image url:" + imageUrl);

        //标题
        String title = nativeAdData.getTitle();
        tv1.setText(TextUtils.isEmpty(title) ? "" : title);

        //描述
        String desc = nativeAdData.getDesc();
        tv2.setText(TextUtils.isEmpty(desc) ? "" : desc);

        // FrameLayout params make the inflated RelativeLayout fill the banner size set in the
        // constructor.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bannerContent, params);

        // Registers the whole banner with this class as the interaction listener, which is what
        // later drives onAdClick and onAdShow.
        adLoader.registerAdView(this, this);
    }

    /**
     * Returns only the first URL of the SDK image list, e.g. [u1, u2] gives u1. A null ad, a null
     * list or an empty list gives null.
     */
    private String filterImage(){
        if (nativeAdData == null) {
            return null;
        }

        List<String> imageUrlList = nativeAdData.getImageList();
        if(imageUrlList != null && !imageUrlList.isEmpty()){
            return imageUrlList.get(0);
        }

        return null;
    }

    @Override
    public void destroy() {
        try {
            // The flag and listener are cleared first, so callbacks posted during or after
            // teardown find nothing to notify.
            destroyed = true;
            bannerXXLListener = null;
            if (handler != null) {
                // A null token removes every pending callback and message on this handler,
                // including a queued render.
                handler.removeCallbacksAndMessages(null);
            }
            context = null;
            removeAllViews();
            if (adLoader != null) {
                adLoader.destroy();
            }
        } catch (Exception e) {
            // Teardown exceptions are logged and not rethrown.
            Logger.e(TAG, "destroy ad exception");
        }
    }

    @Override
    public void onAdLoadSuccess(final NativeAdData data) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the handler thread. The data is stored before the null check so
                    // that renderAd and filterImage read the same instance.
                    nativeAdData = data;
                    if (nativeAdData == null) {
                        if (bannerXXLListener != null) {
                            bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                        }
                    } else {
                        try {
                            // Any exception from rendering becomes RENDER_AD_FAILED instead of
                            // escaping the posted Runnable.
                            renderAd();
                        } catch (Exception e) {
                            if (bannerXXLListener != null) {
                                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                            }
                            Logger.e(TAG, "render ad exception");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int error, final String errorMsg) {
        if (handler == null) {return;}
        // The failure is forwarded on the handler thread. Exceptions thrown by the listener are
        // swallowed so they cannot escape into the message loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "load failed" + error + ":" + errorMsg);
                    if (bannerXXLListener != null) {
                        bannerXXLListener.onAdFailed(error, errorMsg);
                    }
                } catch (Exception e) { }
            }
        });
    }

    @Override
    public void onAdClick() {
        if (handler == null) {return;}
        // The click is forwarded on the handler thread in the same way, with listener exceptions
        // swallowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerXXLListener != null) {
                        bannerXXLListener.onAdClick();
                    }
                } catch (Exception e) { }
            }
        });
    }

    @Override
    public void onAdShow() {
        if (handler == null) {return;}
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerXXLListener != null) {
                        bannerXXLListener.onAdShow();
                    }
                } catch (Exception e) { }
            }
        });
    }

}
