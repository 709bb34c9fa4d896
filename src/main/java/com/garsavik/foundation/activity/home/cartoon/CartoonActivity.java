/*
 * Hosts the cartoon listing screen. The base secondary activity supplies the title bar; this class
 * sets its title and download button and embeds a single CartoonFragment in the content container.
 * Clicks on the right title-bar image log an analytics event and open the download page. Screen
 * configuration changes are passed down so the fragment can re-measure and rebuild its views.
 */
package com.garsavik.foundation.activity.home.cartoon;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.umeng.analytics.MobclickAgent;

public class CartoonActivity extends SecondaryActivity {

    private CartoonFragment contentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rightIma.setImageResource(R.drawable.home_download_btn);
        rightIma.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.GONE);

        titleTv.setText("益智动画");

        // After the activity is recreated, the fragment manager may already hold the fragment.
        // Reusing it keeps a second copy from being stacked in the same container.
        Fragment restored = getSupportFragmentManager().findFragmentById(com.garsavik.ad.R.id.content_layout);
        if (restored instanceof CartoonFragment) {
            contentFragment = (CartoonFragment) restored;
            return;
        }

        contentFragment = new CartoonFragment();

        // The fragment is added only when none was restored. Committing allowing state loss avoids an
        // exception if state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(com.garsavik.ad.R.id.content_layout, contentFragment)
                .show(contentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActionBarClick(View view) {
        super.onActionBarClick(view);
        // Only the right image reacts here; every other title-bar click is left to the base class.
        if(view == rightIma){
            MobclickAgent.onEvent(this,"ClickDownloadList","Home");
            NavigationManagement.navigationToDownload(this);
        }
    }

    @Override
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        // The guard skips the rebuild while no fragment reference has been assigned.
        if(contentFragment != null){
            contentFragment.updateUi();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cartoon_layout;
    }

}
