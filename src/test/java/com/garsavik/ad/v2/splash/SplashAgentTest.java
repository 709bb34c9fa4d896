package com.garsavik.ad.v2.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.ad.v2.splash.agent.SplashAgent;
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
public class SplashAgentTest {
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

    private void useSplashNetworks(String networks) throws Exception {
        configField().set(ConfigManager.getInstance(activity),
                ConfigData.create("{\"ad\":{\"splash\":{\"index\":0,\"network\":" + networks + "}},\"fea\":{}}"));
    }

    private SplashAgent start(ViewGroup container) {
        SplashAgent agent = new SplashAgent(activity, new SplashAgentListener() {
            @Override public void onSplashImp() { events.add("imp"); }
            @Override public void onSplashClick() { events.add("click"); }
            @Override public void onSplashError(String errMsg) { events.add("error:" + errMsg); }
            @Override public void onClickSkip() { events.add("clickSkip"); }
            @Override public void onAutoSkip() { events.add("autoSkip"); }
            @Override public void onSplashRequest() { events.add("request"); }
            @Override public void onSplashLoaded() { events.add("loaded"); }
        });
        agent.loadSplash("cold", "splash", container, 1080, 1600);
        return agent;
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1600));
        return container;
    }

    @Test
    public void failingNetworkFallsBackToTheNextWhichShowsAndEnds() throws Exception {
        // the weights make the agent pick the first network (all but surely); it has no
        // placement, so its SDK answers no-fill
        useSplashNetworks("[{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"\",\"w\":1000000,\"tmo\":30},"
                + "{\"p\":\"gdt\",\"appid\":\"a\",\"placementid\":\"gdt_splash\",\"w\":1,\"tmo\":30}]");
        FrameLayout container = container();
        activity.setContentView(container);
        start(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[request, request, loaded, imp]", events.toString());
        assertEquals("gdt_splash", ((TextView) container.getChildAt(0)).getText().toString());

        // the shown ad ends by itself; the load timeout no longer fires after the impression
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals("[request, request, loaded, imp, autoSkip]", events.toString());
    }

    @Test
    public void givesUpAtTheTimeoutWhenTheAdNeverShows() throws Exception {
        useSplashNetworks("[{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"tt_splash\",\"w\":1,\"tmo\":20}]");
        // loaded into a container that is not on screen, so no impression comes
        start(container());
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertEquals("[request, loaded]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals("[request, loaded, error:request time out]", events.toString());
    }

    @Test
    public void reportsAnErrorWhenEveryNetworkFails() throws Exception {
        useSplashNetworks("[{\"p\":\"ks\",\"appid\":\"a\",\"placementid\":\"0\",\"w\":1}]");
        start(container());
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("request", events.get(0));
        assertTrue(events.get(1).startsWith("error:"));
        assertFalse(events.contains("imp"));
        assertEquals(2, events.size());
    }
}
