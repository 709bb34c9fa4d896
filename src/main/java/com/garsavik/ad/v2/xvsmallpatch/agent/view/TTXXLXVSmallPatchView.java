/*
 * Shows one feed ad as a small patch overlay inside this FrameLayout and reports its outcome to an
 * IXVSmallPatchView.XVSmallPatchViewListener. The constructor builds the ad loader and a one-ad
 * slot. request() starts the load, and onFeedAdLoad takes the first ad. renderAd then picks a
 * video or image layout by the ad's image mode, and getImageType further splits image ads into
 * big, small, portrait or group layouts. Each layout is inflated, sized from dp-based helpers,
 * filled with title, logo and images, wired to its close button, and added at index 0. SDK error,
 * show and click callbacks are forwarded to the listener, and destroy() sets a flag that stops a
 * late load from rendering.
 */
package com.garsavik.ad.v2.xvsmallpatch.agent.view;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.List;

/**
 * Acts as its own load, interaction, video and click listener, so every SDK callback handled below
 * arrives on this instance.
 */
public class TTXXLXVSmallPatchView extends FrameLayout implements IXVSmallPatchView, TTAdNative.FeedAdListener, TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener, View.OnClickListener {
    private static final String TAG = "TTXXLXVSmallPatchView";

    /**
     * Set to null by destroy(). The render and size helpers use it for inflation and dp
     * conversion, so they must run only before destroy.
     */
    private Activity activity;
    private String appId;
    protected AdSlot adSlot;
    protected TTAdNative ttAdNative;
    /**
     * Bound to this view; the render methods load each image URL into its image view through it.
     */
    protected AQuery aQuery = new AQuery(this);
    /**
     * Set only by destroy(). onFeedAdLoad and renderAd check it so that a load finishing after
     * destroy is discarded instead of rendered.
     */
    protected boolean destroyed = false;
    /**
     * The ad being shown, taken from the first loaded item; destroy() releases it and sets it to
     * null.
     */
    protected TTFeedAd ttFeedAd;

    /**
     * Receives every outcome. destroy() sets it to null, which is why each callback checks it
     * before use.
     */
    private IXVSmallPatchView.XVSmallPatchViewListener xvSmallPatchViewListener;

    private String placementId;

    public TTXXLXVSmallPatchView(Activity activity, String appId, String placementId, IXVSmallPatchView.XVSmallPatchViewListener listener) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.xvSmallPatchViewListener = listener;
        // The loader and slot are built here, so request() can be called right after construction.
        initAdSdk();
    }

    /**
     * Gets the shared manager for this app id and creates the native loader from the activity. It
     * then builds a slot with deep links allowed and an accepted image size taken from
     * AdSize.getBigXVSmallPatchSize.
     */
    private void initAdSdk() {
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(activity,appId);
        int[] size = AdSize.getBigXVSmallPatchSize(activity);
        ttAdNative = ttAdManager.createAdNative(this.activity);
        // setAdCount(1) matches onFeedAdLoad, which reads only the first list item.
        adSlot = new AdSlot.Builder().setCodeId(placementId).setSupportDeepLink(true).
                setImageAcceptedSize(size[0], size[1]).setAdCount(1).build();
    }

    @Override
    public void request() {
        // Any exception while starting the load is reported as UNKNOWN_ERROR. This includes the
        // null loader left after destroy(), and in that case nothing is reported because destroy
        // also clears the listener.
        try {
            Logger.i(TAG, "ttxxl start loading");
            ttAdNative.loadFeedAd(this.adSlot, this);
        } catch (Exception e) {
            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load tt ad exception");
            }
        }
    }

    /**
     * Load failure from the SDK; its code and message are passed through unchanged.
     */
    @Override
    public void onError(int i, String s) {
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onFailed(i, s);
        }
    }

    /**
     * An empty or null list, or a null first ad, becomes NO_AD_DATA. An ad that arrives after
     * destroy() is released at once; otherwise renderAd draws it. Any exception thrown while
     * rendering is reported as RENDER_AD_FAILED.
     */
    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        try{
            if (list == null || list.isEmpty()) {
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            ttFeedAd = list.get(0);
            if (ttFeedAd == null) {
                Logger.e(TAG, "ttxxl ad null");
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            // destroy() may have run while the request was in flight, and it only releases an ad
            // it already held, so the newly arrived ad is released here.
            if (destroyed) {
                ttFeedAd.destroy();
                ttFeedAd = null;
                return;
            }
            renderAd();
        } catch (Exception e) {

            if (xvSmallPatchViewListener != null) {
                xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    /**
     * onAdLoad fires before the image mode is checked, so an unsupported mode gives onAdLoad
     * followed by onFailed. Every branch sets this view as the video listener and registers it for
     * interaction.
     */
    @Override
    public void renderAd(){
        if (destroyed) return;

        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onAdLoad();
        }

        int imgeMode = ttFeedAd.getImageMode();
        Logger.e(TAG, "adType:"+imgeMode);

        switch (imgeMode){
            // video image modes
            case 5:
            case 15:
            case 166:
                renderVideo(ttFeedAd);
                ttFeedAd.setVideoAdListener(this);
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            // picture image modes
            case 2:
            case 3:
            case 4:
            case 16:
                renderImage(ttFeedAd);
                ttFeedAd.setVideoAdListener(this);
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            // An unknown mode reports RENDER_AD_FAILED with the mode in the message, but still
            // attaches the listeners. No layout is added for it.
            default:
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(
                            AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "image type not support : "+imgeMode);
                }
                ttFeedAd.setVideoAdListener(this);
                ttFeedAd.registerViewForInteraction(this, this, this);
        }
    }

    /**
     * Dispatches on getImageType. Types 1 and 2 use only the first image, type 3 falls back to the
     * video layout, and type 4 uses the first three images. Type 0 (no images) reports
     * RENDER_AD_FAILED.
     */
    private void renderImage(TTFeedAd ttFeedAd) {
        List<TTImage> imgList = ttFeedAd.getImageList();
        int imgType = getImageType(imgList);

        Logger.e(TAG, "image type:"+imgType);

        switch (imgType){
            case 1:
                renderBigImg(imgList.get(0));
                break;
            case 2:
                renderSmallImg(imgList.get(0));
                break;
            case 3:
                renderVideo(ttFeedAd);
                break;
            case 4:
                renderGroupImg(imgList);
                break;
            default:
                if (xvSmallPatchViewListener != null) {
                    xvSmallPatchViewListener.onFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image url is null");
                }
        }

    }

    /**
     * Builds the big layout: an 80 dp high image at 16:9 with 4 dp corners, the title, the ad logo
     * and the close button. For a 160 px height the image is 284 x 160, and the layout is 284 px
     * plus 10 dp wide and 106 dp high.
     */
    private void renderBigImg(TTImage ttImage) {
        String adUrl = ttImage.getImageUrl();

        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_big_layout, null);
        int[] imgSize = getBigDisplayImageSize(CommonUtil.dp2px(activity, 80.0f));
        int[] adSize = getBigAdLayoutSize(imgSize);

        AdRoundImageView bigImgView = (AdRoundImageView)view.findViewById(R.id.xvsmall_patch_ad_big_ima);
        bigImgView.getLayoutParams().width = imgSize[0];
        bigImgView.getLayoutParams().height = imgSize[1];

        float radius = CommonUtil.dp2px(activity,4);
        bigImgView.setTopLeftRoundRadius(radius);
        bigImgView.setTopRightRoundRadius(radius);
        bigImgView.setBottomRightRoundRadius(radius);
        bigImgView.setBottomLeftRoundRadius(radius);

        TextView adTitle = (TextView)view.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView adLogo = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_logo);

        // Without a logo bitmap from the SDK, the logo view keeps whatever the layout gives it.
        Bitmap b = ttFeedAd.getAdLogo();
        if (b != null) {
            adLogo.setImageBitmap(b);
        }

        // ALIGN_BOTTOM and ALIGN_RIGHT pin the logo to the image's bottom-right corner.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);

        ImageView adClose = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_close);
        adClose.setOnClickListener(this);
        aQuery.id(bigImgView).image(adUrl);
        String title = ttFeedAd.getTitle();
        // A null or empty title is shown as two spaces rather than left blank; the other layouts
        // do the same.
        adTitle.setText(TextUtils.isEmpty(title)?"  ":title);

        // Index 0 places the layout beneath any children already in this FrameLayout. It is sized
        // by the computed layout width and height.
        addView(view, 0, new ViewGroup.LayoutParams(adSize[0], adSize[1]));
    }

    /**
     * Works like renderBigImg but also sets the description. The image is scaled to 64 dp high
     * with the source aspect ratio kept, inside a fixed 264 x 74 dp layout.
     */
    private void renderSmallImg(TTImage ttImage) {
        Logger.e(TAG, "render small image");
        String adUrl = ttImage.getImageUrl();

        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_small_layout, null);
        // Example: a 64 dp height of 128 px and a 228 x 150 source give a 194 x 128 image.
        int[] imgSize = getSmallDisplayImageSize(CommonUtil.dp2px(activity, 64.0f),ttImage.getWidth(), ttImage.getHeight());
        int[] adSize = getSmallAdLayoutSize();

        AdRoundImageView bigImgView = (AdRoundImageView)view.findViewById(R.id.xvsmall_patch_ad_big_ima);
        bigImgView.getLayoutParams().width = imgSize[0];
        bigImgView.getLayoutParams().height = imgSize[1];

        float radius = CommonUtil.dp2px(activity,4);
        bigImgView.setTopLeftRoundRadius(radius);
        bigImgView.setTopRightRoundRadius(radius);
        bigImgView.setBottomRightRoundRadius(radius);
        bigImgView.setBottomLeftRoundRadius(radius);

        TextView adTitle = (TextView)view.findViewById(R.id.xvsmall_patch_ad_big_title);
        TextView adDesc = (TextView)view.findViewById(R.id.xvsmall_patch_ad_big_desc);
        ImageView adLogo = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_logo);

        Bitmap b = ttFeedAd.getAdLogo();
        if (b != null) {
            adLogo.setImageBitmap(b);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);

        ImageView adClose = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_close);
        adClose.setOnClickListener(this);
        aQuery.id(bigImgView).image(adUrl);
        String title = ttFeedAd.getTitle();
        adTitle.setText(TextUtils.isEmpty(title)?"  ":title);
        String desc = ttFeedAd.getDescription();
        adDesc.setText(TextUtils.isEmpty(desc)?"  ": desc);

        addView(view, 0, new ViewGroup.LayoutParams(adSize[0], adSize[1]));
    }

    /**
     * Reads the first three images, which getImageType guarantees exist for type 4. Each image is
     * 64 dp high at 3:2 with 2 dp corners, and this layout sets no description.
     */
    private void renderGroupImg(List<TTImage> imgList) {
        RelativeLayout view = (RelativeLayout) View.inflate(activity, R.layout.xvsmall_patch_xxl_group_ima_layout, null);
        // For a 128 px height each image is 192 x 128, and the layout is 3 x 192 px plus 12 dp
        // wide and 90 dp high.
        int[] imgSize = getGroupDisplayImageSize(CommonUtil.dp2px(activity, 64.0f));
        int[] adSize = getGroupAdLayoutSize(imgSize);

        AdRoundImageView img1 = (AdRoundImageView)view.findViewById(R.id.xvsmall_patch_ad_big_ima1);
        img1.getLayoutParams().width = imgSize[0];
        img1.getLayoutParams().height = imgSize[1];
        float radius = CommonUtil.dp2px(activity,2);
        img1.setTopLeftRoundRadius(radius);
        img1.setBottomLeftRoundRadius(radius);
        img1.setTopRightRoundRadius(radius);
        img1.setBottomRightRoundRadius(radius);
        aQuery.id(img1).image(imgList.get(0).getImageUrl());

        AdRoundImageView img2 = (AdRoundImageView)view.findViewById(R.id.xvsmall_patch_ad_big_ima2);
        img2.getLayoutParams().width = imgSize[0];
        img2.getLayoutParams().height = imgSize[1];
        img2.setTopLeftRoundRadius(radius);
        img2.setBottomLeftRoundRadius(radius);
        img2.setTopRightRoundRadius(radius);
        img2.setBottomRightRoundRadius(radius);
        aQuery.id(img2).image(imgList.get(1).getImageUrl());

        AdRoundImageView img3 = (AdRoundImageView)view.findViewById(R.id.xvsmall_patch_ad_big_ima3);
        img3.getLayoutParams().width = imgSize[0];
        img3.getLayoutParams().height = imgSize[1];
        img3.setTopLeftRoundRadius(radius);
        img3.setBottomLeftRoundRadius(radius);
        img3.setTopRightRoundRadius(radius);
        img3.setBottomRightRoundRadius(radius);
        aQuery.id(img3).image(imgList.get(2).getImageUrl());

        TextView adTitle = (TextView)view.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView adLogo = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_logo);

        Bitmap b = ttFeedAd.getAdLogo();
        if (b != null) {
            adLogo.setImageBitmap(b);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);

        ImageView adClose = (ImageView)view.findViewById(R.id.xvsmall_patch_ad_big_close);
        adClose.setOnClickListener(this);

        String title = ttFeedAd.getTitle();
        adTitle.setText(TextUtils.isEmpty(title)?"  ":title);

        addView(view, 0, new ViewGroup.LayoutParams(adSize[0], adSize[1]));

    }


    // 0: none, 1: big image, 2: small image, 3: portrait (rendered as video), 4: image group
    protected int getImageType(List<TTImage> images){
        // No images gives 0. Three or more always gives a group, and otherwise only the first
        // image's shape decides.
        if(images == null|| images.isEmpty()){
            return 0;
        }
        if(images.size() >= 3){
            return 4;
        }else{
            TTImage image = images.get(0);
            int w = image.getWidth();
            int h = image.getHeight();
            // Landscape images split at a width-to-height ratio of 1.75: 1280 x 720 (about 1.78)
            // is big and 1000 x 600 (about 1.67) is small. Square or taller images give 3.
            if(w > h){
                float xy = w * 1.0f / h;
                if(xy < 1.75f){
                    return 2;
                }else{
                    return 1;
                }
            }else{
                return 3;
            }
        }
    }

    /**
     * Uses the same 80 dp, 16:9 box and layout size as renderBigImg. The box is filled with the
     * SDK's own ad view instead of an image and centred by the container's gravity.
     */
    private void renderVideo(TTFeedAd ttFeedAd) {

        RelativeLayout view = (RelativeLayout) View.inflate(activity,R.layout.xvsmall_patch_xxl_group_video_layout, null);
        LinearLayout bigImgContainer = view.findViewById(R.id.xvsmall_patch_ad_big_ima);
        bigImgContainer.setGravity(Gravity.CENTER);

        TextView adTitle = view.findViewById(R.id.xvsmall_patch_ad_big_title);
        ImageView adLogo = view.findViewById(R.id.xvsmall_patch_ad_big_logo);

        Bitmap b = ttFeedAd.getAdLogo();
        if (b != null) {
            adLogo.setImageBitmap(b);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xvsmall_patch_ad_big_ima);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xvsmall_patch_ad_big_ima);

        ImageView adClose = view.findViewById(R.id.xvsmall_patch_ad_big_close);
        adClose.setOnClickListener(this);

        String title = ttFeedAd.getTitle();
        adTitle.setText(TextUtils.isEmpty(title)?"  ":title);

        int[] imgSize = getBigDisplayImageSize(CommonUtil.dp2px(activity, 80.0f));
        bigImgContainer.getLayoutParams().width = imgSize[0];
        bigImgContainer.getLayoutParams().height = imgSize[1];

        int[] adSize = getBigAdLayoutSize(imgSize);

        View adView = ttFeedAd.getAdView();
        int w = ttFeedAd.getAdViewWidth();
        int h = ttFeedAd.getAdViewHeight();

        Logger.e(TAG,"resize video:"+w+":"+h);

        // A portrait ad view is scaled to the box height with its aspect kept and shown over a
        // background drawable; 720 x 1280 in a 160 px box gives 90 x 160. Any other ad view wraps
        // its width and fills the box height.
        if(h > w){
            int realW = (int)(w * imgSize[1] * 1.0f / h);
            bigImgContainer.setBackgroundResource(R.drawable.small_patch_bac);
            bigImgContainer.addView(adView, new ViewGroup.LayoutParams(realW, imgSize[1]));
        }else{
            bigImgContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        addView(view, 0, new ViewGroup.LayoutParams(adSize[0], adSize[1]));

    }

    /**
     * Marks the view destroyed first, so a late onFeedAdLoad releases its ad. It then drops the
     * listener and activity, removes the rendered layout and releases the held ad. Because the
     * loader is null afterwards, request() cannot load again.
     */
    @Override
    public void destroy(){
        destroyed = true;
        xvSmallPatchViewListener = null;
        activity = null;
        removeAllViews();
        if(ttFeedAd != null){
            ttFeedAd.destroy();
            ttFeedAd = null;
        }
        ttAdNative = null;
    }

    /**
     * The generic click callback and the creative click callback both map to the same onAdClick
     * event.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        if(xvSmallPatchViewListener != null){
            xvSmallPatchViewListener.onAdClick();
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if(xvSmallPatchViewListener != null){
            xvSmallPatchViewListener.onAdClick();
        }
    }

    /**
     * Impression callback from the SDK, forwarded as onAdShow.
     */
    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if(xvSmallPatchViewListener != null){
            xvSmallPatchViewListener.onAdShow();
        }
    }

    /**
     * Playback callbacks are left empty; of the video events, only onVideoError reaches the
     * listener.
     */
    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {

    }

    /**
     * The SDK's first code becomes the error code, and the second is passed as the message text.
     */
    @Override
    public void onVideoError(int i, int i1) {
        if (xvSmallPatchViewListener != null) {
            xvSmallPatchViewListener.onFailed(i, String.valueOf(i1));
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {

    }

    /**
     * Only clicks whose id matches the close button are acted on; any other click reaching this
     * listener is ignored. All four layouts use the same close id, so this one check covers each
     * of them.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.xvsmall_patch_ad_big_close){
            if(xvSmallPatchViewListener != null){
                xvSmallPatchViewListener.onAdClickClose();
            }
        }
    }

    /**
     * Width is 16/9 of the height, truncated to int: 160 gives 284.
     */
    public int[] getBigDisplayImageSize(int height){
        int[] size = new int[2];
        size[0] = (int)(16.0f * height / 9.0f);
        size[1] = height;
        return size;
    }

    /**
     * Adds 10 dp to the image width. The height is a fixed 106 dp whatever the image size.
     */
    public int[] getBigAdLayoutSize(int[] displayImgSize){
        int[] size = new int[2];
        size[0] = displayImgSize[0] + CommonUtil.dp2px(activity, 10.0f);
        size[1] = CommonUtil.dp2px(activity, 106.0f);
        return size;
    }

    /**
     * Scales the source width by the target height over the source height, so the source aspect
     * ratio is kept at the given height.
     */
    public int[] getSmallDisplayImageSize(int height, int imgWidth, int imgHeight){
        Logger.e(TAG, "SMALL AD SIZE :"+imgWidth+":"+imgHeight);
        int[] size = new int[2];
        float ratio = height * 1.0f / imgHeight;
        size[0] = (int)(imgWidth * ratio);
        size[1] = height;
        return size;
    }

    /**
     * Fixed 264 x 74 dp, independent of the image.
     */
    public int[] getSmallAdLayoutSize(){
        int[] size = new int[2];
        size[0] = CommonUtil.dp2px(activity, 264.0f);
        size[1] = CommonUtil.dp2px(activity, 74.0f);
        return size;
    }

    /**
     * Width is 3/2 of the height, truncated to int: 128 gives 192.
     */
    public int[] getGroupDisplayImageSize(int height){
        int[] size = new int[2];
        size[0] = (int)(3.0f * height / 2.0f);
        size[1] = height;
        return size;
    }

    /**
     * Leaves room for three images side by side plus 12 dp, at a fixed 90 dp height.
     */
    public int[] getGroupAdLayoutSize(int[] displayImgSize){
        int[] size = new int[2];
        size[0] = displayImgSize[0] * 3 + CommonUtil.dp2px(activity, 12.0f);
        size[1] = CommonUtil.dp2px(activity, 90.0f);
        return size;
    }
}
