/*
 * Callbacks told which LikeView switched to liked or back to unliked.
 */
package com.garsavik.drawvideo.listenter;

import com.garsavik.drawvideo.like.LikeView;

/**
 * 点赞点击的回调
 */

public interface OnLikeListener {
    void liked(LikeView likeView);

    void unLiked(LikeView likeView);
}
