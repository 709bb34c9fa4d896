/*
 * Shows one switch backed by the "mine_recommend_switch" preference, which is on when nothing is
 * stored yet. Tapping the surrounding setting row flips the stored value and the switch together.
 */
package com.garsavik.foundation.activity.mine.recommed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.util.SPUtil;

public class RecommendActivity extends SecondaryActivity {

    private Switch recommendSwitch;
    private LinearLayout recommendSetting;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightTv.setVisibility(View.GONE);
        recommendSwitch = (Switch) findViewById(R.id.recommend_switch);
        recommendSetting = (LinearLayout) findViewById(R.id.recommend_setting);

       // The default true applies when the key has never been written; the cast expects the stored
       // value to be a Boolean.
       boolean isOpen = (Boolean) SPUtil.getParam(this, "mine_recommend_switch", true);
        recommendSwitch.setChecked(isOpen);

        recommendSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state and writes its opposite: a checked switch stores false
                // and becomes unchecked, so preference and UI stay in step.
                boolean isChecked = recommendSwitch.isChecked();
                SPUtil.setParam(RecommendActivity.this, "mine_recommend_switch", !isChecked);
                recommendSwitch.setChecked(!isChecked);
            }
        });

    }
}
