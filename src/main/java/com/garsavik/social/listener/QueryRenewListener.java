/*
 * Callback receiving either a renewal result bean or a failure message.
 */
package com.garsavik.social.listener;

import com.garsavik.social.model.RenewBean;

public interface QueryRenewListener {
    void onSuccess(RenewBean renewBean);

    void onFailed(String msg);
}
