/*
 * ARouter interceptor that runs before every routed navigation. It checks the user agreement
 * first, then compares the Postcard extra with RouterConstant codes. When it interrupts, ARouter
 * calls the NavigationCallback's onInterrupt, and in RouterUtils that callback opens some of these
 * screens itself.
 */
package com.garsavik.foundation.activity.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.social.user.UserManager;

/**
 * ARouter runs registered interceptors in order of priority.
 */
@Interceptor(name = "\u62e6\u622a\u5668", priority = 8)
public class RouterInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //验证协议
        if(!AgreementManager.getInstance().getAgreementService().isAgree(BeilehuApplication.instance())){
            callback.onInterrupt(new RuntimeException("DeepLink-\u9700\u8981\u540c\u610f\u7528\u6237\u534f\u8bae"));
            return;
        }

        // A route marked EXTRA_LOGIN while logged out is stopped here, and RouterUtils'
        // onInterrupt then opens the login screen.
        if (postcard.getExtra() == RouterConstant.EXTRA_LOGIN
                && !UserManager.getInstance().hasLogin()) {
            callback.onInterrupt(new RuntimeException("DeepLink-\u9700\u8981\u767b\u5f55"));
            return;
        }
        // A logged-in user who follows a link to the login view is stopped. RouterUtils has no
        // branch for this extra, so nothing opens.
        if (UserManager.getInstance().hasLogin()
                && postcard.getExtra() == RouterConstant.EXTRA_LOGIN_VIEW) {
            callback.onInterrupt(new RuntimeException("DeepLink-\u5df2\u7ecf\u767b\u5f55"));
            return;
        }

        if (Constant.DEVICE_IS_PAD && postcard.getExtra() == RouterConstant.EXTRA_CATEGORY_VIEW) {
            callback.onInterrupt(new RuntimeException("DeepLink-pad\u89c6\u9891\u4e13\u8f91"));
            return;
        }

        // Browser and player routes are always interrupted, so RouterUtils can start them directly
        // with the postcard's extras.
        if (postcard.getExtra() == RouterConstant.EXTRA_BROWSER) {
            callback.onInterrupt(new RuntimeException("DeepLink-\u6d4f\u89c8\u5668"));
            return;
        }

        if (postcard.getExtra() == RouterConstant.EXTRA_PLAYER_VIEW) {
            callback.onInterrupt(new RuntimeException("DeepLink-\u89c6\u9891\u64ad\u653e"));
            return;
        }

        // Only routes that pass every check go on to their registered target.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
