// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.NativeAdData): only the members this project calls.
package com.miui.zeus.mimo.sdk;

public class NativeAdData {
    public String getAdMark() { return null; }
    public String getDesc() { return null; }
    public java.util.List getImageList() { return null; }
    public String getTitle() { return null; }
}
