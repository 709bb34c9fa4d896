/*
 * Supplies a new PadDownloadFragment as the hosted fragment and returns 1080 from
 * getScreenDesignSize.
 */
package com.garsavik.foundation.activity.mine.download.pad;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

public class PadDownloadActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment getFragment() {
        return new PadDownloadFragment();
    }

    @Override
    public int getScreenDesignSize() {
        return 1080;
    }
}
