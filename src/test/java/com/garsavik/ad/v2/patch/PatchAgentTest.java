package com.garsavik.ad.v2.patch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.garsavik.ad.v2.patch.agent.PatchAgent;
import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.config.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatchAgentTest {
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

    private PatchAgent agent(String network, String fea) throws Exception {
        configField().set(ConfigManager.getInstance(activity), ConfigData.create(
                "{\"ad\":{\"patch\":{\"network\":[" + network + "]}},\"fea\":" + fea + "}"));
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        return new PatchAgent(activity, parent, new PatchAgentListener() {
            @Override public void onBack() { events.add("back"); }
            @Override public void onClickSkip() { events.add("skip"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdLoad() { events.add("load"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdFailed(String msg) { events.add("failed:" + msg); }
            @Override public void onTimeOut() { events.add("end"); }
        });
    }

    @Test
    public void showsCountsDownEndsAndThenWaitsForThePatchInterval() throws Exception {
        PatchAgent agent = agent("{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"tt_patch\",\"w\":1,\"duration\":5}",
                "{\"PatchInterval\":\"600\"}");
        agent.loadPatchAd(1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[load, show]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("[load, show, end]", events.toString());

        // AdManager's patch gate: the next patch waits PatchInterval seconds
        agent.loadPatchAd(1, 2);
        assertEquals("[load, show, end, failed:patch safe]", events.toString());
    }

    @Test
    public void skipsLoadsUntilTheNetworksIntervalIsReached() throws Exception {
        PatchAgent agent = agent("{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"tt_patch\",\"w\":1,\"duration\":5,\"interval\":2}",
                "{}");
        agent.loadPatchAd(1, 2);
        agent.loadPatchAd(1, 2);
        assertEquals("[failed:请求太频繁, failed:请求太频繁]", events.toString());
        agent.loadPatchAd(1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed:请求太频繁, failed:请求太频繁, load, show]", events.toString());
    }
}
