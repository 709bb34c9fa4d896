package com.garsavik.foundation.activity.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.util.ScreenMatchUtil;

/**
 * Base of the phone screens with the common toolbar: the status bar spacer, the toolbar with the
 * left and right images, the title and the right text. The screen's own layout
 * ({@link #getLayoutRes()}) goes under the toolbar. Clicks on the toolbar views reach
 * {@link #onActionBarClick(View)}. The older {@code SecondaryBaseActivity} does the same on its
 * own layouts.
 */
public abstract class SecondaryActivity extends BaseActivity {

    protected View statusBar;
    protected RelativeLayout toolBarLayout;
    protected TextView titleTv;
    protected TextView rightTv;
    protected ImageView leftIma;
    protected ImageView rightIma;
    protected ImageView rightDrawIma;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_layout);
        FrameLayout content = (FrameLayout) findViewById(R.id.secondary_content_layout);
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            LayoutInflater.from(this).inflate(layoutRes, content, true);
        }

        statusBar = findViewById(R.id.status_bar);
        toolBarLayout = (RelativeLayout) findViewById(R.id.tool_bar_layout);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        leftIma = (ImageView) findViewById(R.id.left_ima);
        rightIma = (ImageView) findViewById(R.id.right_ima);
        rightDrawIma = (ImageView) findViewById(R.id.right_draw_ima);

        View.OnClickListener actionBarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarClick(v);
            }
        };
        leftIma.setOnClickListener(actionBarClick);
        rightIma.setOnClickListener(actionBarClick);
        rightDrawIma.setOnClickListener(actionBarClick);
        rightTv.setOnClickListener(actionBarClick);

        // The spacer takes the height of the status bar the content draws under.
        int statusBarHeight = ScreenMatchUtil.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * The screen's own layout, put under the toolbar.
     */
    protected abstract int getLayoutRes();

    /**
     * The left image closes the screen; subclasses give the other toolbar views their jobs.
     */
    public void onActionBarClick(View view) {
        if (view == leftIma) {
            onBackPressed();
        }
    }

    @Override
    public void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
    }
}
