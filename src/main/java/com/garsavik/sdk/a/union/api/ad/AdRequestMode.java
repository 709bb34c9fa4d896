/*
 * Int constants, checked by the IntDef lint annotation, for which side fetches the ad. UNKNOWN is
 * zero and is the BAdConfig builder default.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;

@IntDef(value = {
        AdRequestMode.UNKNOWN,
        AdRequestMode.GARSAVIK,
        AdRequestMode.BAYES,
})
public @interface AdRequestMode {

    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * GARSAVIK 拉取
     */
    int GARSAVIK = 1;
    /**
     * BAYES 拉取
     */
    int BAYES = 2;
}
