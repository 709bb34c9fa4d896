// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.comm.pi.AdData): only the members this project calls.
package com.qq.e.comm.pi;

public class AdData {
    public int getAdPatternType() { return 2; }
    public int getECPM() { return 0; }
}
