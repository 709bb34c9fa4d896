/*
 * Entry activity for incoming deep-link intents. It derives a source code from the URL text and
 * starts the home screen first when that screen is flagged destroyed. It then hands the URL to
 * RouterUtils and finishes, so the routed screen opens above home.
 */
package com.garsavik.foundation.activity.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.CashiSource;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.home.PadSongHomeActivity;

public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_filter);
        Intent intent = getIntent();
        String dataString = intent.getDataString();
        int resultSource = 0;
        // The check uses contains, not path equality, so the path text matches anywhere in the
        // URL. Any other URL keeps source 0.
        if (dataString.contains(RouterConstant.VIEW_BLH_CASHIER)) {
            resultSource = CashiSource.DEEPLINK;
        } else if (dataString.contains(RouterConstant.VIEW_LOGIN)) {
            resultSource = RouterConstant.EXTRA_LOGIN;
        }

        // Starting home first puts it under the routed screen. When home already exists, only the
        // routing call runs.
        if (Constant.DEVICE_IS_PAD && PadSongHomeActivity.isDestory) {
            startActivity(new Intent(this, PadSongHomeActivity.class));
            RouterUtils.openRouterUrl(this, dataString, null, resultSource);
        } else if (!Constant.DEVICE_IS_PAD && HomeActivity.isDestory) {
            startActivity(new Intent(this, HomeActivity.class));
            RouterUtils.openRouterUrl(this, dataString, null, resultSource);
        } else {
            RouterUtils.openRouterUrl(this, dataString, null, resultSource);
        }

        // The activity finishes whatever the routing outcome.
        finish();
    }

}
