/*
 * Receives the identifier result; SdkType limits the int argument to MSA (1) or BLH (2).
 */
package com.garsavik.sdk.a.oaid;

import android.support.annotation.IntDef;

public interface BIdSdkListener {
    @IntDef({SdkType.MSA, SdkType.BLH})
    @interface SdkType {
        int MSA = 1;
        int BLH = 2;
    }

    void onOaidSuccess(@SdkType int sdkType, String oaid);

    void onFailed(String errMsg);
}
