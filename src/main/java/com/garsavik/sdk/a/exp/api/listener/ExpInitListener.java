/*
 * Callback for the experiment-assignment init, reporting success or an error message.
 */
package com.garsavik.sdk.a.exp.api.listener;

public interface ExpInitListener {
    void onSuccess();
    void onFailed(String errorMsg);
}
