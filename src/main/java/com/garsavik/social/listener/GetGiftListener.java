/*
 * Reports a redemption HTTP response as onSuccess with the result string, or as onFailed with a
 * text chosen by the server error code. The transport errorCode argument is not read.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

public abstract class GetGiftListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        if (response == null) {
            onFailed("兑换失败");
            return;
        }
        // Success needs code 0 and a non-null result, so code 0 with a null result falls to the
        // generic failure text. Each known code gets a fixed message; for example, 700002 yields
        // the expired-code text. Unlisted codes get the generic one.
        if (response.getErrorCode() == 0 && response.getResult() != null) {
            onSuccess(response.getResult());
        } else if (response.getErrorCode() == 700001) {
            onFailed("兑换码无效");
        } else if (response.getErrorCode() == 700002) {
            onFailed("兑换码已过期");
        } else if (response.getErrorCode() == 700003) {
            onFailed("该用户已使用过兑换码");
        } else if (response.getErrorCode() == 700009) {
            onFailed("兑换码已被使用");
        } else if (response.getErrorCode() == 300001) {
            onFailed("当前用户不存在");
        } else if (response.getErrorCode() == -100002) {
            onFailed("系统错误");
        } else {
            onFailed("兑换失败");
        }
    }

    public abstract void onSuccess(String msg);

    public abstract void onFailed(String msg);
}
