/*
 * Gives every RecyclerView item the same gap on all four sides; two adjacent items end up 2*space
 * apart because each adds its own. The Context constructor ignores its context.
 */
package com.garsavik.foundation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    protected int space;

    public SpaceItemDecoration(Context context, int space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
