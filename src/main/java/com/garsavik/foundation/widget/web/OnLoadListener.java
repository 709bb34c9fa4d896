package com.garsavik.foundation.widget.web;

/**
 * Page events of {@link ProgressWebView}.
 */
public interface OnLoadListener {

    /**
     * A page reported its title.
     */
    void onGetTitle(String title);

    /**
     * A page after the first one started loading.
     */
    void onStartSecondPage();
}
