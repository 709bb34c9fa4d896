package com.garsavik.sdk.a.exp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garsavik.foundation.util.SPUtil;
import com.garsavik.sdk.a.exp.api.biz.ExpConfigBiz;
import com.garsavik.sdk.a.exp.api.biz.ExpRandomBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The variant a key reads from the device's cached values and the key's cached config. */
@RunWith(RobolectricTestRunner.class)
public class ExpVariantRuleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String variant(String config) {
        SPUtil.setParam(context, ExpConfigBiz.EXP_CONFIG_PREFIX + "k", config);
        return ExpSDK.getInstance().getExpConfigTypeByExpKey(context, "k");
    }

    @Test
    public void theFirstWAtOrAboveTheValueGivesTheVariantElseDefault() {
        SPUtil.setParam(context, ExpRandomBiz.EXP_RANDOM_CACHE_KEY, "{\"exp1\":90,\"exp2\":0}");
        // the w are sorted first; a value equal to a w falls in it
        assertEquals("B", variant("{\"expKey\":\"k\",\"expP\":\"exp1\",\"configs\":[{\"w\":100,\"type\":\"C\"},{\"w\":90,\"type\":\"B\"},{\"w\":50,\"type\":\"A\"}]}"));
        // a value above every w
        assertEquals("default", variant("{\"expKey\":\"k\",\"expP\":\"exp1\",\"configs\":[{\"w\":80,\"type\":\"A\"}]}"));
        // a value outside 1..100
        assertEquals("default", variant("{\"expKey\":\"k\",\"expP\":\"exp2\",\"configs\":[{\"w\":100,\"type\":\"A\"}]}"));
        // no config for the key
        assertEquals("default", variant(""));
    }
}
