// Stand-in for the vivo ad SDK (com.vivo.ad.nativead.NativeResponse): only the members this project calls.
package com.vivo.ad.nativead;

public class NativeResponse {
    public android.graphics.Bitmap getAdLogo() { return null; }
    public int getAdType() { return 0; }
    public String getDesc() { return null; }
    public String getIconUrl() { return null; }
    public java.util.List getImgUrl() { return null; }
    public String getTitle() { return null; }
    public void registerView(com.vivo.mobilead.unified.base.callback.MediaListener p0, com.vivo.mobilead.unified.base.callback.MediaListener p1) {  }
    public void registerView(com.vivo.mobilead.unified.base.callback.MediaListener p0, com.vivo.mobilead.unified.base.callback.MediaListener p1, com.vivo.mobilead.unified.base.view.NativeVideoView p2) {  }
}
