/*
 * Builds a FrameLayout container for an ad's media and fills it with one image, a strip of three
 * image tiles, or a centered video view, then optionally overlays logos. Each image or video call
 * first runs initView, which reuses or creates the container and empties it. It then derives tile
 * and container sizes from the source size, the short-side length and the fit mode, and applies
 * the container size through resizeView. Finally it adds child views and, for images, loads them
 * via BImageLoader with per-corner rounding. Logo calls and startLoadImage depend on the
 * container, context and mode set by an earlier image or video call.
 */
package com.garsavik.sdk.a.ads.core.render.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsavik.ad.R;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.image.BImageLoader;

import java.util.List;

public class SimpleMediaViewRender implements MediaViewRender {

    private static final String TAG = "SimpleMediaViewRender：";

    private FrameLayout renderView;
    private List<String> imageUrls;

    /**
     * Stays UNKNOWN until image or video runs. startLoadImage and isVideo branch on it, so in
     * UNKNOWN or video mode startLoadImage does nothing.
     */
    private int imageMode = MediaViewRender.IMAGE_MODE_UNKNOWN;
    /**
     * Overwritten by aspectFit in image(). It picks a horizontal or vertical three-tile strip and
     * the corner-rounding layout in renderImage.
     */
    private int matchMode = MATCH_MODE_HEIGHT;
    private boolean autoLoadImage = true;

    private int viewWidth;
    private int viewHeight;
    /**
     * Tile sizes default to 160x90 until image() replaces them with computed values.
     */
    private int imageLoadWidth = 160;
    private int imageLoadHeight = 90;
    /**
     * Video child size, not the container size. getVideoWidth and getVideoHeight report 160x90
     * until video() runs.
     */
    private int videoLoadWidth = 16 * 10;
    private int videoLoadHeight = 9 * 10;
    /**
     * Pixel radius passed to the image loader's roundPx for the corners chosen in renderImage.
     */
    private int cornerRadios = 0;

    private Context context;

    @Override
    public int getRenderWidth() {
        // Size last applied by resizeView, so it is 0x0 before any image or video call.
        return viewWidth;
    }

    @Override
    public int getRenderHeight() {
        return viewHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoLoadWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoLoadHeight;
    }

    /**
     * 自适应模式、模版大小 由外部指定确认
     *
     * @param context        上下文
     * @param imageUrls      图片地址
     * @param originWidth    原素材 宽
     * @param originHeight   原素材 高
     * @param viewFlat       渲染 图片的短边长度
     * @param aspectFit      三图时，短边的适应模式(默认 2）
     * @param cornerRadios   渲染 图片圆角，为0时，不设置圆角
     * @param autoLoadImage  是否自动渲染图片
     * @return MediaViewRender
     */
    @Override
    public MediaViewRender image(Context context, List<String> imageUrls, int originWidth, int originHeight, int viewFlat, int aspectFit, int cornerRadios, boolean autoLoadImage) {
        // Must run first: it supplies the context and container, and removes children left by an
        // earlier call.
        initView(context);
        // A zero side would be used as a divisor below, so a 16:9 size is substituted instead.
        if (originWidth == 0 || originHeight == 0) {
            originWidth = 160;
            originHeight = 90;
            BAdsLog.e(TAG + "图片尺寸异常，将根据16x9来适配，尺寸：" + originWidth + "x" + originHeight);
        }
        matchMode = aspectFit;
        this.imageUrls = imageUrls;
        this.cornerRadios = cornerRadios;
        this.autoLoadImage = autoLoadImage;
        // The container is three tiles long. With one or two URLs, the missing URLs reuse the
        // first.

        if (matchMode == MATCH_MODE_HEIGHT) {//高展示,长边自适应
            // A landscape or square source with at most two URLs becomes a single image. A
            // portrait source or three or more URLs become the tile strip. The URL list must be
            // non-null here.
            if (originWidth >= originHeight && this.imageUrls.size() <= 2) {//原始素材 图片
                // 宽：高（16:9形式）
                this.imageLoadHeight = viewFlat;
                // Example: a 1280x720 source with viewFlat 90 gives 90*1280/720 = 160, so a 160x90
                // image and container.
                this.imageLoadWidth = (int) (originWidth * viewFlat * 1.0f / originHeight);
                resizeView(imageLoadWidth, imageLoadHeight);
                createSingleImage();
            } else { // 竖图、三图
                imageLoadHeight = viewFlat;
                // Example: a 720x1280 source with viewFlat 160 gives a 90x160 tile and a 270x160
                // container.
                imageLoadWidth = (int) (imageLoadHeight * originWidth * 1.0f / originHeight);
                resizeView(imageLoadWidth * 3, imageLoadHeight);
                createGroupImage();
            }
        } else {//宽展示
            // In width mode the single-image case is the reverse: a portrait or square source with
            // at most two URLs.
            if (originWidth <= originHeight && this.imageUrls.size() <= 2) {
                // 宽：高（9:16形式）
                this.imageLoadWidth = viewFlat;
                // Example: a 720x1280 source with viewFlat 90 gives 1280*90/720 = 160, so a 90x160
                // image.
                this.imageLoadHeight = (int) (originHeight * viewFlat * 1.0f / originWidth);
                resizeView(imageLoadWidth, imageLoadHeight);
                createSingleImage();
            } else {
                imageLoadWidth = viewFlat;
                // Example: 360x640 source, viewFlat 90 gives a 90x160 tile, and the container is
                // 90x480.
                imageLoadHeight = (int) (originHeight * imageLoadWidth * 1.0f / originWidth);
                resizeView(imageLoadWidth, imageLoadHeight * 3);
                createGroupImage();
            }
        }
        return this;
    }

    @Override
    public MediaViewRender image(Context context, List<String> imageUrls, int originWidth, int originHeight, int viewFlat, int aspectFit, int cornerRadios) {
        // Same as the full overload with autoLoadImage set to true.
        image(context, imageUrls, originWidth, originHeight, viewFlat, aspectFit, cornerRadios, true);
        return this;
    }

    @Override
    public MediaViewRender video(Context context, View videoView, int originWidth, int originHeight, int viewFlat, int aspectFit) {
        initView(context);
        if (originWidth == 0 || originHeight == 0) {
            originWidth = 160;
            originHeight = 90;
        }
        // 容器以适配边为基准，另一边按 16:9 计算
        int containerWidth;
        int containerHeight;
        // Both orientation branches compute identical values, so only aspectFit decides the sizes.
        if (originWidth > originHeight) {
            if (aspectFit == MATCH_MODE_HEIGHT) {
                // Example: a 1280x720 source with viewFlat 90 gives a 160x90 video in a 160x90
                // container. A 720x1280 source gives a 50x90 video centered in that container.
                videoLoadHeight = viewFlat;
                videoLoadWidth = (int) (originWidth * viewFlat * 1.0f / originHeight);
                containerWidth = (int) (viewFlat * 16f / 9f);
                containerHeight = viewFlat;
            } else {
                videoLoadWidth = viewFlat;
                videoLoadHeight = (int) (originHeight * viewFlat * 1.0f / originWidth);
                containerWidth = viewFlat;
                // Example: viewFlat 90 gives a 90x160 container.
                containerHeight = (int) (viewFlat * 16f / 9f);
            }
        } else {
            if (aspectFit == MATCH_MODE_HEIGHT) {
                videoLoadHeight = viewFlat;
                videoLoadWidth = (int) (originWidth * viewFlat * 1.0f / originHeight);
                containerWidth = (int) (viewFlat * 16f / 9f);
                containerHeight = viewFlat;
            } else {
                videoLoadWidth = viewFlat;
                videoLoadHeight = (int) (originHeight * viewFlat * 1.0f / originWidth);
                containerWidth = viewFlat;
                containerHeight = (int) (viewFlat * 16f / 9f);
            }
        }
        // Marks video mode so isVideo returns true and startLoadImage skips image loading.
        imageMode = IMAGE_MODE_VIDEO;
        resizeView(containerWidth, containerHeight);
        // The video goes in at index 0, so logos added later sit above it.
        renderVideo(videoView);
        return this;
    }

    @Override
    public MediaViewRender logo(String imageUrl, int width, int height, int gravity) {
        // A null or empty URL adds nothing. This method uses context and renderView, so it must
        // follow an image or video call.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BImageLoader.with(context.getApplicationContext()).
                    load(imageUrl)
                    .override(width, height)
                    .into(imageView);
            // Gravity places the logo inside the FrameLayout. Being added after the media, it is
            // drawn over it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = gravity;
            renderView.addView(imageView, params);
        }
        return this;
    }

    @Override
    public MediaViewRender logo(Bitmap logoBitmap, int width, int height, int gravity) {
        // Same as the URL overload, but takes a Bitmap and skips a null one.
        if (logoBitmap != null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BImageLoader.with(context.getApplicationContext())
                    .load(logoBitmap)
                    .override(width, height)
                    .into(imageView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = gravity;
            renderView.addView(imageView, params);
        }
        return this;
    }

    @Override
    public ViewGroup getView() {
        // Null before the first image or video call and after destroyView.
        return renderView;
    }

    @Override
    public void destroyView() {
        // Failures are logged and swallowed, so teardown never throws.
        try {
            BAdsLog.i(TAG + "destroy view");
            if (renderView != null) {
                renderView.removeAllViews();
                renderView = null;
            }
            // With both fields null, the next image or video call makes initView build a new
            // container.
            this.context = null;
        } catch (Exception e) {
            BAdsLog.e(TAG + "destroyView exception:", e);
        }
    }

    private void initView(Context context) {
        // The container is reused across calls and is rebuilt only after destroyView or on first
        // use. The application context is stored, but the FrameLayout is built with the caller's
        // context.
        if (this.context == null || renderView == null) {
            this.context = context.getApplicationContext();
            this.renderView = new FrameLayout(context);
        }
        // Clearing children stops repeated image or video calls from stacking old media and logos.
        renderView.removeAllViews();
    }

    private void renderVideo(View videoView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoLoadWidth, videoLoadHeight);
        params.gravity = Gravity.CENTER;
        renderView.addView(videoView, 0, params);
    }

    /**
     * 调整 View 样式
     */
    private void resizeView(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        //调整容器大小
        ViewGroup.LayoutParams containerLayoutParams = renderView.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            containerLayoutParams.width = width;
            containerLayoutParams.height = height;
        }
        renderView.setLayoutParams(containerLayoutParams);
    }

    private void createSingleImage() {
        this.imageMode = IMAGE_MODE_SINGLE_IMAGE;
        ImageView imageView01 = new ImageView(context);
        imageView01.setId(R.id.bads_view_render_id_ad_img1);
        imageView01.setScaleType(ImageView.ScaleType.FIT_XY);
        // The single image fills the container, because resizeView was given these same
        // dimensions.
        ViewGroup.LayoutParams params01 = new ViewGroup.LayoutParams(imageLoadWidth, imageLoadHeight);
        renderView.addView(imageView01, params01);
        BAdsLog.i(TAG + "createSingleImg:" + imageLoadWidth + imageLoadHeight);
        if (autoLoadImage) {
            renderImage();
        }
    }

    private void createGroupImage() {
        this.imageMode = IMAGE_MODE_GROUP_IMAGE;
        ImageView imageView01 = new ImageView(context);
        imageView01.setId(R.id.bads_view_render_id_ad_img1);
        imageView01.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView imageView02 = new ImageView(context);
        imageView02.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView02.setId(R.id.bads_view_render_id_ad_img2);

        ImageView imageView03 = new ImageView(context);
        imageView03.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView03.setId(R.id.bads_view_render_id_ad_img3);

        // FrameLayout.LayoutParams are used because the plain base class has no margins, and
        // margins position the tiles.
        FrameLayout.LayoutParams params01 = new FrameLayout.LayoutParams(imageLoadWidth, imageLoadHeight);
        FrameLayout.LayoutParams params02 = new FrameLayout.LayoutParams(imageLoadWidth, imageLoadHeight);
        FrameLayout.LayoutParams params03 = new FrameLayout.LayoutParams(imageLoadWidth, imageLoadHeight);

        // Each tile is offset by its index along the long side of the container.
        if (matchMode == MATCH_MODE_HEIGHT) {//横向
            params01.leftMargin = 0;
            params02.leftMargin = this.imageLoadWidth * 1;
            params03.leftMargin = this.imageLoadWidth * 2;
        } else {//竖向
            params01.topMargin = 0;
            params02.topMargin = this.imageLoadHeight * 1;
            params03.topMargin = this.imageLoadHeight * 2;
        }
        // Inserting in reverse makes img1 the last child.
        renderView.addView(imageView03, 0, params03);
        renderView.addView(imageView02, 1, params02);
        renderView.addView(imageView01, 2, params01);
        if (autoLoadImage) {
            renderImage();
        }
    }

    private void renderImage() {
        // Throws on an empty URL list, so image() needs at least one URL whenever loading runs.
        String imageUrl1 = this.imageUrls.get(0);
        ImageView imageView01 = renderView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (imageView01 != null) {
            int leftTop = 0;
            int rightTop = 0;
            int leftBottom = 0;
            int rightBottom = 0;
            // A single image rounds all four corners. For the strip, the first tile rounds leftTop
            // and rightBottom in height mode, and its two top corners in width mode.
            if (imageMode == IMAGE_MODE_SINGLE_IMAGE) {
                leftTop = this.cornerRadios;
                rightTop = this.cornerRadios;
                leftBottom = this.cornerRadios;
                rightBottom = this.cornerRadios;
            } else {
                if (matchMode == MATCH_MODE_HEIGHT) {
                    leftTop = this.cornerRadios;
                    rightBottom = this.cornerRadios;
                } else {
                    leftTop = this.cornerRadios;
                    rightTop = this.cornerRadios;
                }
            }
            loadImage(imageUrl1, imageView01, imageLoadWidth, imageLoadHeight, leftTop, rightTop, leftBottom, rightBottom);
        }

        if (imageMode == IMAGE_MODE_GROUP_IMAGE) {//三图展示
            ImageView imageView02 = renderView.findViewById(R.id.bads_view_render_id_ad_img2);
            if (imageView02 != null) {
                // With fewer than two URLs, the second tile repeats the first URL.
                String mediaFile2 = this.imageUrls.size() > 1 ? this.imageUrls.get(1) : imageUrl1;
                loadImage(mediaFile2, imageView02, imageLoadWidth, imageLoadHeight, 0, 0, 0, 0);
            }
            ImageView imageView03 = renderView.findViewById(R.id.bads_view_render_id_ad_img3);
            // The third tile is loaded only when the second tile was also found.
            if (imageView02 != null && imageView03 != null) {
                String mediaFile3 = this.imageUrls.size() > 2 ? this.imageUrls.get(2) : imageUrl1;
                int leftTop = 0;
                int rightTop = 0;
                int leftBottom = 0;
                int rightBottom = 0;
                // The third tile rounds rightTop and leftBottom in height mode, and its two bottom
                // corners in width mode.
                if (matchMode == MATCH_MODE_HEIGHT) {
                    rightTop = this.cornerRadios;
                    leftBottom = this.cornerRadios;
                } else {
                    leftBottom = this.cornerRadios;
                    rightBottom = this.cornerRadios;
                }
                // leftTop is never set for this tile, so without the first tile it loads with no
                // rounding.
                if (imageView01 == null) {
                    rightTop = 0;
                    leftBottom = 0;
                    rightBottom = 0;
                }
                loadImage(mediaFile3, imageView03, imageLoadWidth, imageLoadHeight, leftTop, rightTop, leftBottom, rightBottom);
            }
        }
    }

    private void loadImage(String url, ImageView imageView01, int imageLoadWidth, int imageLoadHeight, int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // override decodes each image at the tile size, and the corner radii are passed in
        // leftTop, rightTop, leftBottom, rightBottom order.
        BImageLoader.with(context.getApplicationContext())
                .load(url)
                .override(imageLoadWidth, imageLoadHeight)
                .roundPx(leftTop, rightTop, leftBottom, rightBottom)
                .into(imageView01);
    }

    // 重新渲染图片外部调用
    @Override
    public MediaViewRender startLoadImage() {
        // Lets callers that passed autoLoadImage false trigger loading later. It is a no-op in
        // video or unknown mode.
        if (imageMode == IMAGE_MODE_SINGLE_IMAGE || imageMode == IMAGE_MODE_GROUP_IMAGE) {
            renderImage();
        }
        return this;
    }

    @Override
    public boolean isVideo(){
        return imageMode == IMAGE_MODE_VIDEO;
    }
}
