// Stand-in for the vivo ad SDK (com.vivo.ad.model.AdError): only the members this project calls.
package com.vivo.ad.model;

public class AdError {
    public int getErrorCode() { return 0; }
    public String getErrorMsg() { return null; }
}
