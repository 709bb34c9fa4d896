package com.garsavik.sdk.a.ads.core.render.banner;

import android.content.Context;

import com.garsavik.sdk.a.ads.core.render.BaseViewRender;

import java.util.Arrays;
import java.util.List;

/**
 * banner view 渲染接口
 */
public interface BannerViewRender extends BaseViewRender<BannerViewRender> {
    /**
     * 广告创意按钮的颜色
     */
    List<String> CREATIVE_BTN_STYLE_COLORS = Arrays.asList(
            "#F9734D", "#4D52F9", "#FDB234", "#80000000");

    BannerViewRender size(int viewWidth, int viewHeight);

    BannerViewRender text(Context context, String title, String desc);

    /**
     * btnStyle chooses the button colour: 1 picks a random colour, any other value uses index btnStyle - 1, with 5 wrapping to 0.
     */
    BannerViewRender creativeBtnStyle(int btnStyle, String btnStr);

    /**
     * Uses the default button text for the given creative type.
     */
    BannerViewRender creativeBtnStyle(int btnStyle, @CreativeType int creativeType);
}
