/*
 * Holds the context, ROM name and callback shared by ID helpers, and turns results into callbacks
 * posted to the main thread. Subclasses implement tryGetIds and report through callOaidSuccess or
 * callFailed, which can be called from any thread.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper.base;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.util.ThreadUtil;

/**
 * id获取帮助类 基类
 */
public abstract class IdHelper {

    protected Context context;
    protected String romName;
    protected BlhIdService.BlhIdCallback idCallback;

    public IdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        this.context = context;
        this.romName = romName;
        this.idCallback = idCallback;
    }

    /**
     * A null or empty oaid is dropped silently, so in that case neither success nor failure
     * reaches the callback.
     */
    protected void callOaidSuccess(final String romName, final String oaid) {
        if (idCallback != null) {
            if (!TextUtils.isEmpty(oaid)) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read again when the posted task runs, not when it was
                        // queued, so a callback cleared in between is not invoked.
                        if (idCallback != null) {
                            idCallback.blhOaidSuccess(romName, oaid);
                        }
                    }
                });
            }
        }
    }

    protected void callFailed(final String romName, final String msg) {
        if (idCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (idCallback != null) {
                        idCallback.blhFailed(romName, msg);
                    }
                }
            });
        }
    }

    public abstract void tryGetIds();

}
