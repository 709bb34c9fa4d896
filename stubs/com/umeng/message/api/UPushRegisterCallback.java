// Stands in for the Umeng push SDK's UPushRegisterCallback (not served by any registry).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
