/*
 * Gets the OAID synchronously through reflection on a system implementation class. It creates the
 * class with its no-argument constructor and calls its getOAID(Context) method, and any failure is
 * reported through callFailed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;

import java.lang.reflect.Method;

public class XiaoMiIdHelper extends IdHelper {

    public XiaoMiIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    public void tryGetIds() {
        try {
            // On devices without this class, Class.forName throws ClassNotFoundException and the
            // catch reports a failure.
            Class<?> aClass = Class.forName("com.android.id.impl.IdProviderImpl");
            Object object = aClass.newInstance();
            Method method = aClass.getMethod("getOAID", Context.class);
            String oaid = invokeMethod(context, object, method);
            callOaidSuccess(romName, oaid);
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        }
    }


    /**
     * 通过反射调用获取 OAID 的方法
     */
    private String invokeMethod(Context context, Object object, Method method) throws Exception {
        if (object == null || method == null) {
            return null;
        }
        // The cast throws ClassCastException if the result is not a String, and the caller's catch
        // turns that into a failure report.
        return (String) method.invoke(object, context);
    }
}
