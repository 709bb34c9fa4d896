/*
 * Builds the pad settings panel inside PadMineActivity. It inflates its own layout, hides the
 * title bar's left image and right text, and sets the title to the settings label. Clicks on the
 * address, user info, logout and filings rows go to the click listener supplied by the activity.
 */
package com.garsavik.foundation.activity.mine.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryFragment;
import com.garsavik.foundation.activity.mine.PadMineActivity;

public class PadSettingsFragment extends SecondaryFragment{
    private PadMineActivity activity;

    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by PadMineActivity; any other host throws
        // ClassCastException here, outside the try.
        activity = (PadMineActivity) getActivity();
        layotuView =  View.inflate(activity, R.layout.fragment_pad_settings, null);
        // initView failures are swallowed, so the inflated layout is still returned even if some
        // wiring steps were skipped.
        try {
            initView();
        } catch (Exception e) {
        }
        return layotuView;
    }

    @Override protected void initView() {
        super.initView();
        leftIma.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleTv.setText("设置");
        titleTv.setVisibility(View.VISIBLE);

        layotuView.findViewById(R.id.mine_address_parent).setOnClickListener(activity.getViewOnClickListener());
        layotuView.findViewById(R.id.mine_user_info).setOnClickListener(activity.getViewOnClickListener());
        layotuView.findViewById(R.id.exit_login).setOnClickListener(activity.getViewOnClickListener());
        layotuView.findViewById(R.id.mine_filings_parent).setOnClickListener(activity.getViewOnClickListener());

    }

    /**
     * getLayoutRes names fragment_settings, while onCreateView inflates fragment_pad_settings
     * directly.
     */
    @Override protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }


}
