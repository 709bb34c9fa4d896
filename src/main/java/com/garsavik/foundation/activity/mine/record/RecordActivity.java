/*
 * Hosts RecordFragment, the tabbed play-history screen, in the shared fragment activity base.
 */
package com.garsavik.foundation.activity.mine.record;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

/**
 * 播放记录
 */
public class RecordActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment getFragment() {
        return new RecordFragment();
    }
}
