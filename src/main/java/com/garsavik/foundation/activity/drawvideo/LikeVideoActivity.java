/*
 * Hosts a full-screen list of liked videos. It reads the list and a selected id from the launching
 * intent and hands them to a DrawVideoFragment tagged with source like_video, so the fragment
 * shows that list without ads or local like merging. The screen is kept on, and the toolbar is
 * made transparent over the video.
 */
package com.garsavik.foundation.activity.drawvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.ad.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.activity.base.SecondaryActivity;

import java.io.Serializable;
import java.util.List;

public class LikeVideoActivity extends SecondaryActivity {
    /**
     * fragment 容器
     */
    private DrawVideoFragment contentFragment;

    private List<DrawVideoBean> drawVideoBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();

        contentFragment = new DrawVideoFragment();

        // The key keeps the spelling seletct_id because the fragment reads the same key; the id
        // defaults to -1 when absent.
        int selectId = getIntent().getIntExtra("seletct_id", -1);
        drawVideoBeanList = (List<DrawVideoBean>) getIntent().getSerializableExtra("draw_video_data");

        // With an empty list no fragment is added, so nothing is loaded or played.
        if (drawVideoBeanList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("draw_video_data", (Serializable) drawVideoBeanList);
            bundle.putString("source", "like_video");
            bundle.putInt("seletct_id", selectId);
            contentFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, contentFragment).show(contentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setUpImmersionBar() {
        // Gives a transparent status bar with light text, a hidden navigation bar and a black
        // navigation bar color.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarDarkFont(false)
                .navigationBarColor(com.garsavik.beilehu.android.R.color.blackColor)
                .init();
    }

    @Override
    public void onActionBarClick(View v) {
        // Only the left back image reacts; other toolbar clicks are ignored.
        if (v == leftIma) {
            onBackPressed();
        }
    }

    private void initView() {
        toolBarLayout.setBackgroundColor(Color.TRANSPARENT);
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setText("");
        // The imported R here is com.garsavik.ad.R, so content_layout and player_back_btn resolve
        // there. The layout and color use the app R explicitly.
        leftIma.setImageResource(R.drawable.player_back_btn);
        rightTv.setVisibility(View.GONE);
        rightDrawIma.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return com.garsavik.beilehu.android.R.layout.activity_song_home_layout;
    }
}
