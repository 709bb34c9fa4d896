/*
 * Moves ID lookups and service-connection callbacks onto the shared background thread pool. The
 * final tryGetIds and onServiceConnected each queue a task, and subclasses implement only the two
 * async hooks. Results still reach the caller on the main thread through the inherited
 * callOaidSuccess and callFailed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.util.ThreadUtil;

/**
 * 异步获取ID帮助类基类
 * 获取ids及服务连接回调均在子线程中处理
 */
public abstract class AsyncIdHelper extends IdHelper implements ServiceConnection {

    public AsyncIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    /**
     * 服务连接后在子线程中处理
     */
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder iBinder) {
        // The name and binder are captured as final so the pool thread receives the values passed
        // in. The hook runs after this method has already returned.
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                onServiceConnectedAsync(name, iBinder);
            }
        });
    }

    /**
     * 子线程获取
     */
    @Override
    public final void tryGetIds() {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                tryGetIdsByAsync();
            }
        });
    }

    protected abstract void tryGetIdsByAsync();

    protected abstract void onServiceConnectedAsync(ComponentName name, IBinder iBinder);
}
