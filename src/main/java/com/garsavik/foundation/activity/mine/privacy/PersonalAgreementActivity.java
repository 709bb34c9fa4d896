/*
 * Hosts the privacy-management fragment in the shared fragment activity, and reports a design
 * width of 1080 on tablets and 375 otherwise.
 */
package com.garsavik.foundation.activity.mine.privacy;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;
import com.garsavik.foundation.activity.base.Constant;

/**
 * 个人隐私
 */
public class PersonalAgreementActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment getFragment() {
        return new PersonalAgreementFragment();
    }

    @Override
    public int getScreenDesignSize() {
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }
}
