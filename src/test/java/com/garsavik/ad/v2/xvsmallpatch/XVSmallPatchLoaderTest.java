/*
 * Runs XVSmallPatchLoader through a delayed start, a no-fill on the first network, a fallback to
 * the second, an impression and a close click. With fea.XVSmallPatchDelay set to 2, nothing is
 * reported one second in, and by three seconds both networks have been requested. The shown ad
 * adds one view to the parent, and its big close button reports close. The loader is destroyed at
 * the end.
 */
package com.garsavik.ad.v2.xvsmallpatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.garsavik.ad.AdConfigBase;
import com.garsavik.ad.R;
import com.garsavik.foundation.config.ConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XVSmallPatchLoaderTest extends AdConfigBase {
    private final List<String> events = new ArrayList<>();

    @Test
    public void waitsTheDelayFallsBackToTheNextNetworkShowsAndCloses() throws Exception {
        // the first network has no placement id (no fill), the second one fills
        setConfig(ConfigData.create("{\"ad\":{\"xvsmall_patch\":{\"network\":["
                + "{\"p\":\"ttxxl\",\"appid\":\"a\",\"placementid\":\"\",\"w\":1000000},"
                + "{\"p\":\"ksxxl\",\"appid\":\"a\",\"placementid\":\"7\",\"w\":1}]}},"
                + "\"fea\":{\"XVSmallPatchDelay\":\"2\"}}"));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        XVSmallPatchLoader loader = new XVSmallPatchLoader.Builder().build(activity, parent, new XVSmallPatchLoader.XVSmallPatchAdListener() {
            @Override public void onAdRequest() { events.add("request"); }
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(String msg) { events.add("failed:" + msg); }
            @Override public void onAdImp() { events.add("imp"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClickClose() { events.add("close"); }
        });
        // loadAd only schedules work: a full second passes with no callbacks at all.
        loader.loadAd();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("[]", events.toString());
        // By three seconds in total the delay has passed, and both requests, the load and the
        // impression have happened.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // the agent's failure is not passed on: the loader moves to the next network
        assertEquals("[request, request, loaded, imp]", events.toString());
        // Exactly one view was added to the parent for the shown ad.
        assertEquals(1, parent.getChildCount());
        parent.findViewById(R.id.xvsmall_patch_ad_big_close).performClick();
        assertEquals("[request, request, loaded, imp, close]", events.toString());
        // Called after the close; its effect is not asserted.
        loader.destroy();
    }
}
