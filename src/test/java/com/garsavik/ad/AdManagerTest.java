/*
 * Checks AdManager's gates against config and stored start times: the splash, banner and
 * interaction safe periods, the review flag, the patch interval and the delay getters with their
 * defaults. setUp saves ConfigManager's parsed config by reflection and tearDown puts it back, so
 * a config swapped in by useFea lasts for one test only. Start times are written straight into
 * SPUtil preferences, which moves time forward without waiting.
 */
package com.garsavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.SPUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * One minute in milliseconds, used to backdate the stored start times.
     */
    private static final long MIN = 60 * 1000L;
    private Context app;
    private AdManager ad;
    /**
     * ConfigManager's config as it was before the test, restored in tearDown.
     */
    private Object shipped;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ad = AdManager.getInstance();
        // Read before any step of the test changes the config, so tearDown can put back exactly
        // this object.
        shipped = configField().get(ConfigManager.getInstance(app));
    }

    @After
    public void tearDown() throws Exception {
        configField().set(ConfigManager.getInstance(app), shipped);
    }

    /**
     * Reflection handle on ConfigManager's private mConfigData field; setAccessible lets the test
     * read and replace it.
     */
    private static Field configField() throws Exception {
        Field f = ConfigManager.class.getDeclaredField("mConfigData");
        f.setAccessible(true);
        return f;
    }

    /**
     * Builds a config with an empty ad section and the given fea object; the text is spliced in
     * unquoted, so it must already be JSON, such as {"InReview":"1"}.
     */
    private void useFea(String fea) throws Exception {
        configField().set(ConfigManager.getInstance(app), ConfigData.create("{\"ad\":{},\"fea\":" + fea + "}"));
    }

    @Test
    public void safePeriodsCountFromTheStartAndLatchOncePassed() throws Exception {
        // the shipped config: splash 20 min, banner 0, interaction 3 days; initSafeTime ran at start
        assertFalse(ad.showSplash());
        // A banner safe period of 0 passes at once, and the pass is stored as bannerSafe=true.
        assertTrue(ad.showBanner());
        assertTrue((boolean) SPUtil.getParam(app, "bannerSafe", false));
        assertFalse(ad.showInteraction());

        long now = System.currentTimeMillis();
        // 21 minutes back is past the 20-minute splash period, while 4319 minutes is one short of
        // 3 days (3 * 24 * 60 = 4320), so interaction stays blocked.
        SPUtil.setParam(app, "splashSafeTime", now - 21 * MIN);
        SPUtil.setParam(app, "interactionSafeTime", now - 4319 * MIN);
        assertTrue(ad.showSplash());
        assertFalse(ad.showInteraction());
        // latched: a later start time no longer matters
        SPUtil.setParam(app, "splashSafeTime", now);
        assertTrue(ad.showSplash());

        // initSafeTime keeps an existing start
        long banner = (long) SPUtil.getParam(app, "bannerSafeTime", -1L);
        // Calling initSafeTime again must leave the stored banner start time as it was.
        ad.initSafeTime(app);
        assertEquals(banner, (long) (Long) SPUtil.getParam(app, "bannerSafeTime", -1L));
    }

    @Test
    public void inReviewHidesSplashBannerAndRewardButNotInteraction() throws Exception {
        // 5000 minutes back clears both the 20-minute splash and the 3-day interaction periods, so
        // only the review flag decides.
        long old = System.currentTimeMillis() - 5000 * MIN;
        SPUtil.setParam(app, "splashSafeTime", old);
        SPUtil.setParam(app, "interactionSafeTime", old);
        useFea("{\"InReview\":\"1\"}");
        assertFalse(ad.showSplash());
        assertFalse(ad.showBanner());
        assertFalse(ad.showReward());
        // InReview does not block the interaction ad.
        assertTrue(ad.showInteraction());
        useFea("{\"InReview\":\"0\"}");
        assertTrue(ad.showSplash());
        assertTrue(ad.showReward());
    }

    @Test
    public void patchIntervalRestartsOnEveryPass() throws Exception {
        // PatchInterval is in seconds: the first call passes and restarts the clock, the second
        // falls inside the 30 s.
        useFea("{\"PatchInterval\":\"30\"}");
        assertTrue(ad.patchSafe());
        assertFalse(ad.patchSafe());
        // 31000 ms back is 31 s, one second past the interval.
        SPUtil.setParam(app, "patchSafeTime", System.currentTimeMillis() - 31000L);
        assertTrue(ad.patchSafe());
        assertFalse(ad.patchSafe());
    }

    @Test
    public void delaysFallBackToTheirDefaultsOnBadValues() throws Exception {
        // Results: SplashJumpMs "abc" gives 5500, BannerDelay -2 gives 5, PatchDelay -1 gives 0,
        // CornerDelay 7 is kept, and the absent splash interval gives 60.
        useFea("{\"SplashJumpMs\":\"abc\",\"BannerDelay\":\"-2\",\"PatchDelay\":\"-1\",\"CornerDelay\":\"7\"}");
        assertEquals(5500, ad.getSplashJumpMs(app));
        assertEquals(5, ad.getBannerDelaySeconds());
        assertEquals(0, ad.getPatchDelaySeconds());
        assertEquals(7, ad.getCornerDelaySeconds());
        assertEquals(60, ad.getSplashIntervalSeconds());
    }
}
