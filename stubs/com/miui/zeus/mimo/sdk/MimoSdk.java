// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.MimoSdk): only the members this project calls.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    public static void init(android.app.Application p0, com.miui.zeus.mimo.sdk.MimoSdk.InitCallback p1) {  }

    public interface InitCallback {
        default void fail(int p0, String p1) {  }
        default void success() {  }
    }
}
