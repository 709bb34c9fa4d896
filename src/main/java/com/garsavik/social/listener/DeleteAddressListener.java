/*
 * Reports a delete call as onSuccess or onFailed, using fixed delete-succeeded or delete-failed
 * texts rather than server data.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

public abstract class DeleteAddressListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        // Success needs server code 0 and a result exactly equal to "success"; any other result,
        // including a differently cased one, fails.
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null || !response.getResult().equals("success")) {
            onFailed("删除失败");
            return;
        }
        onSuccess("删除成功");
    }

    public abstract void onSuccess(String msg);

    public abstract void onFailed(String msg);
}
