// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.AdError): only the members this project calls.
package com.anythink.core.api;

public class AdError {
    public String getCode() { return null; }
    public String getDesc() { return null; }
}
