/*
 * Callback notified with the LikeView whose like animation has finished.
 */
package com.garsavik.drawvideo.listenter;

import com.garsavik.drawvideo.like.LikeView;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeView likeView);
}
