// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATBiddingResult): only the members this project calls.
package com.anythink.core.api;

public class ATBiddingResult {
    public final boolean isSuccess;
    public final double price;
    public final String token;

    private ATBiddingResult(boolean isSuccess, double price, String token) {
        this.isSuccess = isSuccess;
        this.price = price;
        this.token = token;
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(true, price, token);
    }

    public static ATBiddingResult fail(String msg) {
        return new ATBiddingResult(false, 0, msg);
    }
}
