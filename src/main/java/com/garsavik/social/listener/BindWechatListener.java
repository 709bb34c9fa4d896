/*
 * Declares hooks for a string-result HTTP call: success with a nickname, event id and message, and
 * failure with an event id and message.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

public abstract class BindWechatListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {
    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String message) {

    }

    public abstract void onSuccess(String nickName,int eventId,String message);

    public abstract void onFailed(int eventId,String message);
}
