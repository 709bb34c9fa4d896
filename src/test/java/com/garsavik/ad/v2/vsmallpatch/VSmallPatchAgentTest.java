package com.garsavik.ad.v2.vsmallpatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.garsavik.ad.v2.vsmallpatch.agent.VSmallPatchAgent;
import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.config.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSmallPatchAgentTest {
    private Activity activity;
    private Object shipped;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shipped = configField().get(ConfigManager.getInstance(activity));
    }

    @After
    public void tearDown() throws Exception {
        configField().set(ConfigManager.getInstance(activity), shipped);
    }

    private static Field configField() throws Exception {
        Field f = ConfigManager.class.getDeclaredField("mConfigData");
        f.setAccessible(true);
        return f;
    }

    @Test
    public void showsAKuaishouSmallPatchOnceTheIntervalIsReached() throws Exception {
        configField().set(ConfigManager.getInstance(activity), ConfigData.create("{\"ad\":{\"vsmall_patch\":{\"network\":"
                + "[{\"p\":\"ksxxl\",\"appid\":\"a\",\"placementid\":\"7\",\"w\":1,\"duration\":5,\"interval\":1}]}},\"fea\":{}}"));
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        VSmallPatchAgent agent = new VSmallPatchAgent(activity, parent, new VSmallPatchAdListener() {
            @Override public void onVSmallPatchAdLoaded() { events.add("loaded"); }
            @Override public void onVSmallPatchAdRequest() { events.add("request"); }
            @Override public void onVSmallPatchAdShow() { events.add("show"); }
            @Override public void onVSmallPatchAdError() { events.add("error"); }
            @Override public void onVSmallPatchAdClick() { events.add("click"); }
            @Override public void onDismiss() { events.add("dismiss"); }
        });
        // the first call only counts towards the network's interval
        agent.loadVSmallPatchAd();
        assertEquals("[error]", events.toString());
        agent.loadVSmallPatchAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error, request, loaded, show]", events.toString());
    }
}
