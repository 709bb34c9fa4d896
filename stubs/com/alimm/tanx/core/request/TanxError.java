// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxError): only the members this project calls.
package com.alimm.tanx.core.request;

public class TanxError {
    private final String code;
    private final String message;

    public TanxError(String code, String message) { this.code = code; this.message = message; }
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    public String getMessage() { return message; }
}
