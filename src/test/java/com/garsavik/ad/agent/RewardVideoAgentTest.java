package com.garsavik.ad.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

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
public class RewardVideoAgentTest {
    private Activity activity;
    private Object shipped;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shipped = configField().get(ConfigManager.getInstance(activity));
        configField().set(ConfigManager.getInstance(activity), ConfigData.create("{\"ad\":{\"reward\":{\"network\":"
                + "[{\"p\":\"tt\",\"appid\":\"a\",\"placementid\":\"tt_reward\",\"w\":1}]}},\"fea\":{}}"));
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
    public void cachesAVideoThenShowsItAndRewardsWhenItEnds() {
        RewardVideoAgent agent = new RewardVideoAgent(RewardVideoAgent.VERTICAL, activity);
        agent.registerLoadObserver(new RewardVideoLoadObserver() {
            @Override
            public void onLoadSuccess() {
                events.add("cached");
            }
        });
        agent.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cached", events.get(0));
        events.clear();

        RewardVideoAd ad = agent.fetchOne();
        assertNotNull(ad);
        agent.showReward(ad, new RewardVideoAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onError() { events.add("error"); }
            @Override public boolean openDeepLink(String url) { return false; }
            @Override public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                events.add("reward:" + rewardVerify);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals("[show, complete, reward:true, close]", events.toString());
    }
}
