/*
 * Fragment base that finds an EasyRecyclerView in a shared layout, applies the subclass's layout
 * manager and then starts the subclass's data load. Subclasses attach their adapter through
 * setAdapter.
 */
package com.garsavik.foundation.activity.base;

import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.garsavik.ad.R;

public abstract class BaseRecyclerFragment extends SecondaryFragment {

    protected EasyRecyclerView recyclerView;

    public BaseRecyclerFragment() {

    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (EasyRecyclerView) layotuView.findViewById(R.id.recycler_view);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());
        // Called last, after the layout manager is set, so a subclass's load can call setAdapter
        // right away.
        startLoadData();
    }
    protected void setAdapter(RecyclerView.Adapter adapter) {
        // Valid only after initView has assigned recyclerView.
        recyclerView.setAdapter(adapter);
    }
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract void startLoadData();


    @Override
    protected int getLayoutRes() {
        return com.garsavik.beilehu.android.R.layout.fragment_base_recycler_view_layout;
    }

    public abstract void onClickRightTv();
}
