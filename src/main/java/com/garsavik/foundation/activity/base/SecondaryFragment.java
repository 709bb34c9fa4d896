package com.garsavik.foundation.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.util.ScreenMatchUtil;

/**
 * Fragment counterpart of {@link SecondaryActivity}: the toolbar on top, the fragment's own layout
 * ({@link #getLayoutRes()}) under it, all in {@link #layotuView}. Clicks on the toolbar views reach
 * {@link #onClick(View)}.
 */
public abstract class SecondaryFragment extends BaseFragment implements View.OnClickListener {

    protected Activity activity;
    protected View layotuView;

    protected LinearLayout toolBarParentLl;
    protected View statusBar;
    protected RelativeLayout toolBarLayout;
    protected TextView titleTv;
    protected TextView rightTv;
    protected ImageView leftIma;
    protected ImageView rightIma;

    private boolean toolBarHidden = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        layotuView = inflater.inflate(R.layout.fragment_secondary_layout, container, false);
        FrameLayout content = (FrameLayout) layotuView.findViewById(R.id.secondary_content_layout);
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            inflater.inflate(layoutRes, content, true);
        }
        initView();
        return layotuView;
    }

    /**
     * Binds the toolbar views; subclasses call it first and then look up their own views.
     */
    protected void initView() {
        toolBarParentLl = (LinearLayout) layotuView.findViewById(R.id.tool_bar_parent_ll);
        statusBar = layotuView.findViewById(R.id.status_bar);
        toolBarLayout = (RelativeLayout) layotuView.findViewById(R.id.tool_bar_layout);
        titleTv = (TextView) layotuView.findViewById(R.id.title_tv);
        rightTv = (TextView) layotuView.findViewById(R.id.right_tv);
        leftIma = (ImageView) layotuView.findViewById(R.id.left_ima);
        rightIma = (ImageView) layotuView.findViewById(R.id.right_ima);
        layotuView.findViewById(R.id.right_draw_ima).setVisibility(View.GONE);
        leftIma.setOnClickListener(this);
        rightIma.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        resetToolBarSize();
        if (toolBarHidden) {
            toolBarParentLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the status bar spacer to the status bar.
     */
    protected void resetToolBarSize() {
        int statusBarHeight = ScreenMatchUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the toolbar, also when called before the view is made (a child page of a tab screen).
     */
    public void hideToolBar() {
        toolBarHidden = true;
        if (toolBarParentLl != null) {
            toolBarParentLl.setVisibility(View.GONE);
        }
    }

    protected abstract int getLayoutRes();

    /**
     * The left image closes the host screen.
     */
    @Override
    public void onClick(View v) {
        if (v == leftIma && activity != null) {
            activity.onBackPressed();
        }
    }
}
