/*
 * String identifiers of app variants, kept as annotation constants.
 */
package com.garsavik.agreement;

public @interface AppType {
    String BLH = "blh";
    String DUOMIKIDS = "duomikids";
    String ERGE = "erge";
    String BLH_LOT = "blh_lot";
}
