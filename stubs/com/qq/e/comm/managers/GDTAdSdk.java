// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.comm.managers.GDTAdSdk): only the members this project calls.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public static void initWithoutStart(android.content.Context p0, String p1) {  }
    public static void start(com.qq.e.comm.managers.GDTAdSdk.OnStartListener p0) {  }

    public interface OnStartListener {
        default void onStartFailed(Exception p0) {  }
        default void onStartFailed(Object p0) {  }
        default void onStartSuccess() {  }
    }
}
