/*
 * Hosts PadFavoriteFragment inside the base fragment activity and reports 1080 as its screen
 * design size.
 */
package com.garsavik.foundation.activity.mine.favorite.pad;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

public class PadFavoriteActivity extends BaseFragmentActivity {
    @Override
    public int getScreenDesignSize() {
        return 1080;
    }

    @Override
    public BaseFragment getFragment() {
        return new PadFavoriteFragment();
    }
}
