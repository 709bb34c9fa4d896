package com.garsavik.foundation.activity.home.song;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsavik.foundation.util.Logger;

/*
 * 这个PageTransformer主要是滑动过程中动态改变view的状态
 * 我们这里改变的是缩放Scale和透明度Alpha
 */
public class GalleryTransformer implements ViewPager.PageTransformer {
    //最小缩放比例
    private static final float MIN_SCALE = 0.7F;
    //最大Alpha值
    private static final float MAX_ALPHA = 1.0F;


    @Override
    public void transformPage(View page, float position) {
        Logger.i("XXXXX", position + "");
        if (position < -1 || position > 1) {
            // page不在可见范围时，重置为默认的Alpha和Scale
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            //position在-1~0的时候，根据position设置alpha
            if (position <= 0) {
                page.setAlpha(MAX_ALPHA + (position + 1) * MAX_ALPHA);
                //position在0~1的时候，根据position设置alpha
            } else {
                page.setAlpha(MAX_ALPHA + (1 - position) * MAX_ALPHA);
            }
            // Pages shrink as they leave the centre but never below MIN_SCALE. Position 0.2 gives
            // scale 0.8, and any offset of 0.3 or more gives 0.7, the same scale used for
            // off-screen pages.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

}
