// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxError): only the members this project calls.
package com.alimm.tanx.core.request;

public class TanxError {
    public TanxError(String p0, String p1) {}
    public int getCode() { return 0; }
    public String getMessage() { return null; }
}
