package com.garsavik.ad.v2.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.ad.Network;
import com.garsavik.ad.R;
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
public class BannerLoaderTest {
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

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private BannerLoader start(String gvi) throws Exception {
        configField().set(ConfigManager.getInstance(activity), ConfigData.create("{\"ad\":{\"banner\":{\"network\":"
                + "[{\"p\":\"ttxxl\",\"appid\":\"a\",\"placementid\":\"tt_banner\",\"w\":1,\"duration\":30,\"gvi\":" + gvi + "}]}},\"fea\":{}}"));
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        BannerLoader loader = new BannerLoader(activity, parent);
        loader.setBannerListener(new BannerAdListener() {
            @Override public void onBannerLoaded(Network network) { events.add("loaded:" + network.placementId); }
            @Override public void onBannerFailed(Network network, String errorMsg) { events.add("failed"); }
            @Override public void onBannerRequest(Network network) { events.add("request"); }
            @Override public void onBannerClick(Network network) { events.add("click"); }
            @Override public void onBannerShow(Network network) { events.add("show"); }
            @Override public void onSwitchAd() { events.add("switch"); }
            @Override public void onClickClose() { events.add("close"); }
            @Override public void onBannerDestroy(Network network) { }
            @Override public void onBannerPlusLoaded(Network network) { }
            @Override public void onBannerPlusFailed(Network network, String errorMsg) { }
            @Override public void onBannerPlusRequest(Network network) { }
            @Override public void onBannerPlusClick(Network network) { }
            @Override public void onBannerPlusShow(Network network) { }
            @Override public void onBannerPlusDestroy(Network network) { }
            @Override public void onClickGoVip() { events.add("goVip"); }
        });
        loader.start(false);
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void showsGoVipRotatesAfterTheDurationAndCloses() throws Exception {
        start("1");
        assertEquals("[request, loaded:tt_banner, show]", events.toString());
        View root = activity.findViewById(android.R.id.content);
        assertEquals("tt_banner", find(root, TextView.class, new ArrayList<TextView>()).get(0).getText().toString());
        View goVip = root.findViewById(R.id.banner_go_vip_ima);
        assertNotNull(goVip);
        goVip.performClick();

        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals("[request, loaded:tt_banner, show, goVip, switch, request, loaded:tt_banner, show]", events.toString());

        ImageView close = null;
        for (ImageView v : find(root, ImageView.class, new ArrayList<ImageView>())) {
            if (v.getId() != R.id.banner_go_vip_ima) close = v;
        }
        close.performClick();
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void noGoVipImageUnlessTheNetworkAsksForIt() throws Exception {
        start("0");
        assertEquals("[request, loaded:tt_banner, show]", events.toString());
        assertNull(activity.findViewById(R.id.banner_go_vip_ima));
    }
}
