/*
 * Web fragment for the contact page that, when hosted by PadMineActivity, hides the left image
 * view after the base view setup, if that view exists.
 */
package com.garsavik.foundation.activity.mine.contactus;

import android.view.View;

import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.mine.PadMineActivity;

public class ContactUsFragment extends BaseJsSdkWebFragment {

    @Override
    protected void initView() {
        super.initView();
        if(activity instanceof PadMineActivity
            && leftIma != null){
            leftIma.setVisibility(View.GONE);
        }
    }
}
