// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.VivoAdError): only the members this project calls.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    public VivoAdError(int p0, String p1) {}
    public int getCode() { return 0; }
    public String getMsg() { return null; }
}
