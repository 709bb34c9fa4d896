/*
 * Turns an address-list HTTP response into onSuccess with the returned list, or onFailed with a
 * fixed creation-failed text.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.AddressBean;

import java.util.List;

public abstract class AddAddressListener implements HttpUtil.HttpCallBack<BaseObjectBean<List<AddressBean>>> {

    @Override
    public void onResponse(BaseObjectBean<List<AddressBean>> response, int errorCode, String messageError) {
        // Only the body decides the outcome: the transport errorCode argument is not read, and a
        // null body, non-zero server code or null result all fail.
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("创建失败");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(List<AddressBean> list);

    public abstract void onFailed(String msg);
}
