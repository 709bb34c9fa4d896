/*
 * Playback overlay on the player library's VideoController: it inflates its own layout of
 * thumbnail, title, like count, seek bar, like and share controls, and forwards user actions to an
 * optional DrawVideoListener. setVideoPlayer must run before setUrl, updateProgress or the tap
 * handlers, which use mVideoPlayer. setVideoData fills the views and keeps the DrawVideoBean that
 * is passed to every listener callback. onPlayStateChanged drives view visibility and the progress
 * timer, restarting completed videos so they loop.
 */
package com.garsavik.drawvideo.video;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garsavik.drawvideo.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.like.LikeLayout;
import com.garsavik.drawvideo.like.LikeView;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.drawvideo.listenter.OnLikeListener;
import com.garsavik.videoplayer.IVideoPlayer;
import com.garsavik.videoplayer.VideoController;
import com.garsavik.videoplayer.VideoPlayerManager;

import java.text.DecimalFormat;

/**
 * Description：<自定义的视频播放的控制器>
 */
public class DrawVideoController extends VideoController implements View.OnClickListener,
        LikeLayout.LikeClickCallBack, OnLikeListener {

    private static final String TAG = "DrawVideoController";
    /**
     * Optional; every call on it is null-checked, so passing null just disables the callbacks.
     */
    private final DrawVideoListener mDrawVideoListener;
    private final Activity mContext;
    /**
     * Set by setVideoData and handed to each listener callback; null until then.
     */
    private DrawVideoBean drawVideoBean;
    private ImageView drawImgThumb;
    private ImageView drawVideoPause;

    private ImageView drawWechatShare;
    private TextView drawVideoTitle;
    private TextView drawVideoLikeNum;
    private SeekBar drawVideoSeek;

    /**
     * Attached via setVideoPlayer; only setUrl checks it for null, the other users expect it set.
     */
    private IVideoPlayer mVideoPlayer;
    private LikeLayout drawLikeLayout;
    private LikeView drawPraise;

    /**
     * isShowAd is accepted but never read here.
     */
    public DrawVideoController(@NonNull Activity context, boolean isShowAd, DrawVideoListener drawVideoListener) {
        super(context);
        this.mContext = context;
        mDrawVideoListener = drawVideoListener;
        init();
    }

    @Override
    protected void setVideoPlayer(IVideoPlayer videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        this.mVideoPlayer = videoPlayer;
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this controller and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.draw_video_playler, this, true);
        drawLikeLayout = findViewById(R.id.draw_like_layout);
        drawImgThumb = findViewById(R.id.draw_img_thumb);
        drawVideoPause = findViewById(R.id.img_pause);
        drawPraise = findViewById(R.id.draw_praise);
        drawWechatShare = findViewById(R.id.draw_im_wechat_share);

        drawVideoTitle = findViewById(R.id.draw_tv_video_title);
        drawVideoSeek = findViewById(R.id.draw_seek_bar);
        drawVideoLikeNum = findViewById(R.id.draw_like_num);
        drawVideoSeek.setPadding(0, 0, 0, 0);

        setOnClickListener(this);
        drawWechatShare.setOnClickListener(this);
        drawLikeLayout.setLikeClickCallBack(this);
        drawPraise.setOnLikeListener(this);
    }

    @Override
    public void setTitle(String title) {
        drawVideoTitle.setText(title);
    }

    public void setVideoData(DrawVideoBean drawVideoBean) {
        this.drawVideoBean = drawVideoBean;
        setTitle(drawVideoBean.getTitle());
        setImage(drawVideoBean.getImage());

        // Below 9999 the raw count is shown; from 9999 up it is divided by 10000 and shown with
        // one decimal and a W suffix, e.g. 15000 gives 1.5W and 9999 gives 0.9999, shown as 1.0W.
        if (drawVideoBean.getLikeCount() < 9999) {
            drawVideoLikeNum.setText(drawVideoBean.getLikeCount() + "");
        } else {
            double like = drawVideoBean.getLikeCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            drawVideoLikeNum.setText(df.format(like) + "W");
        }

        if (drawVideoBean.isLiked()) {
            drawPraise.setLiked(true);
        } else {
            drawPraise.setLiked(false);
        }
    }

    @Override
    public void setImage(String imageUrl) {
        // A fresh AQuery is made per call to load the URL into the thumbnail view.
        AQuery aQuery = new AQuery(getContext());
        aQuery.id(drawImgThumb).image(imageUrl);
    }

    @Override
    public ImageView getImageView() {
        return drawImgThumb;
    }

    public void setUrl(String url) {
        // Silently does nothing for a null URL or when no player has been attached yet.
        if (url == null || mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.setUp(url, null);
    }

    @Override
    protected void reset() {
        // Returns the overlay to its before-play look: bars cleared, thumbnail and title shown,
        // pause icon hidden.
        drawVideoSeek.setProgress(0);
        drawVideoSeek.setSecondaryProgress(0);
        drawImgThumb.setVisibility(VISIBLE);
        drawVideoPause.setVisibility(View.GONE);
        drawVideoTitle.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayModeChanged(int playMode) {

    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // player states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
        // 4 paused, 5 buffering while playing, 6 buffering while paused, 7 completed
        switch (playState) {
            case IVideoPlayer.STATE_IDLE:
                Log.i(TAG, "STATE_IDLE: ");
                break;
            case IVideoPlayer.STATE_PREPARING:
                // The thumbnail stays over the surface while preparing and is only hidden once
                // playback starts.
                drawImgThumb.setVisibility(VISIBLE);
                drawVideoPause.setVisibility(View.GONE);
                Log.i(TAG, "STATE_PREPARING: ");
                break;
            case IVideoPlayer.STATE_PREPARED:
                // The progress timer starts here and is stopped again on error or completion.
                startUpdateProgressTimer();
                Log.i(TAG, "STATE_PREPARED: ");
                // Whenever VideoPlayerManager.isSuspended() is true its player is suspended,
                // here and again in the playing state.
                if (VideoPlayerManager.instance().isSuspended()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }

                if (mDrawVideoListener != null) {
                    // The listener's start callback fires when the player is prepared, before the
                    // playing state.
                    mDrawVideoListener.onDrawVideoStart(drawVideoBean);
                }
                break;
            case IVideoPlayer.STATE_PLAYING:
                drawImgThumb.setVisibility(GONE);
                drawVideoPause.setVisibility(View.GONE);
                Log.i(TAG, "STATE_PLAYING: ");
                if (VideoPlayerManager.instance().isSuspended()) {
                    VideoPlayerManager.instance().suspendVideoPlayer();
                }
                break;
            case IVideoPlayer.STATE_PAUSED:
                // The pause icon appears for both paused states and is hidden again on preparing
                // and playing.
                drawVideoPause.setVisibility(VISIBLE);
                Log.i(TAG, "STATE_PAUSED: ");
                break;
            case IVideoPlayer.STATE_BUFFERING_PLAYING:
                Log.i(TAG, "STATE_BUFFERING_PLAYING: ");
                break;
            case IVideoPlayer.STATE_BUFFERING_PAUSED:
                drawVideoPause.setVisibility(VISIBLE);
                Log.i(TAG, "STATE_BUFFERING_PAUSED: ");
                break;
            case IVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                Log.i(TAG, "STATE_ERROR: ");
                break;
            case IVideoPlayer.STATE_COMPLETED:
                // Completion restarts the same video right away, so it loops, before the listener
                // hears of the completion.
                mVideoPlayer.restart();
                if (mDrawVideoListener != null) {
                    mDrawVideoListener.onDrawVideoComplete(drawVideoBean);
                }
                cancelUpdateProgressTimer();
                Log.i(TAG, "STATE_COMPLETED: ");
                break;
        }
    }

    @Override
    protected void updateProgress() {
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        drawVideoSeek.setSecondaryProgress(bufferPercentage);
        // Both bars are on a 0–100 scale: the buffer percentage goes in as is, and position
        // becomes a percentage, e.g. 30000 ms of 120000 ms gives 25.
        drawVideoSeek.setProgress((int) (100f * position / duration));
    }

    @Override
    public void setLength(long length) {

    }

    @Override
    public void onClick(View v) {
        // A click on the controller itself matches none of these branches and is ignored.
        if (v == drawVideoPause) {
            mVideoPlayer.restart();
        } else if (v == drawPraise) {

        } else if (v == drawWechatShare) {
            if (mDrawVideoListener != null) {
                mDrawVideoListener.onClickWechatShare(drawVideoBean);
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * The gesture feedback hooks for position, volume and brightness are left empty, so this
     * overlay shows none of them.
     */
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    public void onLikeListener() {
        // This path only likes, never unlikes; it goes through drawPraise.performClick so the like
        // view handles it as if tapped.
        if (drawPraise.isLiked() == false) {
            drawPraise.performClick();
        }
    }

    @Override
    public void onSingleListener() {
        // Toggles playback: pauses when playing, otherwise resumes via restart.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        } else {
            mVideoPlayer.restart();
        }
    }

    @Override
    public void liked(LikeView likeView) {
        // The shown count is changed only while it is a plain number, e.g. 42 becomes 43; a
        // W-abbreviated count stays as is.
        if (!drawVideoLikeNum.getText().toString().contains("W")) {
            int currentNum = Integer.parseInt(drawVideoLikeNum.getText().toString());
            drawVideoLikeNum.setText((currentNum + 1) + "");
        }

        if (mDrawVideoListener != null) {
            // The listener is told even when the shown count was left unchanged.
            mDrawVideoListener.onClickLike(drawVideoBean, true);
        }
    }

    @Override
    public void unLiked(LikeView likeView) {
        if (!drawVideoLikeNum.getText().toString().contains("W")) {
            int num = Integer.parseInt(drawVideoLikeNum.getText().toString());
            // Keeps the shown count from going below zero.
            if (num > 0) {
                drawVideoLikeNum.setText((num - 1) + "");
            }
        }

        if (mDrawVideoListener != null) {
            mDrawVideoListener.onClickLike(drawVideoBean, false);
        }
    }
}
