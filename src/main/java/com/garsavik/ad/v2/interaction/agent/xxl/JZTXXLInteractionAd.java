/*
 * Loads one native ad through the SDK's JADNative and shows it as a non-cancelable interstitial
 * dialog. The constructor builds the slot from the interaction size, request() starts the load,
 * and onLoadSuccess keeps the first material and reports onAdLoaded. renderAd() must come after a
 * successful load: it builds the nested dialog, which renders the material and registers its views
 * with this object as the SDK interaction listener. Exposure, click and close callbacks then
 * arrive here and are forwarded to the InteractionViewListener. The shared destroy flag silences
 * load results that arrive after teardown.
 */
package com.garsavik.ad.v2.interaction.agent.xxl;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.JZTRenderUtil;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

import java.util.Collections;
import java.util.List;

public class JZTXXLInteractionAd implements IAdView, JADNativeLoadListener, JADNativeInteractionListener {
    private static final String TAG = "JZTInteractionAd";

    /**
     * Set by destroy(); onLoadSuccess and onLoadFailure check it, so a result arriving after
     * teardown reaches no listener.
     */
    private boolean destroy;
    private Activity activity;
    private String appId;
    private String placementId;
    private JADNative jadNative;
    private JADSlot jadNativeSlot;

    /**
     * Pixel size from AdSize.getInteractionSize: converted to dp for the slot's image size and
     * passed in px to the dialog for rendering.
     */
    private int adWidth, adHeight;
    private JADMaterialData jadMaterialData;
    private InteractionViewListener interactionViewListener;
    private JZTInteractionDialog jztInteractionDialog;


    public JZTXXLInteractionAd(Activity activity, String appId, String placementId, InteractionViewListener interactionViewListener) {
        destroy = false;
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.interactionViewListener = interactionViewListener;
        int[] intSize = AdSize.getInteractionSize(this.activity);
        adWidth = intSize[0];
        adHeight = intSize[1];
        int adWidthDp = CommonUtil.px2dp(activity, adWidth);
        int adHeightDp = CommonUtil.px2dp(activity, adHeight);
        jadNativeSlot = new JADSlot.Builder()
                .setSlotID(placementId)
                .setAdType(2)
                .setImageSize(adWidthDp, adHeightDp)
                .build();
        jadNative = new JADNative(jadNativeSlot);
    }

    @Override
    public void request() {
        // loadAd runs on the UI thread with this object as the load listener; an exception it
        // throws is reported as onAdFailed with UNKNOWN_ERROR instead of propagating to the
        // caller.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "start request");
                    jadNative.loadAd(JZTXXLInteractionAd.this);
                } catch (Exception e) {
                    if (interactionViewListener != null) {
                        interactionViewListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load jztxxl ad exception");
                    }
                }
            }
        });
    }

    @Override
    public void onLoadSuccess() {
        try {
            if (destroy) {
                return;
            }
            // Only the first material is kept; a null or empty list, or a null first entry, is
            // sent through onLoadFailure as NO_AD_DATA.
            List<JADMaterialData> list = jadNative.getDataList();
            if (list == null || list.isEmpty()) {
                onLoadFailure(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            jadMaterialData = list.get(0);
            if (jadMaterialData == null) {
                onLoadFailure(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            if (interactionViewListener != null) {
                interactionViewListener.onAdLoaded();
            }
        } catch (Exception e) {
            // Any exception while reading the result is also reported as NO_AD_DATA.
            onLoadFailure(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    public JADNative getAdData() {
        return jadNative;
    }

    @Override
    public void onLoadFailure(int code, String message) {
        // Also reached from onLoadSuccess and renderAd; once destroyed, nothing is logged or
        // reported.
        if (destroy) {
            return;
        }
        BAdsLog.e("JZTInteractionAdLOAD JZTXXL INTERACTION FAILED " + code + message);
        if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(code, message);
        }
    }

    @Override
    public void renderAd() {
        try {
            // Relies on jadMaterialData stored by onLoadSuccess; the dialog renders inside its
            // constructor and receives this object so the SDK's exposure, click and close
            // callbacks come back here.
            jztInteractionDialog = new JZTInteractionDialog(activity, jadNative, jadMaterialData,
                    adWidth, adHeight, interactionViewListener, JZTXXLInteractionAd.this);
            if (jztInteractionDialog.rendered) {
                jztInteractionDialog.show();
            } else {
                // On a failed render the dialog has already reported onAdFailed itself, so it is
                // dropped without being shown.
                jztInteractionDialog = null;
            }
        } catch (Exception e) {
            // Exceptions go through onLoadFailure, so after destroy() they are not reported
            // either.
            onLoadFailure(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            BUnionLog.e("JZTInteractionAdshow JZTInteraction Ad Exception", e);
        }
    }

    @Override
    public void destroy() {
        // Set before anything else so load callbacks arriving during or after teardown are
        // ignored.
        destroy = true;
        try {
            if (jztInteractionDialog != null) {
                // Dismissing calls the listener's onAdClosed, which still works because the
                // listener is cleared only further down.
                jztInteractionDialog.dismiss();
            }
            if (jadNative != null) {
                jadNative.destroy();
            }
            jadNative = null;
            jadMaterialData = null;
            interactionViewListener = null;
        } catch (Exception e) {
            BUnionLog.e("JZTInteractionAddestroy JZTInteraction Ad Exception", e);
        }
    }

    @Override
    public void onExposure() {
        if (interactionViewListener != null) {
            interactionViewListener.onAdShow();
        }
    }

    @Override
    public void onClick(View view) {
        if (interactionViewListener != null) {
            interactionViewListener.onAdClick();
        }
    }

    /**
     * The SDK calls this for the close image registered as a close view; dismissing the dialog in
     * turn reports onAdClosed.
     */
    @Override
    public void onClose(@Nullable View view) {
        if (jztInteractionDialog != null) {
            jztInteractionDialog.dismiss();
        }
    }

    /**
     * Holds the rendered ad; all rendering happens in the constructor, and rendered tells renderAd
     * whether the dialog may be shown.
     */
    private static class JZTInteractionDialog extends Dialog implements View.OnClickListener {
        private Activity context;
        private JADNative jadNative;
        private JADMaterialData jadMaterialData;
        private int adWidth, adHeight;
        private InteractionViewListener interactionViewListener;
        private JADNativeInteractionListener jadNativeInteractionListener;
        /**
         * Stays false when the render utility fails, which keeps renderAd from showing an empty
         * dialog.
         */
        private boolean rendered;

        public JZTInteractionDialog(@NonNull Activity context, JADNative jadNative, JADMaterialData jadMaterialData,
                                    int adWidth, int adHeight,
                                    InteractionViewListener interactionViewListener,
                                    JADNativeInteractionListener jadNativeInteractionListener) {
            super(context, R.style.GarsavikInteractionDialogStyle);
            this.context = context;
            this.jadNative = jadNative;
            this.jadMaterialData = jadMaterialData;
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            this.interactionViewListener = interactionViewListener;
            this.jadNativeInteractionListener = jadNativeInteractionListener;
            setView();
        }

        /**
         * Inflates the layout, renders the material into a SimpleMediaViewRender at adWidth, then
         * adds the SDK logo and swipe animation, sets a background, registers the views with the
         * SDK and sets the content.
         */
        private void setView() {
            LinearLayout interactionView = (LinearLayout) View.inflate(context, R.layout.interaction_garsavik_layout, null);
            ImageView closeIma = (ImageView) interactionView.findViewById(R.id.interaction_close_ima);
            // The close image dismisses the dialog directly and is also registered with the SDK as
            // the close view.
            closeIma.setOnClickListener(this);
            MediaViewRender render = new SimpleMediaViewRender();
            // Corner radius of 5 dp, converted to pixels for the render utility.
            int radius = CommonUtil.dp2px(context, 5.0F);
            JADVideoReporter jadVideoReporter = jadNative.getJADVideoReporter();
            boolean renderResult = JZTRenderUtil.renderInteractionAd(context, jadMaterialData,
                    render, jadVideoReporter, adWidth, 1, radius, true);
            // On failure onAdFailed is reported here, no content view is set and rendered stays
            // false.
            if (!renderResult) {
                if (interactionViewListener != null) {
                    interactionViewListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
                return;
            }
            int logoSize = CommonUtil.dp2px(context, 30.0F);
            // The SDK logo is placed at the bottom right of the rendered media.
            render.logo(JADNativeWidget.getLogo(context), logoSize, logoSize / 2, Gravity.RIGHT | Gravity.BOTTOM);
            ViewGroup renderView = render.getView();
            View swipeAnimationView = JADNativeWidget.getSwipeAnimationView(context);
            FrameLayout.LayoutParams swipeAnimationLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Keeps the swipe animation 10 dp above the bottom edge of the rendered view.
            swipeAnimationLayoutParams.bottomMargin = CommonUtil.dp2px(context, 10.0F);
            renderView.addView(swipeAnimationView, swipeAnimationLayoutParams);
            int vH = render.getVideoHeight();
            // The background image fills leftover space whenever the slot is taller than the
            // content: for video with a positive height it compares against the video height,
            // otherwise against the render height; e.g. adHeight 1200 px with video height 900 px
            // gets the background.
            if (render.isVideo() && vH > 0 && adHeight > render.getVideoHeight()) {
                renderView.setBackgroundResource(R.mipmap.interaction_ad_bg);
            } else {
                if (adHeight > render.getRenderHeight()) {
                    renderView.setBackgroundResource(R.mipmap.interaction_ad_bg);
                }
            }
            // Inserted at index 0 so the media comes before the layout's own children, sized to
            // the render's reported width and height.
            interactionView.addView(renderView, 0,
                    new ViewGroup.LayoutParams(render.getRenderWidth(), render.getRenderHeight()));
            // The whole layout is registered as the clickable view and the close image as the
            // close view; the SDK's interaction callbacks go to the outer ad object.
            jadNative.registerNativeView(context, interactionView, Collections.singletonList(interactionView),
                    Collections.singletonList(closeIma), jadNativeInteractionListener);

            setContentView(interactionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Not cancelable, so the back key does not close the ad; it closes only through the
            // close image, the SDK close callback or destroy().
            setCancelable(false);
            rendered = true;
        }

        @Override
        public void onClick(View view) {
            // Tapping the close image dismisses the dialog.
            dismiss();
        }

        @Override
        public void dismiss() {
            // Each way of closing (close image, SDK close, outer destroy) passes through here, so
            // onAdClosed is reported on each dismissal.
            super.dismiss();
            if (interactionViewListener != null) {
                interactionViewListener.onAdClosed();
            }
        }
    }
}
