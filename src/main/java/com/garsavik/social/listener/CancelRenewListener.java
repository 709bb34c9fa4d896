/*
 * Two callbacks, success and failure, each receiving a single message text.
 */
package com.garsavik.social.listener;

public interface CancelRenewListener {
    void success(String message);

    void failed(String message);
}
