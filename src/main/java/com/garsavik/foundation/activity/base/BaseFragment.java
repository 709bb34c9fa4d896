/*
 * Minimal fragment base whose openActivity starts an intent and applies the slide_in_right exit
 * animation on the given activity.
 */
package com.garsavik.foundation.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garsavik.foundation.R;

public class BaseFragment extends Fragment {

    public BaseFragment() {

    }

    public void openActivity(Activity activity, Intent intent) {
        startActivity(intent);
        // An enter animation of 0 means the incoming screen shows no enter animation.
        activity.overridePendingTransition(0, R.anim.slide_in_right);
    }

    public void updateUi() {

    }
}
