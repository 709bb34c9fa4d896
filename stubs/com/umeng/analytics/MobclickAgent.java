// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): no analytics are
// collected or sent; each call returns at once.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable e) {
    }
}
