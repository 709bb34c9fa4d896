// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativePrepareInfo): only the members this project calls.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Every getter in this stub gives only what its setter stored, and getAdFromView, getCloseView,
 * getCtaView and getIconView always give null.
 */
public class ATNativePrepareInfo {
    List<View> clickViews;
    View adLogoView;
    View descView;
    View mainImageView;
    View titleView;
    ViewGroup parentView;

    public View getAdFromView() { return null; }
    public View getAdLogoView() { return adLogoView; }
    public List<View> getClickViewList() { return clickViews; }
    public View getCloseView() { return null; }
    public View getCtaView() { return null; }
    public View getDescView() { return descView; }
    public View getIconView() { return null; }
    public ViewGroup getParentView() { return parentView; }
    public View getTitleView() { return titleView; }
    public void setAdLogoView(View v) { adLogoView = v; }
    public void setClickViewList(List<View> views) { clickViews = views; }
    public void setDescView(View v) { descView = v; }
    public void setMainImageView(View v) { mainImageView = v; }
    public void setParentView(ViewGroup v) { parentView = v; }
    public void setTitleView(View v) { titleView = v; }
}
