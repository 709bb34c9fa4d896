/*
 * Shows the redeem web page through BaseJsSdkWebFragment and hides the left title-bar image when
 * it is hosted inside PadMineActivity.
 */
package com.garsavik.foundation.activity.mine.redeem;

import android.view.View;

import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.mine.PadMineActivity;

public class RedeemFragment extends BaseJsSdkWebFragment {

    @Override protected void initView() {
        super.initView();
        if (activity instanceof PadMineActivity)
            leftIma.setVisibility(View.GONE);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
