/*
 * Entry point for OAID lookup through the MSA SDK; Builder.build returns an implementation that
 * starts the lookup at once and reports through MsaIdCallback.
 */
package com.garsavik.sdk.a.oaid.core.msa;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.msa.core.MsaIdServiceImpl;

/**
 * msa id获取服务
 */
public interface MsaIdService {

    interface MsaIdCallback {
        void msaOaidSuccess(String oaid);

        void msaFailed(String msg);
    }

    class Builder {
        public static MsaIdService build(Context context, MsaIdCallback msaIdCallback) {
            return new MsaIdServiceImpl(context, msaIdCallback);
        }
    }
}
