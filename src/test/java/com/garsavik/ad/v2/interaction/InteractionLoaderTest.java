package com.garsavik.ad.v2.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.ad.AdConfigBase;
import com.garsavik.foundation.config.ConfigData;
import com.garsavik.foundation.util.InteractionAdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interstitial as InteractionAdUtil.startLoadAd starts it, once its gates have passed. */
@RunWith(RobolectricTestRunner.class)
public class InteractionLoaderTest extends AdConfigBase {
    private final List<String> events = new ArrayList<>();

    private InteractionLoader loader() {
        return new InteractionLoader.Builder().build(activity, new InteractionLoader.InteractionAdListener() {
            @Override public void onAdRequest() { events.add("request"); } // not sent on the TopOn path
            @Override public void onAdFailed(String message) { events.add("failed:" + message); }
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdImp() { events.add("imp"); }
            @Override public void onAdClickClose() { events.add("close"); }
        });
    }

    @Test
    public void showsClosesAndKeepsToItsFrequencyCap() throws Exception {
        setConfig(ConfigData.create("{\"ad\":{\"interaction\":{\"network\":"
                + "[{\"p\":\"topon\",\"appid\":\"a\",\"placementid\":\"tp_inter\",\"w\":1,\"intervalminutes\":30}]}},\"fea\":{}}"));
        loader().loadAd();
        // the load waits the InteractionDelay (5 s unless the config says otherwise)
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals("[]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("[loaded, imp]", events.toString());

        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("tp_inter", ad.getText().toString());
        ad.performClick();
        assertEquals("close", events.get(2));

        // shown less than intervalminutes ago: the next load is refused
        loader().loadAd();
        assertTrue(events.get(3).startsWith("failed:loadAd 太频繁了"));

        // the app's own start with no activities of its own to skip
        InteractionAdUtil.startLoadAd(activity, null);
    }
}
