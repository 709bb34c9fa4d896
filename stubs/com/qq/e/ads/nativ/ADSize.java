// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.ADSize): only the members this project calls.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int p0, int p1) {}
}
