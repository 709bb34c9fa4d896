/*
 * Hosts a UserAddressFragment with no arguments, and reports a design width of 1080 on tablets and
 * 375 on other devices.
 */
package com.garsavik.foundation.activity.mine.address;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;
import com.garsavik.foundation.activity.base.Constant;

public class UserAddressActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment getFragment() {
        return new UserAddressFragment();
    }

    @Override
    public int getScreenDesignSize() {
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }
}
