/*
 * Stands in for NewbieGuide's OnPageChangedListener (com.app.hubert.guide.listener, huburt):
 * called with the index of each guide page shown.
 */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
