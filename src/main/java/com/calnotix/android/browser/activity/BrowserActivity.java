/*
 * Activity whose back press calls finish(true), which in this class has an empty body.
 */
package com.calnotix.android.browser.activity;

import android.app.Activity;

public class BrowserActivity extends Activity {

    public static final String REQUEST_ID = "requestId";

    @Override
    public void onBackPressed() {
        this.finish(true);
    }

    public void finish(final boolean isFromBack) {
    }

}
