/*
 * Checks that a vsmall_patch network with interval 1 is skipped on the first load and served on
 * the second. The listener records callbacks in events. The first loadVSmallPatchAd reports its
 * error at once, with no looper run. The second load needs the main looper idled before its
 * request, load and show arrive, in that order.
 */
package com.garsavik.ad.v2.vsmallpatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.garsavik.ad.v2.vsmallpatch.agent.VSmallPatchAgent;
import com.garsavik.ad.AdConfigBase;
import com.garsavik.foundation.config.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSmallPatchAgentTest extends AdConfigBase {
    private final List<String> events = new ArrayList<>();

    @Test
    public void showsAKuaishouSmallPatchOnceTheIntervalIsReached() throws Exception {
        setConfig(ConfigData.create("{\"ad\":{\"vsmall_patch\":{\"network\":"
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
        // The error arrives synchronously, while the interval has not yet been reached.
        assertEquals("[error]", events.toString());
        agent.loadVSmallPatchAd();
        // idle runs the posted request, load and show callbacks without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error, request, loaded, show]", events.toString());
    }
}
