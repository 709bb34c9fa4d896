/*
 * Checks the gates in RateAppSdk.showRateDialog: init(false) blocks it, the manufacturer must be
 * one the config's fea section allows, and the dialog shows at most once. The test swaps
 * ConfigManager's private mConfigData by reflection for a config with RateShowMi set, and puts the
 * shipped value back in finally so other tests see the normal config.
 */
package com.garsavik.foundation.rateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.config.ConfigManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppSdkTest {

    @Test
    public void theRateDialogShowsOnceOnABrandTheConfigAllowsAndRateOpensTheMarket() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field config = ConfigManager.class.getDeclaredField("mConfigData");
        config.setAccessible(true);
        Object shipped = config.get(ConfigManager.getInstance(activity));
        try {
            // With only RateShowMi set in fea, Xiaomi passes the brand check below and OPPO does
            // not.
            config.set(ConfigManager.getInstance(activity), ConfigData.create("{\"ad\":{},\"fea\":{\"RateShowMi\":\"1\"}}"));
            // the player's ad-safe gate
            RateAppSdk.init(false);
            // Xiaomi here, so the false result comes from init(false) alone and not from the
            // brand.
            ShadowBuild.setManufacturer("Xiaomi");
            assertFalse(RateAppSdk.showRateDialog(activity, 1, null));
            RateAppSdk.init(true);
            // a brand the config doesn't allow
            ShadowBuild.setManufacturer("OPPO");
            assertFalse(RateAppSdk.showRateDialog(activity, 1, null));

            ShadowBuild.setManufacturer("Xiaomi");
            assertTrue(RateAppSdk.showRateDialog(activity, 1, null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The right button starts the market intent for the app's package and closes the
            // dialog.
            dialog.findViewById(com.garsavik.foundation.R.id.right).performClick();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.garsavik.beilehu.android", market.getDataString());
            assertFalse(dialog.isShowing());

            // at most once per install
            assertFalse(RateAppSdk.showRateDialog(activity, 3, null));
        } finally {
            config.set(ConfigManager.getInstance(activity), shipped);
        }
    }
}
