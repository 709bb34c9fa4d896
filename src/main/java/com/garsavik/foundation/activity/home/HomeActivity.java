/*
 * Home screen with two tabs, a song fragment and a cartoon fragment, switched by a bottom
 * navigation bar. onCreate builds both fragments but puts only the song one in the container. The
 * cartoon one is added under a tag the first time its tab is picked, and later switches only hide
 * and show. Each tab switch is reported as a "bview_home" event through BlhTjUtil; the first one
 * is sent only after the agreement service reports consent. onNewIntent can pick a tab by router
 * tag and passes back-link extras to CuHuoUtils, and the back key opens an exit dialog.
 */
package com.garsavik.foundation.activity.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.home.cartoon.CartoonFragment;
import com.garsavik.foundation.activity.home.song.SongFragment;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.util.CuHuoUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.widget.ExitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@Route(path = "/home/tab")
public class HomeActivity extends SecondaryActivity {

    /**
     * Static, so one value is shared by every instance: false from any onCreate until the next
     * onDestroy.
     */
    public static boolean isDestory = true;
    private TextView chBackBtn;
    private BottomNavigationView bottomNavigationView;
    private SongFragment contentFragment;
    private CartoonFragment cartoonFragment;
    /**
     * True only between onResume and onPause.
     */
    boolean isBack = false;
    private ExitDialog exitDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestory = false;
        initHeader();
        chBackBtn = findViewById(R.id.ch_back_btn);
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // A null tint list lets each icon draw with its own colors instead of one tint.
        bottomNavigationView.setItemIconTintList(null);

        // Icons are 28 dp, labels 11 sp.
        BottomNavigationHelper.adjustNavigationIcoSize(this, bottomNavigationView, 28);
        contentFragment = new SongFragment();
        cartoonFragment = new CartoonFragment();
        // replace removes any fragment already in the container, such as one restored by the
        // framework, before the new song fragment goes in.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.garsavik.ad.R.id.content_layout, contentFragment)
                .show(contentFragment)
                .commitAllowingStateLoss();
        // Only this first event waits for consent; the listener below reports tab switches without
        // the check.
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            HashMap<String, Object> value = new HashMap<>();
            value.put("tabname", "tabEg");
            BlhTjUtil.tj("bview_home", value);
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                try {
                    HashMap<String, Object> value = new HashMap<>();
                    if (itemId == R.id.song) {
                        transaction.hide(cartoonFragment);
                        transaction.show(contentFragment)
                                .commitAllowingStateLoss();

                        value.put("tabname", "tabEg");
                    } else if (itemId == R.id.cartoon) {
                        transaction.hide(contentFragment);
                        // Both isAdded and the tag lookup are checked so the cartoon fragment is
                        // put in the container only once.
                        if (!cartoonFragment.isAdded() && fragmentManager.findFragmentByTag("cartoonFragment") == null) {
                            transaction.add(com.garsavik.ad.R.id.content_layout, cartoonFragment, "cartoonFragment");
                        }
                        transaction.show(cartoonFragment).commitAllowingStateLoss();
                        // Runs the commit now instead of later on the main thread, so the cartoon
                        // fragment is attached before the event is sent.
                        fragmentManager.executePendingTransactions();
                        value.put("tabname", "tabYz");
                    }
                    // Sent for every selection; an id other than the two tabs sends the event with
                    // an empty map.
                    BlhTjUtil.tj("bview_home", value);
                } catch (Exception e) {
                    MobclickAgent.reportError(HomeActivity.this, e);
                }
                // Returning true lets the bar mark the item selected, even when the switch failed.
                return true;
            }
        });
    }

    private void initHeader() {

        // These toolbar views come from the base activity: transparent bar, empty title, a profile
        // icon on the left and a download icon on the right.
        toolBarLayout.setBackgroundColor(Color.TRANSPARENT);
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setText("");
        leftIma.setImageResource(R.drawable.home_me_btn);
        rightTv.setVisibility(View.GONE);
        rightIma.setVisibility(View.VISIBLE);
        rightIma.setImageResource(R.drawable.home_download_btn);
    }


    @Override
    public void onActionBarClick(View v) {
        // Clicks are matched by view identity against the base toolbar views; any other view does
        // nothing.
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
        // A new dialog is made on every back press; the field keeps the latest so onDestroy can
        // dismiss it.
        exitDialog = new ExitDialog(this);
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        isDestory = true;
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String routerTag = intent.getStringExtra(RouterConstant.ROUTER_TAG);
            if (!TextUtils.isEmpty(routerTag)) {
                if (routerTag.equals(RouterConstant.TAB_YZ_ID)) {
                    // Menu index 1 is picked for TAB_YZ_ID and index 0 for TAB_EG_ID; selecting
                    // the item runs the listener above, which switches fragments and sends the
                    // event.
                    bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(1).getItemId());
                } else if (routerTag.equals(RouterConstant.TAB_EG_ID)) {
                    bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(0).getItemId());
                }
            }
            // Extras are read even when no router tag is present; the url and name may be null and
            // are passed on as they are.
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String chBackUrl = bundle.getString("chBackUrl");
                String chBackName = bundle.getString("chBackName");
                CuHuoUtils.processCuHuoBack(this, chBackBtn, chBackUrl, chBackName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBack = true;
    }

    @Override
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        if (contentFragment != null) {
            contentFragment.updateUi();
        }
        if (cartoonFragment != null) {
            cartoonFragment.updateUi();
        }
    }
}
