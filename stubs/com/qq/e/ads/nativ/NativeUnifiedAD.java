// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeUnifiedAD): only the members this project calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedAD {
    public NativeUnifiedAD(android.app.Activity p0, String p1, com.qq.e.ads.nativ.NativeADEventListener p2) {}
    public NativeUnifiedAD(android.content.Context p0, String p1, com.qq.e.ads.nativ.NativeADEventListener p2) {}
    public NativeUnifiedAD(android.content.Context p0, String p1, com.qq.e.ads.nativ.NativeADUnifiedListener p2) {}
    public void loadData(int p0) {  }
}
