// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.comm.util.AdError): only the members this project calls.
package com.qq.e.comm.util;

public class AdError {
    public AdError(int p0, String p1) {}
    public int getErrorCode() { return 0; }
    public String getErrorMsg() { return null; }
}
