/*
 * Wraps one feed ad from the ad SDK as a mediation-framework native ad that the host renders
 * itself. The constructor copies the ad's text, images, compliance info, video and layout mode
 * into the base class. It also hooks the SDK's video and download callbacks to the base class
 * notifiers. prepare then needs a view with an Activity context: it binds the host's views by id
 * and registers them with the SDK, whose interaction callbacks report impressions, clicks and
 * dislikes. clear strips click listeners from the rendered tree, and destroy releases the SDK ad
 * and drops both stored references.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATCustomVideo;
import com.anythink.dlopt.api.CustomAdapterDownloadListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.ArrayList;
import java.util.List;

public class AlexGromoreNativeAd extends CustomNativeAd {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * The SDK ad behind this wrapper; set in the constructor and nulled only by destroy.
     */
    TTFeedAd mTTFeedAd;
    /**
     * Used to look up the media view id resource and to create the media container.
     */
    Context mContext;

    /**
     * Created only when the SDK exposes a customizable video and returned by getNativeCustomVideo;
     * it stays null otherwise.
     */
    AlexGromoreCustomVideo ttatCustomVideo;

    /**
     * Turns true at the first active-download callback, so that callback reports a start and each
     * later one an update; nothing here resets it.
     */
    boolean isDownloadStart = false;
    View mMediaView;
    /**
     * Shared by the media container and the view binder so the SDK can find the container by id;
     * the constructor leaves it non-zero.
     */
    int mediaViewId;

    /**
     * Last value from onProgressUpdate, the SDK's current value divided by 1000; returned by
     * getVideoProgress.
     */
    double videoProgress;
    public AlexGromoreNativeAd(Context context, TTFeedAd ad, boolean canInterruptVideoPlay, Bitmap bmPauseIcon, int resId_pauseIcon) {
        // The application context is kept instead of the passed one, so this object holds no
        // reference to a passed Activity.
        mContext = context.getApplicationContext();
        mTTFeedAd = ad;

        // Fallback id, kept when the app has no id resource with this name (getIdentifier returns
        // 0) or when the lookup throws.
        mediaViewId = 9527;
        try {
            int resId = mContext.getResources().getIdentifier("alex_gromore_mediaview_id", "id", mContext.getPackageName());
            if(resId != 0){
                mediaViewId = resId;
            }
        }catch (Throwable e){
            //no match id, use local id
        }

        // Seeds the network info from the ad's extra media info; onAdShow replaces it later.
        setNetworkInfoMap(mTTFeedAd.getMediaExtraInfo());

        // Must follow the assignment of mTTFeedAd, because every value it sets is read from that
        // ad.
        setAdData(canInterruptVideoPlay, bmPauseIcon, resId_pauseIcon);
    }


    /**
     * The three parameters matter only when the ad is a draw-feed ad; the rest copies content and
     * installs the SDK listeners.
     */
    public void setAdData(boolean canInterruptVideoPlay, Bitmap bmPauseIcon, int resId_pauseIcon) {
        setTitle(mTTFeedAd.getTitle());
        setDescriptionText(mTTFeedAd.getDescription());
        setAdFrom(mTTFeedAd.getSource());
        setStarRating((double) mTTFeedAd.getAppScore());
        setAppCommentNum(mTTFeedAd.getAppCommentNum());


        //icon
        TTImage imgIcon = mTTFeedAd.getIcon();
        if (imgIcon != null) {
            setIconImageUrl(imgIcon.getImageUrl());
        }
        // image
        List<TTImage> images = mTTFeedAd.getImageList();
        // Set even when the SDK returns no images, so the host gets an empty list rather than
        // none.
        ArrayList<String> imgList = new ArrayList<>();
        if (images != null && images.size() > 0) {

            for (int i = 0; i < images.size(); i++) {
                TTImage image = images.get(i);
                if (image == null) continue;
                imgList.add(image.getImageUrl());
                // The main image comes only from index 0: entries [null, img] give a one-item URL
                // list and no main image.
                if (i == 0) {
                    setMainImageUrl(image.getImageUrl());
                    setMainImageWidth(image.getWidth());
                    setMainImageHeight(image.getHeight());
                }
            }

        }
        setImageUrlList(imgList);
        //button
        setCallToActionText(mTTFeedAd.getButtonText());


        // The generic video block below also runs for draw-feed ads and replaces the video URL and
        // ttatCustomVideo whenever getCustomVideo returns a video.
        if (mTTFeedAd instanceof TTDrawFeedAd) {
            TTFeedAd.CustomizeVideo video = ((TTDrawFeedAd) mTTFeedAd).getCustomVideo();
            if (video != null) {
                setVideoUrl(video.getVideoUrl());
                ttatCustomVideo = new AlexGromoreCustomVideo(video);
            }
            ((TTDrawFeedAd) mTTFeedAd).setCanInterruptVideoPlay(canInterruptVideoPlay);

            // The pause icon is applied only when a bitmap and a positive resource id are both
            // given.
            if (bmPauseIcon != null && resId_pauseIcon > 0) {
                ((TTDrawFeedAd) mTTFeedAd).setPauseIcon(bmPauseIcon, resId_pauseIcon);
            }
        }


        //-------- AppInfo
        final ComplianceInfo complianceInfo = mTTFeedAd.getComplianceInfo();
        if (complianceInfo != null) {
            // App info is built only when at least one of the six compliance fields is non-empty.
            if (!TextUtils.isEmpty(complianceInfo.getAppName()) || !TextUtils.isEmpty(complianceInfo.getAppVersion()) || !TextUtils.isEmpty(complianceInfo.getDeveloperName())
                    || !TextUtils.isEmpty(complianceInfo.getPrivacyUrl()) || !TextUtils.isEmpty(complianceInfo.getPermissionUrl()) || !TextUtils.isEmpty(complianceInfo.getFunctionDescUrl())) {

                AlexGromoreDownloadAppInfo downloadAppInfo = new AlexGromoreDownloadAppInfo(complianceInfo, mTTFeedAd.getAppSize());
                setAdAppInfo(downloadAppInfo);
            }
        }


        // map the network interaction type to the native interaction type
        int nativeInteractionType = 0;
        // SDK type 4 maps to 1, types 3 and 2 keep their values, and any other type leaves 0.
        if (mTTFeedAd.getInteractionType() == 4) {
            nativeInteractionType = 1;
        }

        if (mTTFeedAd.getInteractionType() == 3) {
            nativeInteractionType = 3;

        }
        if (mTTFeedAd.getInteractionType() == 2) {
            nativeInteractionType = 2;
        }

        setNativeInteractionType(nativeInteractionType);


        if (mTTFeedAd != null) {

            //if have video
            TTFeedAd.CustomizeVideo video = mTTFeedAd.getCustomVideo();
            if (video != null) {
                setVideoUrl(video.getVideoUrl());
                ttatCustomVideo = new AlexGromoreCustomVideo(video);
            }
            // If this duration is 0, onProgressUpdate later fills it from the duration it
            // receives.
            setVideoDuration(mTTFeedAd.getVideoDuration());

            mTTFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                }

                @Override
                public void onVideoError(int i, int i1) {
                    // Both SDK error codes are passed on as strings, e.g. 3 and 5 become "3" and
                    // "5".
                    notifyAdVideoVideoPlayFail("" + i, "" + i1);
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    notifyAdVideoStart();
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                    // Fills the duration only while it is 0, e.g. a duration of 30000 sets 30.0.
                    if (getVideoDuration() == 0) {
                        setVideoDuration(duration / 1000.0);
                    }
                    videoProgress = current / 1000.0;
                    // The stored value keeps its fraction but the notifier gets it truncated:
                    // current 12500 stores 12.5 and reports 12.
                    notifyAdVideoPlayProgress((int) videoProgress);
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {

                    notifyAdVideoEnd();
                }
            });
        }


        mTTFeedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Three active callbacks in a row report one start and then two updates.
                if (!isDownloadStart) {
                    isDownloadStart = true;
                    // Events reach the host only when its download listener is a
                    // CustomAdapterDownloadListener; other listener types receive none of them.
                    if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                        ((CustomAdapterDownloadListener) mDownloadListener).onDownloadStart(totalBytes, currBytes, fileName, appName);
                    }
                } else {
                    if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                        ((CustomAdapterDownloadListener) mDownloadListener).onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                    }
                }
            }


            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadPause(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadFail(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadFinish(totalBytes, fileName, appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onInstalled(fileName, appName);
                }
            }

            @Override
            public void onIdle() {

            }
        });

        //UISource,
        switch (mTTFeedAd.getImageMode()){
            // Image modes 2, 3, 4 and 16 set source type "2", modes 5 and 15 set "1", and any
            // other mode leaves the base class value unchanged.
            case 2:
            case 3:
            case 4:{
                mAdSourceType = "2";
            } break;
            case 5:{
                mAdSourceType = "1";
            } break;
            case 15:{
                mAdSourceType = "1";
            } break;
            case 16:{
                mAdSourceType = "2";
            } break;
        }
    }



    /**
     * Collects, depth first, every non-ViewGroup descendant of view, skipping the SDK's own ad
     * view and its whole subtree. An empty ViewGroup adds nothing, and a plain view passed in
     * directly is added itself.
     */
    private void getChildView(List<View> viewList, View view) {
        if (view instanceof ViewGroup && view != mTTFeedAd.getAdView()) {
            ViewGroup viewgroup = (ViewGroup) view;
            for (int i = 0; i < viewgroup.getChildCount(); i++) {
                getChildView(viewList, (View) viewgroup.getChildAt(i));
            }
        } else {
            if (view == mTTFeedAd.getAdView()) {
            } else {
                viewList.add(view);
            }
        }
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {

        List<View> clickViews = nativePrepareInfo.getClickViewList();

        if (clickViews == null || clickViews.size() == 0) {
            List<View> targetviewList = new ArrayList<View>();
            getChildView(targetviewList, view);

        }


        // registerView hands this Activity to the dislike dialog and to the SDK registration; with
        // any other context the attempt is only logged and the ad stays unregistered.
        if (view.getContext() instanceof Activity) {

            TTNativeAd.AdInteractionListener adInteractionListener = new AdInteractionListenerImpl();

            Activity activity = (Activity) view.getContext(); // 需要传入合适的activity或者其他同样可以接受dislike弹窗的context

            registerView(view, (Activity) view.getContext(), nativePrepareInfo);

        } else {
            Log.w(TAG, TAG + " prepare fail," + view.getClass().getSimpleName() + " context must be Activity");
        }

    }


    /**
     * Binds the close view, click views, creative views and host view ids, then registers the tree
     * with the SDK.
     */
    private void registerView(View view, Activity ctx, ATNativePrepareInfo nativePrepareInfo) {
        View closeView = nativePrepareInfo.getCloseView();
        // The close view gets a listener only when the SDK reports dislike support; otherwise its
        // click handling is left as it was.
        if (mTTFeedAd.getMediationManager().hasDislike() && closeView != null) {
            final TTAdDislike ttAdDislike = mTTFeedAd.getDislikeDialog(ctx); // 需要传入合适的activity
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback is set again on each click before the dialog shows; only a
                    // selection reports a dislike, while showing or cancelling reports nothing.
                    ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            notifyAdDislikeClick();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    ttAdDislike.showDislikeDialog();
                }
            });
        }

        List<View> clickViews = new ArrayList<>();
        List<View> clickViewList = nativePrepareInfo.getClickViewList();
        // Without explicit click views, every leaf view under the root becomes clickable.
        if (clickViewList != null && clickViewList.size() > 0) {
            clickViews.addAll(clickViewList);
        } else {
            getChildView(clickViews, view);
        }


        List<View> creativeViews = new ArrayList<>();
        // Only the extended prepare info carries creative click views; with the plain type this
        // list stays empty.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeClickViewList = ((ATNativePrepareExInfo) nativePrepareInfo).getCreativeClickViewList();
            if (creativeClickViewList != null) {
                creativeViews.addAll(creativeClickViewList);
            }
        }


        //Self render view
        View mExtView = nativePrepareInfo.getParentView();
        View titleView = nativePrepareInfo.getTitleView();
        View descView = nativePrepareInfo.getDescView();
        View callToActionView = nativePrepareInfo.getCtaView();

        View adLogoView = nativePrepareInfo.getAdLogoView();

        View iconView = nativePrepareInfo.getIconView();
        View sourceView = nativePrepareInfo.getAdFromView();

        // Each host view that is not supplied is bound as id 0; the root id comes from the parent
        // view.
        MediationViewBinder.Builder builder =
                new MediationViewBinder.Builder((mExtView != null ? mExtView.getId() : 0))
                        .titleId(titleView !=null?titleView.getId():0)
                        .sourceId(sourceView !=null?sourceView.getId():0)
                        .descriptionTextId(descView !=null?descView.getId():0)
                        .callToActionId(callToActionView !=null?callToActionView.getId():0)
                        .logoLayoutId(adLogoView !=null?adLogoView.getId():0)
                        .iconImageId(iconView !=null?iconView.getId():0);

        // Binds the media slot to the container that getAdMediaView creates with the same id.
        if (mediaViewId != 0) {
            builder.mediaViewIdId(mediaViewId);
        }
        try {
            // Any failure here, including a ClassCastException when the root is not a ViewGroup,
            // is caught and printed; the ad then stays unregistered and the host is not told.
            mTTFeedAd.registerViewForInteraction(ctx, (ViewGroup) view, clickViews, creativeViews, null, new AdInteractionListenerImpl(), builder.build()); // 需要传入合适的宿主Activity或者其他同样可以处理点击/下载事件的context
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        // Returns null after destroy or when the SDK call throws.
        try {
            if (mTTFeedAd != null) {
                return mTTFeedAd.getAdLogo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void clear(final View view) {
        unregisterView(view);
    }


    /**
     * Mirrors getChildView: it clears the click listener and clickability of every leaf under view
     * and skips the SDK's own ad view subtree. A null view ends the walk.
     */
    private void unregisterView(View view) {

        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            if (mTTFeedAd != null && view == mTTFeedAd.getAdView()) {
            } else {
                ViewGroup viewgroup = (ViewGroup) view;
                for (int i = 0; i < viewgroup.getChildCount(); i++) {
                    unregisterView(viewgroup.getChildAt(i));
                }
            }
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * Forwards SDK interaction events; creative clicks and plain clicks report the same click.
     */
    private class AdInteractionListenerImpl implements TTNativeAd.AdInteractionListener {

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            notifyAdClicked();
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            // The network map is refreshed before the impression is reported, so listeners read
            // the SDK's values as of showing.
            setNetworkInfoMap(AlexGromoreConst.getNetworkMap(mTTFeedAd));
            notifyAdImpression();

        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            notifyAdClicked();
        }


    }


    @Override
    public View getAdMediaView(Object... object) {

        // Only image modes 5 and 15 get a container; it is created once, so repeated calls return
        // the same view.
        if (mTTFeedAd.getImageMode() == 5
                || mTTFeedAd.getImageMode() == 15) {

            if (mMediaView == null) {
                mMediaView = new FrameLayout(mContext);
                mMediaView.setId(mediaViewId);
            }
            return mMediaView;

        } else {
            // For other modes this returns null unless an earlier call created a container.
            return mMediaView;
        }
    }

    @Override
    public double getVideoProgress() {
        // 0 until the first progress callback arrives.
        return videoProgress;
    }


    @Override
    public ATCustomVideo getNativeCustomVideo() {
        return ttatCustomVideo;
    }


    @Override
    public void destroy() {
        // Exceptions from the SDK are swallowed so both references are still cleared below.
        try {
            if (mTTFeedAd != null) {
                mTTFeedAd.setActivityForDownloadApp(null);
                mTTFeedAd.destroy();
            }

        } catch (Exception e) {

        }
        mContext = null;
        mTTFeedAd = null;
    }
}
