/*
 * Hosts a PadRecordFragment as the activity's fragment and reports 1080 as the screen design size
 * used by the base activity.
 */
package com.garsavik.foundation.activity.mine.record.pad;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

public class PadRecordActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment getFragment() {
        return new PadRecordFragment();
    }

    @Override
    public int getScreenDesignSize() {
        return 1080;
    }
}
