/*
 * Binds the feed list to RecyclerView pages of two kinds: beans with vid 0 get an ad page filled
 * by the DrawVideoAgent, and the rest get a video page driven by a DrawVideoController. In repeat
 * mode the list is reported a hundred times over, and every lookup wraps the position with the
 * list size. Video pages play a local file when the download manager reports state 5, and
 * otherwise stream the URL while queuing a download. Both kinds are sized to a 9:16 box based on
 * the shorter screen side.
 */
package com.garsavik.drawvideo.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garsavik.ad.agent.DrawVideoAgent;
import com.garsavik.drawvideo.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.downmanager.DrawVideoDownloadManager;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.drawvideo.video.DrawVideoController;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.videoplayer.VideoPlayer;

import java.util.List;

public class DrawVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_AD = 0;
    private static final int VIEW_TYPE_VIDEO = 1;
    private final Activity activity;
    private final List<DrawVideoBean> drawVideoBeans;
    private final boolean isRepeat;//是否重复
    private final DrawVideoListener drawVideoListener;
    private final DrawVideoAgent drawVideoAgent;
    private final boolean isShowAd;

    /**
     * The five-argument form leaves isShowAd false, so its controllers are built with ads off.
     */
    public DrawVideoAdapter(Activity activity, List<DrawVideoBean> list, DrawVideoAgent drawVideoAgent, DrawVideoListener drawVideoListener, boolean isRepeat) {
        this(activity, list, drawVideoAgent, drawVideoListener, isRepeat, false);
    }

    public DrawVideoAdapter(Activity activity, List<DrawVideoBean> list, DrawVideoAgent drawVideoAgent, DrawVideoListener drawVideoListener, boolean isRepeat, boolean isShowAd) {
        this.activity = activity;
        this.drawVideoBeans = list;
        this.drawVideoAgent = drawVideoAgent;
        this.drawVideoListener = drawVideoListener;
        this.isRepeat = isRepeat;
        this.isShowAd = isShowAd;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_draw_video_ad, viewGroup, false);
            return new ADViewHolder(view);
        } else {
            ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_draw_video, viewGroup, false);
            return new DrawVideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ADViewHolder) {
            ADViewHolder adViewHolder = (ADViewHolder) viewHolder;
            int[] screenSize = CommonUtil.getScreenSize(activity);
            int size = Math.min(screenSize[0], screenSize[1]);
            // Width is the shorter screen side and height is 16/9 of it, rounded down by integer
            // division: on a 1080 by 1920 screen the page is 1080 by 1920.
            adViewHolder.frameLayout.getLayoutParams().height = size * 16 / 9;
            adViewHolder.frameLayout.getLayoutParams().width = size;
            // The agent fills the container; the adapter keeps no ad state of its own.
            drawVideoAgent.showDrawVideoView(adViewHolder.frameLayout);
        } else if (viewHolder instanceof DrawVideoViewHolder) {
            DrawVideoViewHolder drawVideoViewHolder = (DrawVideoViewHolder) viewHolder;
            int[] screenSize = CommonUtil.getScreenSize(activity);
            int size = Math.min(screenSize[0], screenSize[1]);
            drawVideoViewHolder.rlDrawVideoView.getLayoutParams().height = size * 16 / 9;
            drawVideoViewHolder.rlDrawVideoView.getLayoutParams().width = size;
            // The download state is re-queried on every bind, so a rebound page picks up a
            // finished download.
            int state = DrawVideoDownloadManager.getInstance().getVideoDownloadStatus(drawVideoBeans.get(position % drawVideoBeans.size()));
            boolean isPlayLocvl;
            // 状态5时播放本地已下载的文件
            if (state == 5) {
                isPlayLocvl = true;
            } else {
                isPlayLocvl = false;
            }
            drawVideoViewHolder.myVideoController.setVideoData(drawVideoBeans.get(position % drawVideoBeans.size()));

            if (!isPlayLocvl) {
                // A video that is not yet local is queued for download and played from its remote
                // URL; a later bind can then switch to the file path.
                DrawVideoDownloadManager.getInstance().addDownloadVideo(DrawVideoDownloadManager.CATEGORY_NAME, drawVideoBeans.get(position % drawVideoBeans.size()), null);
                drawVideoViewHolder.myVideoController.setUrl(drawVideoBeans.get(position % drawVideoBeans.size()).getUrl());
            } else {
                drawVideoViewHolder.myVideoController.setUrl(DrawVideoDownloadManager.getInstance().getFilePath(drawVideoBeans.get(position % drawVideoBeans.size())));
            }

        }
    }

    @Override
    public int getItemCount() {
        if (drawVideoBeans == null) {
            // A null list yields no pages, while a non-null list is shown even when empty.
            return 0;
        }
        if (isRepeat) {
            // Repeat mode reports a long list: 10 beans give 1000 pages, and page 23 shows bean 3.
            return drawVideoBeans.size() * 100;
        } else {
            return drawVideoBeans.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad pages are chosen here by vid 0, while DrawVideoView tests getDrawType on the same
        // beans.
        if (drawVideoBeans.get(position % drawVideoBeans.size()).getVid() == 0) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_VIDEO;
        }
    }

    public class DrawVideoViewHolder extends RecyclerView.ViewHolder {
        private final VideoPlayer drawVideoView;
        private DrawVideoController myVideoController;
        private final RelativeLayout rlDrawVideoView;

        public DrawVideoViewHolder(View view) {
            super(view);
            drawVideoView = view.findViewById(R.id.draw_video_view);
            // Each holder owns one controller, created with the adapter's ad flag and listener and
            // attached to the player once; later binds only change its data and URL.
            myVideoController = new DrawVideoController(activity, isShowAd, drawVideoListener);
            drawVideoView.setController(myVideoController);
            rlDrawVideoView = view.findViewById(R.id.rl_draw_video_view);
        }
    }

    public class ADViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frameLayout;

        public ADViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.fl_flamelayout);
        }
    }
}
