/*
 * Stands in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview.adapter): a
 * RecyclerView.ViewHolder that inflates its own layout into the parent, finds views with $(id),
 * and gets its row through setData from RecyclerArrayAdapter.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** Position of this row among the adapter's data. */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
