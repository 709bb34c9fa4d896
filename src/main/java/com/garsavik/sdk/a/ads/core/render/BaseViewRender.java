/*
 * Fluent contract for building an ad view. Every setter returns T, the renderer's own type, so
 * calls chain, and getView assembles the final view group. Render size and video size can be read
 * back afterwards.
 */
package com.garsavik.sdk.a.ads.core.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface BaseViewRender<T> {
    int MATCH_MODE_WIDTH = 1;
    int MATCH_MODE_HEIGHT = 2;

    /**
     * SimpleBannerViewRender forwards this form to the eight-argument one with autoLoadImage set
     * to true.
     */
    T image(Context context, List<String> imgUrls, int originWidth, int originHeight, int viewFlat, int aspectFit, int cornerRadius);

    T image(Context context, List<String> imgUrls, int originWidth, int originHeight, int viewFlat, int aspectFit, int cornerRadius, boolean autoLoadImage);

    T startLoadImage();

    T video(Context context, View videoView, int originWidth, int originHeight, int viewFlat, int aspectFit);

    T logo(String imgPath, int imaWidth, int imaHeight, int imaGravity);

    T logo(Bitmap bm, int imaWidth, int imaHeight, int imaGravity);

    /**
     * 渲染成最终的View
     *
     * @return view
     */
    ViewGroup getView();

    void destroyView();

    int getRenderWidth();

    int getRenderHeight();

    int getVideoWidth();

    int getVideoHeight();
}
