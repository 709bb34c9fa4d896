/*
 * Stands in for EasyRecyclerView (com.jude.easyrecyclerview, Jude95): a FrameLayout holding a
 * support RecyclerView and an empty view (the layout named by app:erv_layout_empty, else a plain
 * text). showEmpty shows the empty view in place of the list; the list comes back as soon as the
 * adapter has rows again.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;

public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final View emptyView;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int emptyRes = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
            emptyRes = a.getResourceId(R.styleable.EasyRecyclerView_erv_layout_empty, 0);
            a.recycle();
        }
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (emptyRes != 0) {
            emptyView = LayoutInflater.from(context).inflate(emptyRes, this, false);
        } else {
            TextView text = new TextView(context);
            text.setText(R.string.erv_empty);
            text.setGravity(Gravity.CENTER);
            emptyView = text;
        }
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(adapter);
        showRecycler();
    }

    public void showEmpty() {
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    private void showRecycler() {
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    /**
     * Here update only ever switches back to the list when the adapter has rows and never shows
     * the empty view, so an adapter that runs empty stays on a blank list until showEmpty is
     * called, whereas the library's observer also shows the empty view once the data runs out.
     */
    private void update() {
        if (adapter != null && adapter.getItemCount() > 0) {
            showRecycler();
        }
    }
}
