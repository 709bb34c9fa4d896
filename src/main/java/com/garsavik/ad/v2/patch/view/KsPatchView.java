/*
 * Loads one native ad from the kwad SDK and renders it inside this black FrameLayout, which serves
 * as a patch ad. request() asks the load manager for the ad, and the SDK answers through
 * onNativeAdLoad or onError. A loaded ad goes through renderAd, which picks a video or image
 * renderer by material type, adds the source logo, registers the whole view for interaction and
 * reports onPatchAdLoaded. Renderers may widen the view through resizeLayout so its width follows
 * the material's aspect ratio at a fixed height. Results, clicks and impressions are forwarded to
 * the PatchAdListener, and destroy() clears the listener, activity and ad so later callbacks
 * report nothing.
 */
package com.garsavik.ad.v2.patch.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * 快手广告展示条
 */
public class KsPatchView extends FrameLayout implements IAdView, KsLoadManager.NativeAdListener,
    KsNativeAd.AdInteractionListener {

  private static final String TAG = "KsPatchView";

  /**
   * Set only by destroy(); renderAd checks it so an ad that arrives after destruction is not
   * drawn.
   */
  protected boolean destroyed = false;
  /**
   * Image loader bound to this view, used for every material image and for the logo.
   */
  protected AQuery aQuery = new AQuery(this);
  protected PatchAdListener patchAdListener;
  /**
   * Current ad width in pixels; resizeLayout overwrites it, and renderAd reapplies it to the
   * layout params at the end.
   */
  protected int adWidth;
  /**
   * Fixed height that every width calculation scales against.
   */
  protected int adHeight;
  protected Activity activity;
  protected KsLoadManager ksLoadManager;
  /**
   * The single ad taken from the load result; null until onNativeAdLoad runs and again after
   * destroy.
   */
  protected KsNativeAd ksNativeAd;
  /**
   * Built once in the constructor and reused by every request().
   */
  protected KsScene ksScene;

  public KsPatchView(@NonNull Activity activity, int adWidth, int adHeight, String appId,
      String adPositionId, PatchAdListener patchAdListener) {
    super(activity);
    this.adWidth = adWidth;
    this.adHeight = adHeight;
    this.activity = activity;
    this.patchAdListener = patchAdListener;
    // Layout params are set here because resizeLayout reads getLayoutParams().height when it
    // scales the width.
    this.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
    this.setBackgroundColor(Color.BLACK);
    ksLoadManager = KSAdManagerHolder.getInstance(activity, appId);
    NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
    nativeAdExtraData.setShowLiveStatus(1);
    nativeAdExtraData.setShowLiveStyle(1);
    // adNum(1) matches onNativeAdLoad, which uses only the first ad; a non-numeric position id
    // throws NumberFormatException out of the constructor.
    ksScene = new KsScene.Builder(Long.parseLong(adPositionId))
        .setNativeAdExtraData(nativeAdExtraData)
        .adNum(1).build();
  }

  @Override
  public void request() {
    // Only failures thrown synchronously by the load call are reported here, as UNKNOWN_ERROR;
    // asynchronous results arrive through onNativeAdLoad or onError.
    try {
      Logger.i(TAG, "ksxxl start loading");
      ksLoadManager.loadNativeAd(ksScene, this);
    } catch (Exception e) {
      if (patchAdListener != null) {
        patchAdListener
            .onPatchAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
      }
    }
  }

  @Override
  public void renderAd() {
    if (destroyed) {
      return;
    }
    // The child count before rendering lets the check below tell whether a renderer actually added
    // its material view.
    int childCount = getChildCount();
    int type = ksNativeAd.getMaterialType();
    // An unsupported material type fails and returns before the logo, interaction registration and
    // loaded callback.
    switch (type) {
      case 1:
      case 8:
        renderVideo();
        break;
      case 2:
      case 3:
      case 5:
        renderImageAd();
        break;
      default:
        if (patchAdListener != null) {
          patchAdListener
              .onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                  "image type not support : " + type);
        }
        return;
    }
    // Renderers report their own failures and add no material view in that case.
    if (getChildCount() == childCount) {
      return;
    }
    addAdLogo();
    requestLayout();
    List<View> views = new ArrayList<>();
    views.add(this);
    // The view itself is both the container and the only clickable view, so a tap anywhere on the
    // ad reaches onAdClicked.
    ksNativeAd.registerViewForInteraction(activity, this, views, this);
    if (patchAdListener != null) {
      patchAdListener.onPatchAdLoaded();
    }
    // The caller adds this view with its own params; keep the width resizeLayout chose.
    if (getLayoutParams() != null && getLayoutParams().width != adWidth) {
      getLayoutParams().width = adWidth;
      requestLayout();
    }
  }

  private void renderImageAd() {
    // The first image's orientation decides the layout; a null or empty list reports a failure and
    // adds no child, so renderAd stops at its child-count check.
    List<KsImage> ksImageList = ksNativeAd.getImageList();
    int type = getImageType(ksNativeAd.getImageList());
    Logger.e(TAG, "image type:" + type);
    switch (type) {
      case 1://横板
        renderHorImg(ksImageList.get(0));
        break;
      case 2://竖版
        renderVerImg(ksImageList.get(0));
        break;
      default:
        if (patchAdListener != null) {
          patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
              "image url is null");
        }
        break;
    }
  }

  /**
   * 0：无图片，1：横版，2：竖版
   */
  protected int getImageType(List<KsImage> imageList) {
    if (imageList == null || imageList.isEmpty()) {
      return 0;
    }
    KsImage image = imageList.get(0);
    // Square images count as vertical, since only a strictly wider image returns 1.
    if (image.getWidth() > image.getHeight()) {
      return 1;
    }
    return 2;
  }

  /**
   * 横图时用
   */
  protected void renderHorImg(KsImage image) {
    // The width is scaled to the image ratio first: a 1280x720 image in a 300-pixel-high view
    // gives adWidth (int)(300 * 1.777…) = 533.
    resizeLayout(image.getWidth(), image.getHeight());

    AdRoundImageView imageView = new AdRoundImageView(getContext());
    float radius = CommonUtil.dp2px(getContext(), 4);
    imageView.setTopLeftRoundRadius(radius);
    imageView.setTopRightRoundRadius(radius);
    imageView.setBottomRightRoundRadius(radius);
    imageView.setBottomLeftRoundRadius(radius);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    aQuery.id(imageView).image(image.getImageUrl());
    // Inserted at index 0 so the logo that renderAd adds later stays above it.
    addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }


  /**
   * 竖图时用
   */
  protected void renderVerImg(KsImage image) {
    // The tall image is tiled three times side by side: with adHeight 300 and a 600x900 image each
    // copy is 200 wide and the total is 600, and resizeLayout(600, 300) sets adWidth to 600 when
    // the layout height equals adHeight.
    int displayWidth = getOneDisplayWidth(image.getWidth(), image.getHeight());
    int totalWidth = displayWidth * 3;
    resizeLayout(totalWidth, adHeight);

    int radius = CommonUtil.dp2px(getContext(), 4);
    // Only the outer corners are rounded, the left ones on the first copy and the right ones on
    // the third, so the strip reads as one rounded block; the middle copy is a plain ImageView.
    ImageView imageView1 = new AdRoundImageView(getContext());
    ((AdRoundImageView) imageView1).setTopLeftRoundRadius(radius);
    ((AdRoundImageView) imageView1).setBottomLeftRoundRadius(radius);
    imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ImageView imageView2 = new ImageView(getContext());
    imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ImageView imageView3 = new AdRoundImageView(getContext());
    imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ((AdRoundImageView) imageView3).setTopRightRoundRadius(radius);
    ((AdRoundImageView) imageView3).setBottomRightRoundRadius(radius);

    aQuery.id(imageView1).image(image.getImageUrl());
    aQuery.id(imageView2).image(image.getImageUrl());
    aQuery.id(imageView3).image(image.getImageUrl());
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

    ViewGroup.LayoutParams parentPar = new ViewGroup.LayoutParams(totalWidth, adHeight);
    linearLayout.setLayoutParams(parentPar);
    linearLayout.addView(imageView1, new ViewGroup.LayoutParams(displayWidth, adHeight));
    linearLayout.addView(imageView2, new ViewGroup.LayoutParams(displayWidth, adHeight));
    linearLayout.addView(imageView3, new ViewGroup.LayoutParams(displayWidth, adHeight));
    addView(linearLayout, 0, parentPar);
  }

  private void renderVideo() {
    // The video starts automatically even on data connections, plays muted and is not cached.
    KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
        .dataFlowAutoStart(true)
        .videoSoundEnable(false)
        .noCache()
        .build();
    View videoView = ksNativeAd.getVideoView(activity, playConfig);
    // A null video view reports a failure and adds nothing, which stops renderAd at its
    // child-count check.
    if (videoView == null) {
      if (patchAdListener != null) {
        patchAdListener
            .onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "video view is null");
      }
      return;
    }
    int width = ksNativeAd.getVideoWidth();
    int height = ksNativeAd.getVideoHeight();
    // Wide video fills the resized view, while tall or square video keeps the current width and is
    // centred at its own aspect width over a background drawable.
    if (width > height) {//横版
      resizeLayout(width, height);
      addView(videoView, 0, new LayoutParams(-1, -1));
    } else {
      int displayWidth = getOneDisplayWidth(width, height);
      LayoutParams lp = new LayoutParams(displayWidth, adHeight);
      lp.gravity = Gravity.CENTER;
      addView(videoView, 0, lp);
      setBackgroundResource(R.drawable.small_patch_bac);
    }
  }

  /**
   * 按广告高度和素材宽高比计算单份素材的显示宽度
   */
  protected int getOneDisplayWidth(int width, int height) {
    // Multiplying by 1.0f first keeps the division in float: a 720x1280 source at adHeight 300
    // gives 168.75, truncated to 168.
    return (int) (1.0f * adHeight * width / height);
  }

  /**
   * 重新设置大小
   */
  protected void resizeLayout(int width, int height) {
    // Non-positive sizes leave the layout untouched, so a material that reports no dimensions
    // keeps the constructor width.
    if (width <= 0 || height <= 0) {
      return;
    }
    float ratio = width * 1.0f / height;
    // The height stays at the layout height and only the width follows the ratio; adWidth keeps
    // that value for renderAd to reapply.
    adWidth = (int) (getLayoutParams().height * ratio);
    getLayoutParams().width = adWidth;
    requestLayout();
  }

  private void addAdLogo() {
    // The logo is optional; when a URL exists it is added last, so it is drawn above the material
    // as a 20dp square in the bottom-right corner.
    String url = ksNativeAd.getAdSourceLogoUrl(1);
    if (url != null) {
      ImageView iv = new ImageView(activity);
      int w = CommonUtil.dp2px(activity, 20);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
      lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      aQuery.id(iv).image(url);
      addView(iv, lp);
    }
  }

  public void pause() {

  }

  public void restart() {

  }

  @Override
  public void destroy() {
    // The flag is set before the references are dropped so that a load result arriving later is
    // ignored by renderAd.
    destroyed = true;
    patchAdListener = null;
    activity = null;
    removeAllViews();
    ksLoadManager = null;
    ksScene = null;
    ksNativeAd = null;
  }

  @Override
  public void onError(int code, String msg) {
    if (patchAdListener != null) {
      patchAdListener.onPatchAdFailed(code, msg);
    }
    Logger.e(TAG, "ksxxl load error" + msg);
  }

  @Override
  public void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {
    // An empty list and a null first element both report NO_AD_DATA.
    if (ads == null || ads.isEmpty()) {
      Logger.e(TAG, "ksxxl list empty");
      if (patchAdListener != null) {
        patchAdListener
            .onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                AdsErrorCode.NO_AD_DATA.getMessage());
      }
      return;
    }
    ksNativeAd = ads.get(0);
    if (ksNativeAd == null) {
      Logger.e(TAG, "ksxxl ad null");
      if (patchAdListener != null) {
        patchAdListener
            .onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                AdsErrorCode.NO_AD_DATA.getMessage());
      }
      return;
    }
    // Any exception during rendering, including one from the SDK calls inside renderAd, becomes a
    // RENDER_AD_FAILED report instead of escaping into the SDK callback.
    try {
      renderAd();
    } catch (Exception e) {
      Logger.e(TAG, "ksxxl 渲染失败，发生异常");
      if (patchAdListener != null) {
        patchAdListener
            .onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                AdsErrorCode.RENDER_AD_FAILED.getMessage());
      }
    }
  }

  @Override
  public void onAdClicked(View view, KsNativeAd ksNativeAd) {
    // Activity is only nulled by destroy(), so clicks that arrive after destruction are dropped.
    if (activity == null) {
      return;
    }
    // 下载类广告
    if (ksNativeAd.getInteractionType() == 1) {
      ToastUtils.makeTextShort(activity, "开始下载：" + ksNativeAd.getAppName());
    }
    if (patchAdListener != null) {
      patchAdListener.onPatchAdClick();
    }
  }

  @Override
  public void onAdShow(KsNativeAd ksNativeAd) {
    if (patchAdListener != null) {
      patchAdListener.onPatchAdImpl();
    }
  }

  @Override
  public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
    return false;
  }

  @Override
  public void onDownloadTipsDialogShow() {
  }

  @Override
  public void onDownloadTipsDialogDismiss() {
  }
}
