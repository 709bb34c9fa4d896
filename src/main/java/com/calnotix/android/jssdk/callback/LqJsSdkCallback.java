/*
 * Carries one reply to the page: a status code, the id of the request it answers, and a result
 * object of any type.
 */
package com.calnotix.android.jssdk.callback;

import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;

public interface LqJsSdkCallback {

    void onResponse(LqJsSdkErrorCode errorCode, String requestId, Object data);
}
