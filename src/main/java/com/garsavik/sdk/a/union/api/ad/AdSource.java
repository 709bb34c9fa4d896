/*
 * String constants for ad source names, checked at compile time by StringDef. Source retention
 * means the annotation is not kept in class files.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.Keep;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef(value = {
        AdSource.LQ,
        AdSource.BAYES,
        AdSource.PDD
})
@Keep
public @interface AdSource {

    String LQ = "LQ";

    String BAYES = "BAYES";

    String PDD = "PDD";
}
