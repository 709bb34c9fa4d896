/*
 * Hosts EditAddressFragment, passing it the launching intent's extras as arguments, and reports a
 * design width of 1080 on tablets and 375 otherwise.
 */
package com.garsavik.foundation.activity.mine.address;

import android.os.Bundle;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;
import com.garsavik.foundation.activity.base.Constant;

public class EditAddressActivity extends BaseFragmentActivity {


    @Override
    public BaseFragment getFragment() {
        if (getIntent() == null) {
            finish();
        }
        // These extras may carry a serialized "user_address" bean to edit; a null bundle makes the
        // fragment finish the activity.
        Bundle bundle = getIntent().getExtras();
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getScreenDesignSize() {
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }
}
