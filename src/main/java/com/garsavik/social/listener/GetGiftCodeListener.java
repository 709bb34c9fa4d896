/*
 * Delivers the first code from a string-list HTTP response through onSuccess, or a fixed
 * claim-failed text through onFailed when the list is empty.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

import java.util.List;

public abstract class GetGiftCodeListener implements HttpUtil.HttpCallBack<BaseObjectBean<List<String>>> {

    @Override
    public void onResponse(BaseObjectBean<List<String>> response, int errorCode, String messageError) {
        // 请求失败时不回调
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            return;
        }
        List<String> list = response.getResult();
        // The earlier check already rules out a null result, so only an empty list reaches
        // onFailed; when several codes arrive, the rest are dropped.
        if (list == null || list.size() <= 0) {
            onFailed("领取失败");
            return;
        }
        onSuccess(list.get(0));
    }

    public abstract void onSuccess(String code);

    public abstract void onFailed(String msg);
}
