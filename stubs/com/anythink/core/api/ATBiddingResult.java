// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATBiddingResult): only the members this project calls.
package com.anythink.core.api;

public class ATBiddingResult {
    public static com.anythink.core.api.ATBiddingResult success(double p0, String p1, com.anythink.core.api.ATBiddingNotice p2, com.anythink.core.api.ATAdConst.CURRENCY p3) { return null; }
    public static com.anythink.core.api.ATBiddingResult success(double p0, String p1, Object p2, com.anythink.core.api.ATAdConst.CURRENCY p3) { return null; }
}
