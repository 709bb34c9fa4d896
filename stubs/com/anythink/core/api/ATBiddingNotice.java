// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATBiddingNotice): only the members this project calls.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
    void notifyBidWin(double price, double secondPrice, Map<String, Object> extra);
    void notifyBidLoss(String code, double winPrice, Map<String, Object> extra);
    void notifyBidDisplay(boolean isWinner, double displayPrice);
    ATAdConst.CURRENCY getNoticePriceCurrency();
}
