/*
 * Turns the HTTP reply to a user-profile update into onUpdateSuccess or onUpdateFailed. Transport
 * codes -1 and -4 map to network and server error messages. On transport code 0, a good body for
 * the logged-in user is merged with the local userInfo and ak, saved, and reported by user id.
 * Body codes 300001 and 100001 post an AkExpireEvent and log out without calling either callback.
 * onResponse is final, so subclasses only see the two abstract methods.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.event.AkExpireEvent;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import org.greenrobot.eventbus.EventBus;

public abstract class UpdateUserListener implements HttpUtil.HttpCallBack<BaseObjectBean<UserBean>> {

    public abstract void onUpdateFailed(int errorCode, String errorMsg);

    public abstract void onUpdateSuccess(long userId);

    @Override
    public final void onResponse(BaseObjectBean<UserBean> baseObjectBean, int errorCode, String errorMsg) {
        Context context = BaseApplication.getContext();
        // Transport codes other than -1, -4 and 0 match no case, so neither callback is called.
        switch (errorCode) {
            case -1:
                onUpdateFailed(ErrorCode.UPDATE_USER_ERROR, context.getString(R.string.http_network_error));
                break;
            case -4:
                // This failure uses code 1, whereas most other failures here use
                // UPDATE_USER_ERROR.
                onUpdateFailed(1, context.getString(R.string.http_server_error));
                break;
            case 0:
                if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0) {
                    UserBean userBean = baseObjectBean.getResult();
                    if (userBean != null) {
                        try {
                            UserBean ub = UserManager.getInstance().getUser();
                            // Only a profile whose id equals the logged-in user's id is saved; for
                            // any other id neither callback is called.
                            if (UserManager.getInstance().getUserId() == userBean.getUserProfile().getUserId()) {
                                // The local userInfo and ak are copied onto the new bean, so
                                // saveUser keeps them rather than whatever the response held.
                                userBean.setUserInfo(ub.getUserInfo());
                                userBean.setAk(ub.getAk());
                                UserManager.getInstance().saveUser(userBean);

                                onUpdateSuccess(UserManager.getInstance().getUserId());
                            }
                        } catch (NullPointerException e) {
                            // 本地用户或返回的用户资料缺失
                            e.printStackTrace();
                            onUpdateFailed(1, "更新用户信息失败");
                            // Leaves the switch straight after reporting failure code 1.
                            break;
                        }
                    } else {
                        onUpdateFailed(ErrorCode.UPDATE_USER_ERROR, "更新用户信息失败");
                    }
                } else {
                    //ak 过期
                    if (baseObjectBean != null && (baseObjectBean.getErrorCode() == 300001 || baseObjectBean.getErrorCode() == 100001)) {
                        // The user id is read for the event before loginOut is called.
                        EventBus.getDefault().post(new AkExpireEvent(UserManager.getInstance().getUserId()));
                        UserManager.getInstance().loginOut();
                        // Also logs out of the BlhTjUtil tracking utility; neither update callback
                        // is called on this path.
                        BlhTjUtil.logout();
                    } else {
                        onUpdateFailed(ErrorCode.UPDATE_USER_ERROR, context.getString(R.string.http_server_error));
                    }
                }
                break;
        }
    }
}
