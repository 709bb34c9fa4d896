// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativePrepareExInfo): only the members this project calls.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
    public ATNativePrepareExInfo() {}
    public java.util.List getCreativeClickViewList() { return null; }
    public void setAdLogoView(Object p0) {  }
    public void setAdLogoView(android.view.View p0) {  }
    public void setClickViewList(java.util.List p0) {  }
    public void setDescView(Object p0) {  }
    public void setMainImageView(Object p0) {  }
    public void setParentView(android.view.ViewGroup p0) {  }
    public void setTitleView(Object p0) {  }
}
