/*
 * Cuts a bid price by a whole-number percentage tax: price × (100 − tax) / 100, rounded HALF_UP to
 * one decimal place. Example: 1000 with tax 10 gives 900.0, and 123.45 with tax 10 gives 111.1. If
 * any step throws, the untaxed price is returned.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BidTaxUtil {


    public static double getBidTaxPrice(double price, int tax) {
        try {
            BigDecimal percentDecimal = new BigDecimal(100 - tax).divide(new BigDecimal(100));
            BigDecimal priceDecimal = new BigDecimal(price);
            return priceDecimal.multiply(percentDecimal).setScale(1, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            return price;
        }
    }
}
