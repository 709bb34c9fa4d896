// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxPlayerError): only the members this project calls.
package com.alimm.tanx.core.request;

public class TanxPlayerError {
    public int getCode() { return 0; }
    public String getMessage() { return null; }
}
