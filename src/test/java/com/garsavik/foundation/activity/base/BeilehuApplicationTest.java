/*
 * Checks that the manifest's application class starts and that its shipped config is loaded. It
 * compares one value through the config, the ad manager and the ad-network helpers. Start-up must
 * already have seeded the banner safe time.
 */
package com.garsavik.foundation.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.NetworkType;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeilehuApplicationTest {

    @Test
    public void theManifestsApplicationStartsAndTheShippedConfigIsLoaded() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BeilehuApplication);
        // The same object is reachable through both static accessors, so code using either sees
        // this application.
        assertSame(app, BeilehuApplication.instance());
        assertSame(app, BaseApplication.getContext());
        // start-up seeded the ad safe periods
        assertTrue((long) SPUtil.getParam(app, "bannerSafeTime", -1L) > 0);

        ConfigManager config = ConfigManager.getInstance(app);
        // The config keeps the value as a string; AdManager reads it back as an int.
        assertEquals("5000", config.getConfigParams("SplashJumpMs"));
        assertEquals(5000, AdManager.getInstance().getSplashJumpMs(app));
        assertNotNull(config.getPayConfig().optJSONObject("vip"));
        JSONObject banner = AdNetworkUtils.getAdJSONObject(app, "banner");
        // From a preferred list holding only TT, the valid network at index 0 is TT, so the banner
        // config allows it.
        assertEquals(NetworkType.NetworkTT, AdNetworkUtils.getValidNetWork(
                AdNetworkUtils.getPrimaryNetworkList(app, banner, "banner",
                        java.util.Collections.singletonList(NetworkType.NetworkTT)), 0).networkType);
    }
}
