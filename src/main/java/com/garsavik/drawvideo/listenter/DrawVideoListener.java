/*
 * Callbacks a host receives about one video item: playback start and completion, share and like
 * taps, and scroll state changes.
 */
package com.garsavik.drawvideo.listenter;

import com.garsavik.drawvideo.bean.DrawVideoBean;

/**
 * Description：<视频播放监听信息>
 */
public interface DrawVideoListener {

    void  onDrawVideoStart(DrawVideoBean drawVideoBean);

    void  onDrawVideoComplete(DrawVideoBean drawVideoBean);

    void onClickWechatShare(DrawVideoBean drawVideoBean);

    //true点赞，false取消点赞
    void onClickLike(DrawVideoBean drawVideoBean, boolean isLike);

    //滑动监听，是否手动滑动
    void onScrolled(boolean isUserTouch, int newState);
}
