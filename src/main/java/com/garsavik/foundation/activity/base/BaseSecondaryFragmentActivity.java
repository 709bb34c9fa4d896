/*
 * Secondary-activity base that colors the status bar and toolbar, then adds the subclass's
 * fragment into fragment_content_layout. A missing fragment closes the activity, and setup
 * exceptions are reported to MobclickAgent instead of propagating.
 */
package com.garsavik.foundation.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseSecondaryFragmentActivity extends SecondaryActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The bars exist only after super.onCreate has set up the layout, so this styling
            // follows it.
            statusBar.setBackgroundColor(Color.parseColor("#FFEE94"));
            toolBarLayout.setBackgroundResource(R.drawable.toolbar_bac);
            Fragment secondaryFragment = getFragment();
            // A null fragment closes the activity before any transaction is attempted.
            if (secondaryFragment == null) {
                finish();
                return;
            }
            // commitAllowingStateLoss keeps the add from throwing if the state has already been
            // saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content_layout, secondaryFragment)
                    .show(secondaryFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            MobclickAgent.reportError(BaseApplication.getContext(), e);
        }
    }

    public abstract Fragment getFragment();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_base_secondary_fragment_layout;
    }
}
