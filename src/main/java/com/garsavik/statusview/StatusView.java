/*
 * A frame container that keeps a content view and lazily inflated loading and error views as
 * sibling children, and shows one at a time. init swaps the StatusView into the activity's view
 * tree at the content view's own index and with its layout params. The layout ids and the error
 * convert listener must be set before the first show of their view, because they are read only
 * while that view does not exist yet.
 */
package com.garsavik.statusview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one content view and switches between it, a loading view and an error view. The
 * loading and error views are inflated from their layouts the first time they are shown.
 */
public class StatusView extends FrameLayout {

    private View contentView;
    private View loadingView;
    private View errorView;
    /**
     * 0 means no layout is set, and the matching show call then does nothing.
     */
    private int loadingLayoutId;
    private int errorLayoutId;
    private StatusViewConvertListener errorViewConvertListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts a StatusView in the place of the activity's view with this id, keeping that view's
     * layout params, and makes the view its content.
     */
    public static StatusView init(Activity activity, int contentViewId) {
        View content = activity.findViewById(contentViewId);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        StatusView statusView = new StatusView(activity);
        statusView.contentView = content;
        // The content fills the frame; its old layout params now belong to the StatusView itself.
        statusView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adding at the same index keeps the order of siblings in the parent.
        parent.addView(statusView, index, params);
        return statusView;
    }

    public void setLoadingView(int layoutId) {
        loadingLayoutId = layoutId;
    }

    public void setErrorView(int layoutId) {
        errorLayoutId = layoutId;
    }

    public void setOnErrorViewConvertListener(StatusViewConvertListener listener) {
        errorViewConvertListener = listener;
    }

    public void showContentView() {
        switchTo(contentView);
    }

    public void showLoadingView() {
        // With no layout id set, loadingView stays null and switchTo returns early, so whatever
        // was showing stays visible.
        if (loadingView == null && loadingLayoutId != 0) {
            loadingView = inflate(loadingLayoutId);
        }
        switchTo(loadingView);
    }

    public void showErrorView() {
        if (errorView == null && errorLayoutId != 0) {
            errorView = inflate(errorLayoutId);
            // Runs only right after inflation; a listener set later is never called for the view
            // that already exists.
            if (errorViewConvertListener != null) {
                errorViewConvertListener.onConvert(ViewHolder.create(errorView));
            }
        }
        switchTo(errorView);
    }

    private View inflate(int layoutId) {
        // Inflating against this frame with attachToRoot false gives the root the frame's layout
        // params; addView then attaches it.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    private void switchTo(View shown) {
        if (shown == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All other children are set to GONE, so they take no space while hidden.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }
}
