package com.garsavik.ad;

import android.app.Activity;

import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.config.ConfigManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Shared setup of the ad tests: an Activity, and ConfigManager's config saved before and put back after each test. */
public abstract class AdConfigBase {
    protected Activity activity;
    private Object shipped;

    @Before
    public void setUpActivityAndConfig() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shipped = configField().get(ConfigManager.getInstance(activity));
    }

    @After
    public void restoreConfig() throws Exception {
        configField().set(ConfigManager.getInstance(activity), shipped);
    }

    /** Sets the ad config the test runs under. */
    protected void setConfig(ConfigData data) throws Exception {
        configField().set(ConfigManager.getInstance(activity), data);
    }

    private static Field configField() throws Exception {
        Field f = ConfigManager.class.getDeclaredField("mConfigData");
        f.setAccessible(true);
        return f;
    }
}
