/*
 * Tablet home screen holding a single SongPadFragment, with the same toolbar, exit dialog and
 * immersive bars as the phone home screen. onCreate reuses a fragment already in the container
 * after recreation and adds a new one only when there is none. The static isDestory flag is false
 * from onCreate until onDestroy, and resizeUi passes size changes on to the fragment.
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
import com.garsavik.foundation.activity.base.PadSecondaryActivity;
import com.garsavik.foundation.activity.home.song.SongBaseFragment;
import com.garsavik.foundation.activity.home.song.SongPadFragment;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.widget.ExitDialog;
import com.umeng.analytics.MobclickAgent;

public class PadSongHomeActivity extends PadSecondaryActivity {
    /**
     * Static, so shared by every instance; onDestroy sets it back to true.
     */
    public static boolean isDestory = true;
    private ExitDialog exitDialog;
    private SongBaseFragment contentFragment;

    @Override
    protected int getLayoutRes() {
        // The layout comes from the app's R, while the container id comes from com.garsavik.ad.R.
        return com.garsavik.beilehu.android.R.layout.activity_song_home_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        isDestory = false;
        // The cast assumes any fragment in the container is a SongBaseFragment; another type
        // throws ClassCastException.
        contentFragment = (SongBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (contentFragment != null) {
            // A restored fragment is reused, which keeps a second one from being stacked on top of
            // it.
            return;
        }
        contentFragment = new SongPadFragment();
        // Any exception from the commit is ignored, leaving contentFragment set even if it never
        // reached the container.
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_layout, contentFragment)
                    .show(contentFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    private void initView() {

        // The toolbar is styled as on the phone home screen: transparent bar, no title, profile
        // and download icons.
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
        // A new dialog is made on every back press; onDestroy dismisses the latest one if it is
        // still showing.
        exitDialog = new ExitDialog(this);
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Here the flag is cleared before the dialog is dismissed, the reverse of the order in
        // HomeActivity.
        isDestory = true;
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
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        // Unlike SongHomeActivity, the refresh runs whether or not the activity is resumed.
        if (contentFragment != null) {
            contentFragment.updateUi();
        }
    }
}
