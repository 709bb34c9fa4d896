/*
 * Supplies a new FavoriteFragment from getFragment for the BaseFragmentActivity base to host.
 */
package com.garsavik.foundation.activity.mine.favorite;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;

public class FavoriteActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment getFragment() {
        return new FavoriteFragment();
    }
}
