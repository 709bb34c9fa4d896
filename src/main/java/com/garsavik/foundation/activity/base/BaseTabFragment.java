/*
 * Tab-page base: initView finds an XTabLayout and a ViewPager, and setUpFragments fills the pager
 * with the given fragments and titles, then links the tabs to it. setUpFragments must run after
 * initView, because it uses both views.
 */
package com.garsavik.foundation.activity.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.garsavik.beilehu.android.R;

import java.util.List;

public class BaseTabFragment extends SecondaryFragment {

    protected XTabLayout tabLayout;
    protected ViewPager viewPager;

    public BaseTabFragment() {

    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (XTabLayout) layotuView.findViewById(R.id.fragment_base_tab_ly);
        viewPager = (ViewPager) layotuView.findViewById(R.id.fragment_base_tab_vp);
    }

    /**
     * The two lists are paired by index. getCount comes from fragments, so a titles list shorter
     * than fragments makes getPageTitle throw IndexOutOfBoundsException; for example, 3 fragments
     * with 2 titles fails at position 2.
     */
    protected void setUpFragments(@NonNull final List<BaseRecyclerFragment> fragments, @NonNull final List<String> pageTitle) {
        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // state adapter may destroy off-screen pages and restore their state later.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitle.get(position);
            }
        });

        // Called after the adapter is set, so the tabs are built from its page count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_tab_layout;
    }
}
