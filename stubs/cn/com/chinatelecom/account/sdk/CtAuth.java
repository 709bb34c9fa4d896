// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account): no carrier network here, so it answers unavailable.
package cn.com.chinatelecom.account.sdk;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
    }
}
