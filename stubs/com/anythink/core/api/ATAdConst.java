// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATAdConst): only the members this project calls.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
