/*
 * Reports a control operation's outcome: success, or an error code with message.
 */
package com.garsavik.tv.callback;

public interface ControlCallback {
    void onSuccess();

    void onError(int code, String msg);
}
