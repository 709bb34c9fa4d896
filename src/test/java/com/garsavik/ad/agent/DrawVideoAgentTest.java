/*
 * Checks DrawVideoAgent's cache under a one-network config: a load fills the cache, showing an ad
 * adds its view to the given page and starts the next load, and a load with an empty placement id
 * reports one error. Each agent call replaces the config before building the agent, and every
 * listener callback is recorded in events in order. The main looper is idled after each step so
 * posted load and render callbacks run before the checks.
 */
package com.garsavik.ad.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.garsavik.ad.AdConfigBase;
import com.garsavik.foundation.config.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAgentTest extends AdConfigBase {
    /**
     * Listener callbacks in call order, compared as a list string such as "[show]".
     */
    private final List<String> events = new ArrayList<>();

    private DrawVideoAgent agent(String placementId) throws Exception {
        // Only the placement id varies; an empty one makes the load fail, as the second half of
        // the test shows.
        setConfig(ConfigData.create("{\"ad\":{\"draw_video\":{\"network\":"
                + "[{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"" + placementId + "\",\"w\":1}]}},\"fea\":{}}"));
        return new DrawVideoAgent(activity, new DrawVideoAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdVideoComplete() { events.add("complete"); }
            @Override public void onAdDismissed() { events.add("dismissed"); }
            @Override public void onError(int code, String msg) { events.add("error"); }
        });
    }

    @Test
    public void cachesADrawVideoShowsItInThePageAndReportsAFailedLoadOnce() throws Exception {
        DrawVideoAgent agent = agent("tt_draw");
        agent.loadDrawVideoAd();
        // Runs the callbacks the load posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, agent.getDrawVideoSize());
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        agent.showDrawVideoView(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        assertEquals(1, page.getChildCount());
        // a rendered ad asks for the next one at once
        assertEquals(2, agent.getDrawVideoSize());
        // the next page shows the next ad, not the one already on the first page
        FrameLayout next = new FrameLayout(activity);
        agent.showDrawVideoView(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, next.getChildCount());
        // The first page keeps its own view when the next ad is shown elsewhere.
        assertEquals(1, page.getChildCount());

        // no fill: one error; showing with nothing cached adds none
        events.clear();
        // events was cleared just before, so only this agent's callbacks are counted.
        agent = agent("");
        agent.loadDrawVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        agent.showDrawVideoView(new FrameLayout(activity));
        // Showing with an empty cache adds no event beyond the one load error.
        assertEquals("[error]", events.toString());
        assertEquals(0, agent.getDrawVideoSize());
    }
}
