// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATAdInfo): only the members this project calls.
package com.anythink.core.api;

public class ATAdInfo {
    public double getEcpm() { return 0; }
}
