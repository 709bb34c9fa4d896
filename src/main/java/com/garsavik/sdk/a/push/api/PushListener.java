/*
 * Callbacks for notification clicks, marked as offline or not, and for errors.
 */
package com.garsavik.sdk.a.push.api;

import android.content.Context;

public interface PushListener {

    void onPushClick(Context context, boolean offline, PushMessage pushMessageObj);

    void onError(@PushErrorCode int code, String msg);
}
