/*
 * Checks PauseAgent falling back from a network with an empty placement id to the next one,
 * showing the pause ad in the given container, and closing it. The first entry weighs 1000000
 * against 1, so it is the one that fails. Only the show callback is expected: onAdLoaded and
 * onAdError are not reported along this path.
 */
package com.garsavik.ad.v2.pause;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdConfigBase;
import com.garsavik.ad.v2.pause.agent.PauseAgent;
import com.garsavik.foundation.config.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseAgentTest extends AdConfigBase {
    /**
     * Listener callbacks in call order, compared as a list string.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void fallsBackToTheNextNetworkShowsAndCloses() throws Exception {
        setConfig(ConfigData.create("{\"ad\":{\"pause\":{\"network\":["
                + "{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"\",\"w\":1000000},"
                + "{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"tt_pause\",\"w\":1}]}},\"fea\":{}}"));
        RelativeLayout adView = new RelativeLayout(activity);
        activity.setContentView(adView);
        PauseAgent agent = new PauseAgent(activity, adView, new PauseAgentListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdError(int code, String msg) { events.add("error:" + msg); }
        });
        agent.loadPauseAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The first network's failure reaches the listener as no error event.
        assertEquals("[show]", events.toString());
        // The pause ad is added to adView as its single child.
        assertEquals(1, adView.getChildCount());

        // the close icon sits last in the ad view; closing empties the container
        ViewGroup pause = (ViewGroup) adView.getChildAt(0);
        // The close icon is the pause view's last child; clicking it removes the pause view from
        // adView, leaving no children.
        pause.getChildAt(pause.getChildCount() - 1).performClick();
        assertEquals(0, adView.getChildCount());
    }
}
