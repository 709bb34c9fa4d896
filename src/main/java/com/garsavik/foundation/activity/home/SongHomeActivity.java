/*
 * Phone home screen showing only the song list. It keeps one SongBaseFragment in the container,
 * reusing one restored after recreation and adding a new SongFragment only when none is there. It
 * uses the same toolbar, exit dialog and immersive bars as the other home screens, has no static
 * lifecycle flag, and refreshes the fragment on size changes only while resumed.
 */
package com.garsavik.foundation.activity.home;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.ad.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.home.song.SongBaseFragment;
import com.garsavik.foundation.activity.home.song.SongFragment;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.widget.ExitDialog;
import com.umeng.analytics.MobclickAgent;

public class SongHomeActivity extends SecondaryActivity {


    private ExitDialog exitDialog;
    private SongBaseFragment contentFragment;
    /**
     * True only between onResume and onPause; resizeUi uses it to skip refreshes while in the
     * background.
     */
    boolean isBack = false;

    @Override
    protected int getLayoutRes() {
        return com.garsavik.beilehu.android.R.layout.activity_song_home_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // instanceof is false for null as well as for any other fragment type, so both cases go on
        // to create a new SongFragment.
        if (getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof SongBaseFragment) {
            contentFragment = (SongBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
            return;
        }
        contentFragment = new SongFragment();
        // add keeps any fragment of another type already in the container beside the new one.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_layout, contentFragment)
                .show(contentFragment)
                .commitAllowingStateLoss();
    }


    private void initView() {

        toolBarLayout.setBackgroundColor(Color.TRANSPARENT);
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setText("");
        leftIma.setImageResource(com.garsavik.beilehu.android.R.drawable.home_me_btn);
        rightTv.setVisibility(View.GONE);
        rightIma.setVisibility(View.VISIBLE);
        rightIma.setImageResource(com.garsavik.beilehu.android.R.drawable.home_download_btn);
    }


    @Override
    public void onActionBarClick(View v) {
        if (v == leftIma) {
            MobclickAgent.onEvent(this, "ClickMe");
            openMine();
        } else if (v == rightIma) {
            MobclickAgent.onEvent(this, "ClickDownloadList", "Home");
            NavigationManagement.navigationToDownload(this);
        }
    }


    private void openMine() {
        NavigationManagement.navigationToMine(this);
        MobclickAgent.onEvent(this, "PassGate");
    }

    @Override
    public void onBackPressed() {
        // A new dialog is made on every back press; the field keeps the latest for onDestroy.
        exitDialog = new ExitDialog(this);
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setUpImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarDarkFont(true)
                .init();
    }


    @Override
    protected void onPause() {
        super.onPause();
        isBack = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isBack = true;
    }

    @Override
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        // A size change that comes while paused is not applied, and onResume only sets the flag
        // without refreshing.
        if (isBack) {
            if (contentFragment != null)
                contentFragment.updateUi();
        }
    }
}
