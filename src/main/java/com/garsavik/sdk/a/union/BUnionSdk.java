/*
 * Static facade over one ImplFactory: init builds it from the application and two app ids, and the
 * proxy setters and getLoadApi delegate to it. Calling init again replaces the factory.
 * setDebugMode needs no init, since it only sets BUnionLog.isDebug.
 */
package com.garsavik.sdk.a.union;

import android.app.Application;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.core.ImplFactory;

public class BUnionSdk {

    private static ImplFactory implFactory = null;

    public static void init(Application application, String garsavikAppId, String bayesAppId) {
        implFactory = new ImplFactory(application, garsavikAppId, bayesAppId);
    }

    public static void setDebugMode(boolean isDebugMode) {
        BUnionLog.isDebug = isDebugMode;
    }

    /**
     * A null proxy returns before the init check, so it never throws even when init has not run. A
     * non-null proxy throws a RuntimeException until init is called.
     */
    public static void setDefaultInteractionProxy(BUnionInteractionProxy interactionProxy) {
        if (interactionProxy == null) {
            return;
        }
        if (implFactory == null) {
            throw new RuntimeException("请先初始化SDK");
        }
        implFactory.setDefaultInteractionProxy(interactionProxy);
    }

    public static void setRequestProxy(BUnionRequestProxy bUnionRequestProxy) {
        if (bUnionRequestProxy == null) {
            return;
        }
        if (implFactory == null) {
            throw new RuntimeException("请先初始化SDK");
        }
        implFactory.setDefaultBUnionRequestProxy(bUnionRequestProxy);
    }

    /**
     * Throws a RuntimeException instead of returning null when init has not run.
     */
    public static BUnionLoadApi getLoadApi() {
        if (implFactory == null) {
            throw new RuntimeException("请先初始化SDK");
        }
        return implFactory.getLoadApi();
    }
}
