/*
 * Reports an address-list HTTP response as onSuccess with the list, or as onFailed with a fixed
 * modify-failed text.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.AddressBean;

import java.util.List;

public abstract class ChangeDefaultAddressListener implements HttpUtil.HttpCallBack<BaseObjectBean<List<AddressBean>>> {

    @Override
    public void onResponse(BaseObjectBean<List<AddressBean>> response, int errorCode, String messageError) {
        // Checks the transport errorCode rather than the body's server code, so a body with a
        // non-zero server code but a non-null result still reaches onSuccess.
        if (response == null || errorCode != 0 || response.getResult() == null) {
            onFailed("修改失败");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(List<AddressBean> list);

    public abstract void onFailed(String msg);
}
