/*
 * Base screen for secondary pages that have a status-bar spacer, a header, a back button, an edit
 * button and a title. onCreate injects the views, makes the system bars translucent, colors the
 * spacer and the header, and sizes the spacer to the platform's status bar height. Each onResume
 * reapplies a transparent status bar with dark icons, and back navigation finishes the screen with
 * a slide-out animation.
 */
package com.garsavik.foundation.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.ViewUtils;
import com.garsavik.foundation.util.Log;
import com.garsavik.foundation.view.YouYuanTextView;
import com.vivo.mobad.R;

public class SecondaryBaseActivity extends Activity {

    protected RelativeLayout statusBar;
    protected RelativeLayout header;

    protected ImageButton backButton;
    protected TextView title;
    protected YouYuanTextView editButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar style comes back after another screen has changed it.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the lookups below so that they find the activity's views.
        ViewUtils.inject(this);

        // These flags let content draw behind the system bars, which is why the status-bar spacer
        // is sized below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        backButton = (ImageButton) findViewById(com.garsavik.beilehu.android.R.id.back_btn);
        editButton = (YouYuanTextView) findViewById(com.garsavik.beilehu.android.R.id.edit_btn);
        title = (TextView) findViewById(com.garsavik.beilehu.android.R.id.actionbar_title);
        statusBar = (RelativeLayout) findViewById(com.garsavik.beilehu.android.R.id.statusbar);
        statusBar.setBackgroundResource(com.garsavik.beilehu.android.R.color.headerColor);

        int statusBarHeight = getStatusBarHeight();
        // With a result of 0 the spacer keeps its height from the layout.
        if (statusBarHeight > 0) {
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        
        header = (RelativeLayout) findViewById(com.garsavik.beilehu.android.R.id.header);
        header.setBackgroundResource(com.garsavik.beilehu.android.R.color.headerColor);

        // The translucent status bar flag exists only from KitKat onward, so on older systems the
        // spacer would only add a gap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the back button acts; other header views are logged and ignored.
     */
    public void onActionBarClick(View view) {
        Log.d("" + "onActionBarClick " + view + "  " + backButton);
        if (view == backButton) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // 0 means no entering animation; the leaving screen slides out.
        overridePendingTransition(0, com.garsavik.beilehu.android.R.anim.slide_left_out);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension and returns its pixel size, or 0 when
     * the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
