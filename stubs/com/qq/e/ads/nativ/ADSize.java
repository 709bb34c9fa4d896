// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.ADSize): only the members this project calls.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) { this.width = width; this.height = height; }
}
