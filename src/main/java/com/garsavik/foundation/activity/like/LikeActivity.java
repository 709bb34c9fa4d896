/*
 * Hosts one LikeFragment in the fragment_content_layout container below the secondary-activity
 * toolbar, styles that toolbar and the status bar, and times how long the screen is visible.
 * onCreate styles the toolbar first. It then reuses a fragment the manager already holds, or adds
 * a new one. resizeUi passes configuration changes on to that fragment, and onStart and onStop
 * bracket one timing span under the same key.
 */
package com.garsavik.foundation.activity.like;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.util.TimeTJUtils;
import com.garsavik.foundation.widget.ExitDialog;

public class LikeActivity extends SecondaryActivity {
    private LikeFragment contentFragment; //内容界面
    private ExitDialog exitDialog;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_like_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        //初始化界面
        contentFragment = (LikeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_layout);
        // After recreation the fragment manager restores the fragment itself, so adding only when
        // none is found avoids stacking a second copy in the container.
        if (contentFragment == null) {
            contentFragment = new LikeFragment();
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_layout,contentFragment).show(contentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Colors are set more than once, and the last calls win: both the toolbar and the status bar
     * end up with headerColor.
     */
    private void initView() {
        toolBarLayout.setBackgroundColor(0x00000000);
        statusBar.setBackgroundColor(0x00000000);
        titleTv.setText("我喜欢的");
        titleTv.setTextSize(21);
        rightTv.setVisibility(View.GONE);
        statusBar.setBackgroundColor(Color.parseColor("#FFEE94"));
        toolBarLayout.setBackgroundColor(getResources().getColor(R.color.headerColor));
        statusBar.setBackgroundColor(getResources().getColor(R.color.headerColor));
    }

    @Override
    public void onActionBarClick(View view) {
        // Only the left image reacts; other toolbar views are ignored.
        if (view == leftIma) onBackPressed();
    }

    @Override
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        // contentFragment is only assigned in onCreate, hence the null check.
        if (contentFragment!=null) contentFragment.updateUi();
    }

    @Override
    protected void setUpImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(true).init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TimeTJUtils.start("bxvideo_duration");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same key as onStart, so each start is closed by the matching stop.
        TimeTJUtils.end("bxvideo_duration");
    }
}
