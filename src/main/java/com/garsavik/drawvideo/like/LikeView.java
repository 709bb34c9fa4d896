package com.garsavik.drawvideo.like;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garsavik.drawvideo.R;
import com.garsavik.drawvideo.listenter.OnLikeListener;

/**
 * Heart button: a click turns the like on or off and tells the OnLikeListener which.
 */
public class LikeView extends ImageView {
    private boolean isLiked;
    private OnLikeListener onLikeListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Shows the state only; the listener is told of clicks, not of this.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
        setImageResource(liked ? R.mipmap.draw_like_on : R.mipmap.draw_like_off);
    }

    @Override
    public boolean performClick() {
        setLiked(!isLiked);
        if (onLikeListener != null) {
            if (isLiked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }
}
