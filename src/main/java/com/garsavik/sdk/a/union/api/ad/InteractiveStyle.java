/*
 * Int constants 0 to 2 for how the user triggers an ad: click, shake or swipe.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;

@IntDef(value = {
        InteractiveStyle.CLICK,
        InteractiveStyle.SHAKE,
        InteractiveStyle.SWIPE
})
public @interface InteractiveStyle {

    int CLICK = 0;
    int SHAKE = 1;
    int SWIPE = 2;
}
