/*
 * Abstract callback for an access key refresh: the refreshed bean or a failure message.
 */
package com.garsavik.social.listener;

import com.garsavik.social.model.RefreshAkBean;

public abstract class RefreshAkListener {

    public abstract void onSuccess(RefreshAkBean refreshAkBean);

    public abstract void onFailed(String msg);

}
