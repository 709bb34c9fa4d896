// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativePrepareInfo): only the members this project calls.
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
    public android.view.View getAdFromView() { return null; }
    public android.view.View getAdLogoView() { return null; }
    public java.util.List getClickViewList() { return null; }
    public android.view.View getCloseView() { return null; }
    public android.view.View getCtaView() { return null; }
    public android.view.View getDescView() { return null; }
    public android.view.View getIconView() { return null; }
    public android.view.View getParentView() { return null; }
    public android.view.View getTitleView() { return null; }
}
