package com.garsavik.ad.v2.banner.animal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.widget.LinearLayout;

import com.garsavik.ad.v2.banner.BannerAdListener;

/**
 * Entrance animations of the banner layouts.
 */
public class AnimalShowAdUtil {
    private static final long DURATION_MS = 300;

    /**
     * Fades a newly shown banner layout in.
     */
    public static void animalShowBannerAd(Activity activity, LinearLayout bannerLayout) {
        if (activity == null || bannerLayout == null) return;
        ObjectAnimator.ofFloat(bannerLayout, "alpha", 0f, 1f).setDuration(DURATION_MS).start();
    }

    /**
     * Slides the banner plus layout along x from startOffset to endOffset, beside the main banner.
     */
    public static void animalShowBannerPlusAd(LinearLayout bannerPlusLayout, int startOffset, int endOffset,
                                              BannerAdListener bannerAdListener) {
        if (bannerPlusLayout == null) return;
        ObjectAnimator.ofFloat(bannerPlusLayout, "translationX", startOffset, endOffset).setDuration(DURATION_MS).start();
    }
}
