// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.AdError): only the members this project calls.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) { this.code = code; this.desc = desc; }
    public String getCode() { return code; }
    public String getDesc() { return desc; }
    public String getFullErrorInfo() { return code + " " + desc; }
}
