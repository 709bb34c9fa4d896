/*
 * Paging callbacks for a page being released and a page becoming selected, each with its view and
 * position.
 */
package com.garsavik.drawvideo.listenter;

import android.view.View;

public interface OnViewPagerListener {
    void onPageRelease(boolean isNext, View view, int position);

    void onPageSelected(boolean isBottom, View view, int position) ;
}
