/*
 * Activity whose single content fragment comes from getFragment, which returns a new
 * DownloadFragment on each call.
 */
package com.garsavik.foundation.activity.mine.download;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

public class DownloadActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment getFragment(){
        return new DownloadFragment();
    }
}
