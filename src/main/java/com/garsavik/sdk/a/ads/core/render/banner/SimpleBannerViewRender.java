/*
 * Builds a banner ad inside a white FrameLayout: media on the left, title and description beside
 * it, an optional coloured action button on the right and an optional logo. Builder calls only
 * record views and sizes; image, video and text each clear the container, and getView adds every
 * child and places it from the banner height. Call size first, then image or video and text, since
 * those capture the context and apply the size. Only then call creativeBtnStyle or logo, which
 * read that context and height. destroyView empties the container and drops the context.
 */
package com.garsavik.sdk.a.ads.core.render.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.ad.R;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.image.BImageLoader;
import com.garsavik.sdk.a.image.core.BImageRequestBuilder;

import java.util.List;
import java.util.Random;

public class SimpleBannerViewRender implements BannerViewRender {
    private static final String TAG = "SimpleBannerViewRender：";
    /**
     * This stays null until image or video is called, and startLoadImage, getVideoWidth and
     * getVideoHeight all dereference it.
     */
    private MediaViewRender mediaViewRender;
    /**
     * Captured by initView and used by later builder calls; destroyView clears it.
     */
    private Context context;
    private TextView creativeBtn;
    private TextView descTv;
    private TextView titleTv;
    private View mediaView;
    private FrameLayout renderView;
    private int viewWidth;
    private int viewHeight;
    /**
     * A Gravity value applied to the logo's layout params in getView.
     */
    private int logoImaGravity;
    private ImageView logoIma;
    /**
     * Holds the pending logo request; the image is loaded into logoIma only when getView runs.
     */
    private BImageRequestBuilder logoImaLoader;

    /**
     * 文案左边距为图片宽度
     */
    private int textMargin = 0;

    @Override
    public BannerViewRender size(int viewWidth, int viewHeight) {
        // This only stores the size. It reaches the container's layout params when image, video or
        // text calls resizeView, so call size before those.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        return this;
    }

    @Override
    public BannerViewRender image(Context context, List<String> imgUrls, int originWidth, int originHeight, int viewFlat, int aspectFit, int cornerRadius) {
        image(context, imgUrls, originWidth, originHeight, viewFlat, aspectFit, cornerRadius, true);
        return this;
    }

    @Override
    public BannerViewRender image(Context context, List<String> imgUrls, int originWidth, int originHeight, int viewFlat, int aspectFit,
                                  int cornerRadius, boolean autoLoadImage) {
        initView(context);
        mediaViewRender = new SimpleMediaViewRender()
                .image(context, imgUrls, originWidth, originHeight, viewFlat, aspectFit, 0, autoLoadImage);
        // The media's rendered width becomes the text's left offset, which keeps the title and
        // description clear of the image.
        textMargin = mediaViewRender.getRenderWidth();
        this.mediaView = mediaViewRender.getView();
        resizeView(viewWidth, viewHeight);
        return this;
    }

    @Override
    public BannerViewRender startLoadImage() {
        mediaViewRender.startLoadImage();
        return this;
    }

    @Override
    public BannerViewRender text(Context context, String title, String desc) {
        initView(context);
        // When only one of title and desc is non-empty, it is copied into the other, so both lines
        // show it. For example, title "Sale" with an empty desc gives two "Sale" lines.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            desc = title;
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            title = desc;
        }
        // These views are only created here; getView adds them to the container.
        if (!TextUtils.isEmpty(title)) {
            titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleTv.setTextColor(Color.parseColor("#FF333333"));
            titleTv.setGravity(Gravity.CENTER_VERTICAL);
            titleTv.setMaxLines(1);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (!TextUtils.isEmpty(desc)) {
            descTv = new TextView(context);
            descTv.setText(desc);
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            descTv.setTextColor(Color.parseColor("#99333333"));
            descTv.setGravity(Gravity.CENTER_VERTICAL);
            descTv.setMaxLines(1);
            descTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        resizeView(viewWidth, viewHeight);
        return this;
    }

    @Override
    public BannerViewRender creativeBtnStyle(int btnStyle, @CreativeType int creativeType) {
        String defalutTxt = null;
        switch (creativeType) {
            case CreativeType.LAND_PAGE:
                defalutTxt = context.getResources().getString(R.string.bads_createive_btn_text_land_page);
                break;
            case CreativeType.DOWNLOAD:
                defalutTxt = context.getResources().getString(R.string.bads_createive_btn_text_download);
                break;
            case CreativeType.DEEP_LINK:
                defalutTxt = context.getResources().getString(R.string.bads_createive_btn_text_deeplink);
                break;
            // Any creativeType outside the three known codes falls back to the landing-page text.
            default:
                defalutTxt = context.getResources().getString(R.string.bads_createive_btn_text_land_page);
                break;
        }
        return creativeBtnStyle(btnStyle, defalutTxt);
    }

    @Override
    public BannerViewRender creativeBtnStyle(int btnStyle, String btnStr) {
        // A non-positive or too-large btnStyle leaves the button unset.
        if (btnStyle <= 0 || btnStyle > CREATIVE_BTN_STYLE_COLORS.size() + 1) {
            return this;
        }
        String colorStr = null;
        // Style 1 draws a new random colour on every call.
        if (btnStyle == 1) {
            colorStr = CREATIVE_BTN_STYLE_COLORS.get(new Random().nextInt(CREATIVE_BTN_STYLE_COLORS.size()));
        } else {
            colorStr = CREATIVE_BTN_STYLE_COLORS.get((btnStyle - 1) % CREATIVE_BTN_STYLE_COLORS.size());
        }
        // Empty text, or text longer than four characters, is replaced with the landing-page
        // label.
        if (TextUtils.isEmpty(btnStr) || btnStr.length() > 4) {
            btnStr = context.getResources().getString(R.string.bads_createive_btn_text_land_page);
        }
        // Each call builds a new button and replaces any earlier one.
        creativeBtn = new TextView(context);
        creativeBtn.setText(btnStr);
        creativeBtn.setTextColor(Color.WHITE);
        creativeBtn.setGravity(Gravity.CENTER);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // The radius uses viewHeight, so size must already be set when this runs.
        backgroundDrawable.setCornerRadius(viewHeight / 2F);
        backgroundDrawable.setColor(Color.parseColor(colorStr));
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        creativeBtn.setBackground(backgroundDrawable);

        return this;
    }

    @Override
    public int getRenderWidth() {
        return viewWidth;
    }

    @Override
    public int getRenderHeight() {
        return viewHeight;
    }

    /**
     * image or video must have been called first, since mediaViewRender is null until then.
     */
    @Override
    public int getVideoWidth() {
        return mediaViewRender.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaViewRender.getVideoHeight();
    }

    @Override
    public BannerViewRender video(Context context, View videoView, int originWidth, int originHeight, int viewFlat, int aspectFit) {
        initView(context);
        mediaViewRender = new SimpleMediaViewRender()
                .video(context, videoView, originWidth, originHeight, viewFlat, aspectFit);
        textMargin = mediaViewRender.getRenderWidth();
        this.mediaView = mediaViewRender.getView();
        resizeView(viewWidth, viewHeight);
        return this;
    }

    @Override
    public BannerViewRender logo(String imgPath, int imaWidth, int imaHeight, int imaGravity) {
        if (TextUtils.isEmpty(imgPath)) {
            return this;
        }
        // This uses the stored context, so an image, video or text call must come first.
        logoIma = new ImageView(context);
        logoIma.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This only builds the request; the actual load into logoIma happens in getView.
        logoImaLoader = BImageLoader.with(context.getApplicationContext()).load(imgPath).override(imaWidth, imaHeight);
        this.logoImaGravity = imaGravity;
        return this;
    }

    @Override
    public BannerViewRender logo(Bitmap bm, int imaWidth, int imaHeight, int imaGravity) {
        if (bm == null) {
            return this;
        }
        logoIma = new ImageView(context);
        logoIma.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImaLoader = BImageLoader.with(context.getApplicationContext()).load(bm).override(imaWidth, imaHeight);
        this.logoImaGravity = imaGravity;
        return this;
    }

    @Override
    public ViewGroup getView() {
        // 文案左边距为图片距离文案距离
        int textLeftMargin = CommonUtil.dp2px(context, 10) + textMargin;
        // Children are added in drawing order: media, button, description, title, then logo, so
        // the logo is drawn over the rest.
        if (mediaView != null && mediaViewRender != null) {
            if (mediaViewRender.isVideo()) {
                mediaView.setBackgroundColor(context.getResources().getColor(R.color.common_color_black_60_percent));
            }
            renderView.addView(mediaView);
        }
        // Without a button, the text stops 30dp from the right edge.
        int textRightMargin = CommonUtil.dp2px(context, 30);
        if (creativeBtn != null) {
            // Button geometry scales with the banner height. For a 50 px banner the button is 48
            // by 20 px, its right margin is 8 px and its text is 8 px, so the text stops 48 + 8 +
            // 8 = 64 px from the right.
            int creativeBtnWidth = (int) (viewHeight * 48F / 50);
            int creativeBtnHeight = (int) (creativeBtnWidth * 20F / 48);
            int creativeBtnRightMargin = (int) (creativeBtnHeight * 2F / 5);
            creativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight * 8F / 50);
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(creativeBtnWidth, creativeBtnHeight);
            btnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            btnParams.rightMargin = creativeBtnRightMargin;
            renderView.addView(creativeBtn, btnParams);
            textRightMargin = creativeBtnWidth + creativeBtnRightMargin + creativeBtnRightMargin;
        }
        int textHeight = viewHeight;
        // With a description the banner splits into two halves: the description takes the lower
        // half, and the title takes the upper half starting 6dp down. Without a description, the
        // title spans the full height.
        if (descTv != null) {
            textHeight = (int) (viewHeight * 1F / 2);
            FrameLayout.LayoutParams textDescParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight);
            textDescParams.leftMargin = textLeftMargin;
            textDescParams.topMargin = textHeight;
            textDescParams.rightMargin = textRightMargin;
            textDescParams.bottomMargin = CommonUtil.dp2px(context, 6);
            // Fixed ids let the title and description views be found inside the returned group.
            descTv.setId(R.id.bads_view_render_id_ad_desc);
            renderView.addView(descTv, textDescParams);
        }
        if (titleTv != null) {
            FrameLayout.LayoutParams textTitleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight);
            textTitleParams.leftMargin = textLeftMargin;
            textTitleParams.topMargin = CommonUtil.dp2px(context, 6);
            textTitleParams.rightMargin = textRightMargin;
            titleTv.setId(R.id.bads_view_render_id_ad_title);
            renderView.addView(titleTv, textTitleParams);
        }
        if (logoIma != null) {
            FrameLayout.LayoutParams imaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imaParams.gravity = logoImaGravity;
            // The logo request deferred from logo() starts here.
            logoImaLoader.into(logoIma);
            renderView.addView(logoIma, imaParams);
        }
        return renderView;
    }


    @Override
    public void destroyView() {
        // The renderer can be reused after this: with context and renderView both null, the next
        // initView creates a new container.
        try {
            BAdsLog.i(TAG + "destroy view");
            if (renderView != null) {
                renderView.removeAllViews();
                renderView = null;
            }
            context = null;
        } catch (Exception ex) {
            BAdsLog.e(TAG + "destroyView exception:", ex);
        }
    }

    private void initView(Context context) {
        // A new container is made only when the context or the container is missing. Otherwise the
        // first context is kept and a different one passed in is ignored.
        if (this.context == null || renderView == null) {
            this.context = context;
            renderView = new FrameLayout(context);
            renderView.setBackgroundColor(Color.WHITE);
        }
        // Every image, video or text call clears the container, even though nothing is added back
        // until getView.
        renderView.removeAllViews();
    }

    private void resizeView(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Existing layout params are updated in place rather than replaced, so a params object of
        // another type already on the view keeps its type.
        ViewGroup.LayoutParams params = renderView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        } else {
            params.width = viewWidth;
            params.height = viewHeight;
        }

        renderView.setLayoutParams(params);
    }
}
