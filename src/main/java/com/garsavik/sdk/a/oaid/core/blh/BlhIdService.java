/*
 * Public entry point: Builder.build creates the implementation, which starts the OAID lookup at
 * once and reports every outcome only through the BlhIdCallback passed in.
 */
package com.garsavik.sdk.a.oaid.core.blh;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.blh.core.BlhIdServiceImpl;

public interface BlhIdService {

    interface BlhIdCallback {
        void blhFailed(String romName, String errMsg);

        /**
         * 获取到oaid
         */
        void blhOaidSuccess(String romName, String oaid);
    }



    class Builder {
        public static BlhIdService build(Context context, BlhIdCallback blhIdCallback) {
            return new BlhIdServiceImpl(context, blhIdCallback);
        }
    }
}
