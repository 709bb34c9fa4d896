/*
 * Activity base that shows one fragment supplied by the subclass in a fixed container layout. It
 * finishes at once when no fragment is given, and reports setup exceptions to MobclickAgent
 * instead of crashing.
 */
package com.garsavik.foundation.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_base_fragment_layout);
            BaseFragment fragment = getFragment();
            // A null fragment closes the activity before any transaction is attempted.
            if (fragment == null) {
                finish();
                return;
            }
            // Uses commitAllowingStateLoss, so the add does not throw if the state has already
            // been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_layout, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // Errors are only reported, so a failed layout or transaction leaves the activity open
            // with whatever was set up.
            MobclickAgent.reportError(BaseApplication.getContext(), e);
        }
    }

    public abstract BaseFragment getFragment();

}
