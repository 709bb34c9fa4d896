/*
 * Drives a vertical, page-at-a-time video feed in a RecyclerView and splices ad placeholder items
 * into its data at the interval the ad network reports. setData must come first, because it stores
 * the list, builds the DrawVideoAgent, inserts placeholders and then wires the layout manager and
 * adapter; addNewData, the page callbacks and playback all rely on these. When a page is selected,
 * its video starts and a small patch ad loads into it, and when a page is released, its player is
 * freed. Host lifecycle calls map to suspending, resuming and destroying the shared player and the
 * ad loaders.
 */
package com.garsavik.drawvideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.ad.Network;
import com.garsavik.ad.agent.DrawVideoAdListener;
import com.garsavik.ad.agent.DrawVideoAgent;
import com.garsavik.ad.v2.xvsmallpatch.XVSmallPatchLoader;
import com.garsavik.drawvideo.adapter.DrawVideoAdapter;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.layoutmanaer.ViewPagerLayoutManager;
import com.garsavik.drawvideo.listenter.DrawAdListener;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.drawvideo.listenter.OnViewPagerListener;
import com.garsavik.videoplayer.VideoPlayer;
import com.garsavik.videoplayer.VideoPlayerManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 竖版视频播放View
 * <p>
 * 按广告配置的间隔在视频列表中插入广告
 */
public class DrawVideoView {
    private static final int LOAD_VXSMALL_PATCH_AD_DELAY_S = 3;
    private final Activity activity;
    private final RecyclerView rvContext;//容器
    private DrawVideoListener drawVideoListener;//接口回调
    /**
     * Player of the most recently selected video page; pause and videoStart act on it.
     */
    private VideoPlayer videoView;//当前视频播放的view
    private List<DrawVideoBean> drawVideoBeanList;//数据
    private boolean isShowAd;//是否显示广告
    /**
     * Ad spacing taken from the network config; it is also used to find the placeholder that is
     * dropped after an ad error.
     */
    private int interval;//广告显示间隔
    private boolean isRepeat;//是否重复读数据
    /**
     * Adapter position scrolled to on first layout; a negative value leaves the list at the top.
     */
    private int selectId;//选中位置
    private ViewPagerLayoutManager mLayoutManager;
    private DrawVideoAgent drawVideoAgent;
    private DrawVideoAdapter videoContextAdapter;
    private DrawAdListener drawAdListener;
    /**
     * Starts true and turns false when the ad agent reports an error, which makes the next page
     * selection drop one placeholder.
     */
    private boolean adIsLoad = true;
    /**
     * Held weakly so a recycled or detached page view is not kept alive by the patch ad callback.
     */
    private WeakReference<View> currentViewReference;
    /**
     * At most one loader is kept, because each new patch ad load destroys the previous one.
     */
    private XVSmallPatchLoader xvSmallPatchLoader;

    public DrawVideoView(Activity activity, RecyclerView rvContext) {
        this.activity = activity;
        this.rvContext = rvContext;
    }

    /**
     * 设置播放接口
     */
    public void setOnDrawVideoListener(DrawVideoListener drawVideoListener) {
        this.drawVideoListener = drawVideoListener;

    }

    /**
     * 设置初始化数据 DrawVideoBean
     */
    public void setData(List<DrawVideoBean> beans, boolean isShowAd, boolean isRepeat, int currentId) {
        this.drawVideoBeanList = beans;
        this.isShowAd = isShowAd;
        this.isRepeat = isRepeat;
        this.selectId = currentId;
        // loadAdData builds the ad agent and inserts placeholders into beans itself, so the
        // caller's list object is changed before the adapter is created.
        loadAdData();
    }

    /**
     * 添加新数据与index
     */
    public void addNewData(List<DrawVideoBean> list) {
        // A null batch is ignored, while an empty one still notifies an empty range and resumes
        // playback.
        if (list == null) {
            return;
        }
        // New items go after everything already present, including earlier placeholders, so
        // position is the adapter index of the first new item when repeat is off.
        int position = drawVideoBeanList.size();
        if (isShowAd) {
            Network network = drawVideoAgent.loadNetwork();
            if (network != null) {
                interval = network.interval;
                // Placeholders are added only when the combined length exceeds one interval.
                if (interval < list.size() + position) {
                    // Offsets the first placeholder so spacing carries on from the existing list:
                    // with interval 4 and 10 items present, 10 % 4 = 2 and index = 4 - 2 + 1 = 3.
                    // list.size() is re-read each pass, so the loop also counts the placeholders
                    // it has added.
                    int index = interval - position % interval + 1;
                    for (int i = index; i < list.size(); i += interval) {
                        // The placeholder is inserted into the caller's list object before that
                        // list is appended.
                        list.add(i, new DrawVideoBean());
                    }
                    // One ad request is made for each batch that received placeholders.
                    drawVideoAgent.loadDrawVideoAd();
                }
            }

        }
        drawVideoBeanList.addAll(list);
        // A range insert at position keeps existing pages bound, and videoStart then resumes the
        // shared player.
        videoContextAdapter.notifyItemRangeInserted(position, list.size());
        videoStart();
    }


    /**
     * 根据配置添加插入数据
     */
    private void loadAdData() {
        // Every agent callback is forwarded to drawAdListener when one is set; onError also clears
        // adIsLoad.
        drawVideoAgent = new DrawVideoAgent(activity, new DrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (drawAdListener != null) {
                    drawAdListener.onAdError(code, msg);
                }
                adIsLoad = false;

            }

            @Override
            public void onAdShow() {
                if (drawAdListener != null) {
                    drawAdListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (drawAdListener != null) {
                    drawAdListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (drawAdListener != null) {
                    drawAdListener.onAdClose();
                }
            }

            @Override
            public void onAdVideoComplete() {
                if (drawAdListener != null) {
                    drawAdListener.onAdVideoComplete();
                }
            }

            @Override
            public void onAdDismissed() {
                if (drawAdListener != null) {
                    drawAdListener.onAdDismissed();
                }
            }
        });
        if (isShowAd) {
            Network network = drawVideoAgent.loadNetwork();
            if (network != null) {
                interval = network.interval;
                if (interval < drawVideoBeanList.size()) {
                    // Inserts go left to right and the size is re-read after each add, so each
                    // placeholder pushes the rest along. With interval 3 and 10 videos, ads land
                    // at 3, 6, 9 and 12, giving 14 items: three videos first, then two between
                    // ads.
                    for (int i = interval; i < drawVideoBeanList.size(); i += interval) {
                        drawVideoBeanList.add(i, new DrawVideoBean());
                    }
                    // Ads are requested only when at least one placeholder was inserted.
                    drawVideoAgent.loadDrawVideoAd();
                }
            }
        }
        // initView runs even when ads are off or the network config is null.
        initView();
    }

    /**
     * 初始化View展示
     */
    private void initView() {
        // Without a container or an activity nothing is set up, which leaves mLayoutManager and
        // videoContextAdapter null.
        if (rvContext == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The layout manager is installed before the null-data check, so the RecyclerView pages
        // even without a list.
        mLayoutManager = new ViewPagerLayoutManager(activity, 1, false);
        rvContext.setLayoutManager(mLayoutManager);
        if (drawVideoBeanList == null) {
            return;
        }
        // The adapter shares drawVideoBeanList by reference, so later inserts and removals here
        // only need a notify call.
        videoContextAdapter = new DrawVideoAdapter(activity, drawVideoBeanList, drawVideoAgent, mDrawVideoListener, isRepeat, isShowAd);
        rvContext.setAdapter(videoContextAdapter);
        if (selectId > -1) {
            rvContext.scrollToPosition(selectId);
        }
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {


            @Override
            public void onPageRelease(boolean isNext, View itemView, int position) {
                // Positions wrap by the list size because the adapter reports the list a hundred
                // times over in repeat mode; ad pages have no player to release.
                if (drawVideoBeanList.get(position % drawVideoBeanList.size()).getDrawType() != DrawVideoBean.DRAW_AD) {
                    releaseVideo(itemView);
                }
            }

            @Override
            public void onPageSelected(boolean isNext, View itemView, int position) {
                if (currentViewReference != null) {
                    currentViewReference.clear();
                }
                currentViewReference = new WeakReference<>(itemView);
                // After an ad error, the placeholder at index interval (wrapped by size) is
                // removed if it is still an ad page. adIsLoad is then reset, so this happens once
                // per error.
                if (!adIsLoad && isShowAd) {
                    if (drawVideoBeanList.get(interval % drawVideoBeanList.size()).getDrawType() == DrawVideoBean.DRAW_AD) {
                        drawVideoBeanList.remove(interval % drawVideoBeanList.size());
                        // The list has already shrunk, so the notified index is recomputed modulo
                        // the new size; the range change then rebinds from there to the end.
                        videoContextAdapter.notifyItemRemoved(interval % drawVideoBeanList.size());
                        videoContextAdapter.notifyItemRangeChanged(interval % drawVideoBeanList.size(), videoContextAdapter.getItemCount());
                    }
                    adIsLoad = true;
                }
                // Only video pages start playback and a patch ad, because ad pages are filled by
                // the adapter through the agent.
                if (drawVideoBeanList.get(position % drawVideoBeanList.size()).getDrawType() != DrawVideoBean.DRAW_AD) {
                    playVideo(itemView);
                    FrameLayout layout = itemView.findViewById(R.id.draw_ad_view);
                    if (layout != null) {

                        startLoadXSmallPatchAd(layout);
                    }
                }
                if (drawVideoListener != null && isRepeat) {
                    // Passes size minus the raw adapter position: 20 items at position 15 gives 5.
                    // In repeat mode, positions past the end of the list give negative values.
                    drawVideoListener.onScrolled(isNext, drawVideoBeanList.size() - position);
                }
            }
        });
    }

    /**
     * 释放当前视频播放view
     */
    private void releaseVideo(View itemView) {
        // The player is looked up by view id, and pages without one are skipped.
        VideoPlayer videoPlayer = itemView.findViewById(R.id.draw_video_view);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * 播放当前选择位置的view
     */
    private void playVideo(View itemView) {
        // The found player is stored in videoView so that later pause and resume calls target this
        // page.
        videoView = itemView.findViewById(R.id.draw_video_view);
        if (videoView == null) {
            return;
        }
        videoView.start();
        videoStart();
    }

    /**
     * Destroys the ad agent and releases the shared player, then destroys the patch ad loader. The
     * player is released only if an ad agent was created.
     */
    public void onVideoDestroy() {
        if (drawVideoAgent != null) {
            drawVideoAgent.destroy();
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
        if (xvSmallPatchLoader != null) {
            xvSmallPatchLoader.destroy();
        }
    }

    /**
     * 页面不可见
     */
    public void onVideoPause() {
        pause();
    }

    /**
     * 页面可见
     */
    public void onVideoStart() {
        videoStart();
    }

    protected void pause() {
        // Nothing is suspended until a video page has been selected once, and the suspend acts on
        // the shared manager rather than on videoView.
        if (videoView != null) {
            videoPause();
        }
    }

    /**
     * 页面不可见暂停视频
     */
    private void videoPause() {
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    /**
     * 页面可见继续播放视频
     */
    private void videoStart() {
        // When the manager holds no current player, the stored page player is started and the
        // check is repeated before resuming.
        if (VideoPlayerManager.instance().getCurrentVideoPlayer() == null) {
            if (videoView != null) {
                videoView.start();
                videoStart();
            }
        }
        // Resume is called in every case, including right after a player was just started.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    // 内部视频回调，转发给外部监听
    private final DrawVideoListener mDrawVideoListener = new DrawVideoListener() {
        @Override
        public void onClickWechatShare(DrawVideoBean videoBean) {
            if (drawVideoListener != null) {
                drawVideoListener.onClickWechatShare(videoBean);
            }
        }

        @Override
        public void onClickLike(DrawVideoBean bean, boolean isLike) {
            if (drawVideoListener != null) {
                drawVideoListener.onClickLike(bean, isLike);
            }
        }

        @Override
        public void onDrawVideoStart(DrawVideoBean videoBean) {
            if (drawVideoListener != null) {
                drawVideoListener.onDrawVideoStart(videoBean);

            }
        }

        @Override
        public void onDrawVideoComplete(DrawVideoBean videoBean) {
            if (drawVideoListener != null) {
                drawVideoListener.onDrawVideoComplete(videoBean);
            }
        }

        // Left empty, because external onScrolled calls are made from onPageSelected instead.
        @Override
        public void onScrolled(boolean isNext, int index) {
        }

    };

    private void startLoadXSmallPatchAd(FrameLayout parentView) {
        // Patch ads follow the same ad switch as the feed placeholders.
        if (!isShowAd) {
            return;
        }
        if (xvSmallPatchLoader != null) {
            // Destroying the old loader first keeps only one patch ad live at a time.
            xvSmallPatchLoader.destroy();

        }
        XVSmallPatchLoader.XVSmallPatchAdListener xsmallPatchAdListener = new XVSmallPatchLoader.XVSmallPatchAdListener() {
            @Override
            public void onAdRequest() {
            }


            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String reason) {

            }

            @Override
            public void onAdImp() {
                // On impression, the title of the current page is hidden; the weak reference lets
                // a page that is gone be skipped.
                if (currentViewReference != null) {
                    View view = currentViewReference.get();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.draw_tv_video_title);
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClickClose() {
                // Closing the ad empties the container it was drawn into.
                if (parentView != null) {
                    parentView.removeAllViews();
                }

            }
        };
        // The loader is built and starts loading at once in the page's draw_ad_view container.
        xvSmallPatchLoader = new XVSmallPatchLoader.Builder().build(activity, parentView, xsmallPatchAdListener);
        xvSmallPatchLoader.loadAd();
    }


}
