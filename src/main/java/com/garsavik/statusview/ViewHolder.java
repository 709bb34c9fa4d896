/*
 * Wraps one view and caches lookups of its children by id, so repeated setters on the same id call
 * findViewById once. Every setter goes through getView and then sets a single property on the
 * child it finds.
 */
package com.garsavik.statusview;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private View convertView;
    /**
     * Cache keyed by view id; an entry holds whatever findViewById returned, including null.
     */
    private SparseArray<View> views;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result is cached too, so a missing id is searched again on every call, and the
        // setter then throws a NullPointerException.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is raised in the caller, for example setText on an ImageView id.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /**
     * TextView.setTextSize with a single number treats size as scaled pixels (sp).
     */
    public void setTextSize(int viewId, int size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
    }

    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackgroundDrawable(drawable);
    }

}
