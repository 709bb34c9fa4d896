/*
 * Finishes a WeChat login that needs a phone number. The caller passes a WeChat user, an info
 * string, a source and a tips URL through the intent; the user fetches an SMS code, then the
 * number, code and info string go to the WeChat manager to complete the login. On success the
 * screen saves the user, starts analytics and push sessions under that user, sets result RES_CODE,
 * opens the tips URL and closes. isBindPhoneSuccess and wechatBindErrorCode carry the outcome to
 * onDestroy, which logs a failure event when the screen leaves without success.
 */
package com.garsavik.foundation.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.CircleEditTextView;
import com.garsavik.foundation.view.CircleTextButton;
import com.garsavik.foundation.view.CircleTimerTextView;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.social.Social;
import com.garsavik.social.config.LoginType;
import com.garsavik.social.listener.GetVerifyCodeListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.WeChatManager;
import com.garsavik.social.wechat.listener.WeChatLoginListener;
import com.garsavik.social.wechat.model.WeChatUserInfo;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_wx_bind_phone)
public class WeChatBindPhoneActivity extends SecondaryBaseActivity {

    @ViewInject(R.id.phone_edt)
    CircleEditTextView mPhoneEdt;

    @ViewInject(R.id.verify_edt)
    CircleEditTextView mVerifyEdt;

    @ViewInject(R.id.timer_tv)
    CircleTimerTextView mTimerTextView;

    @ViewInject(R.id.bind_phone_bt)
    CircleTextButton mBindPhoneBt;

    /**
     * Read from the "data" extra and required in onCreate together with userInfoStr; the screen
     * leaves if either is missing.
     */
    private WeChatUserInfo weChatUserInfo;

    /**
     * The "info" extra, sent unchanged as the first argument of wxLoginV2BindPhone.
     */
    private String userInfoStr;
    /**
     * Handed to UserLoginActivity.openTipsUrl after a successful login, together with source; it
     * is null if the caller sent no "tipsUrl".
     */
    private String loginSuccessTipsUrl;

    /**
     * 来源
     */
    private int source;

    /**
     * Set only in onLoginSuccess; onDestroy reads it to decide whether to log a failure event.
     */
    private boolean isBindPhoneSuccess = false;

    /**
     * Stays -1 when the screen closes without any bind response, and becomes -3 after
     * onNeedBindPhone or onLoginFailed, so the failure event tells leaving early apart from a
     * rejected bind.
     */
    private int wechatBindErrorCode = -1;

    /**
     * Passed to setResult on success, so the calling screen can detect a completed login by this
     * result code.
     */
    public static final int RES_CODE = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editButton.setVisibility(View.GONE);
        title.setText("手机认证");
        Intent intent = getIntent();
        // Beyond the null-intent check, a missing WeChat user or an empty info string also closes
        // the screen, since the bind request needs the info string.
        if (intent == null) {
            onBackPressed();
            return;
        }
        weChatUserInfo = (WeChatUserInfo) intent.getSerializableExtra("data");
        userInfoStr = intent.getStringExtra("info");
        source = intent.getIntExtra("source", 0);
        loginSuccessTipsUrl = intent.getStringExtra("tipsUrl");
        if (weChatUserInfo == null || TextUtils.isEmpty(userInfoStr)) {
            onBackPressed();
            return;
        }
    }

    public void onViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_bt:// 绑定手机
                wechatBindphone();
                break;
            case R.id.timer_tv:// 获取验证码
                getVerifyCode();
                break;
        }
    }

    private void getVerifyCode() {
        String phone = mPhoneEdt.getText().toString();
        Social.getPhoneManager().getVerifyCode(phone, getVerifyCodeListener);
    }


    private GetVerifyCodeListener getVerifyCodeListener = new GetVerifyCodeListener() {
        @Override
        public void onGetVerifyCodeSuccess(int status, String message) {
            // Unlike the plain bind screen, no custom succ event is sent here; only the tagged
            // analytics count with "login" is recorded.
            UmengTjUtil.tongji("GetVerifyCode", "login");
            ToastUtils.makeTextShort(BaseApplication.getContext(), com.garsavik.social.R.string.get_verify_code_success);
        }

        @Override
        public void onGetVerifyCodeFailed(int status, String message, int time) {
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
            // The time value from the callback drives the countdown shown on the timer view.
            mTimerTextView.setTime(time);
        }
    };

    private void wechatBindphone() {
        String phone = mPhoneEdt.getText().toString();
        String code = mVerifyEdt.getText().toString();
        // The anonymous listener owns its progress dialog: it is created lazily on the first
        // request start, reused for later requests, and dismissed when the request finishes and
        // again on success.
        WeChatManager.getInstance().wxLoginV2BindPhone(userInfoStr, phone, code, new WeChatLoginListener() {
            public SweetAlertDialog alertDialog;

            @Override
            public void onLoginSuccess(UserBean userInfo) {
                // A null user is treated as a failure by calling onLoginFailed, which also sets
                // the error code to -3.
                if (userInfo == null) {
                    onLoginFailed(1, "登录失败");
                    return;
                }
                // The user is saved first. Analytics is then tied to its info id, and if
                // UserManager reports a login, push registers with UserManager's user id, the
                // device Android id and the alias type.
                UserManager.getInstance().saveUser(userInfo);
                BlhTjUtil.login(userInfo.getUserInfo().getId());
                if (UserManager.getInstance().hasLogin()) {
                    BPushSdk.login(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(),
                            AliasType.TA_ID);
                }

                UmengTjUtil.tongji("LoginSuccess", LoginType.WEBCHAT);
                Map<String, Object> successMap = new HashMap<>();
                successMap.put("succ", 1);
                successMap.put("source", source);
                BlhTjUtil.tj("buc_wechat_login", successMap);
                ToastUtils.makeTextShort(WeChatBindPhoneActivity.this, "登录成功");
                // Marking success before closing stops onDestroy from logging a failure event for
                // this screen.
                isBindPhoneSuccess = true;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // setResult is called before onBackPressed so the result code is in place when the
                // activity finishes.
                setResult(RES_CODE);
                UserLoginActivity.openTipsUrl(source, WeChatBindPhoneActivity.this, loginSuccessTipsUrl);
                onBackPressed();
            }

            @Override
            public void onNeedBindPhone(int code, String message, WeChatUserInfo wxUserInfo) {
                ToastUtils.makeTextShort(WeChatBindPhoneActivity.this, "绑定失败");
                // A second request to bind a phone counts as a failed bind and is recorded with
                // the same -3 code as a plain failure.
                wechatBindErrorCode = -3;
            }

            @Override
            public void onLoginFailed(int status, String message) {
                ToastUtils.makeTextShort(WeChatBindPhoneActivity.this, message);
                wechatBindErrorCode = -3;
            }

            @Override
            public void onStartReqHttp() {
                super.onStartReqHttp();
                if (alertDialog == null) {
                    // Created once per listener and reused; each request start sets the title
                    // again and shows the dialog.
                    alertDialog = new SweetAlertDialog(WeChatBindPhoneActivity.this, 5);
                }
                alertDialog.setTitleText(getString(R.string.islogin));
                alertDialog.show();
            }

            @Override
            public void onFinishReqHttp() {
                super.onFinishReqHttp();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // At most one failure event is logged per screen instance that ends without success,
        // carrying the last error code: -1 if no bind response came, -3 after a failed one.
        if (!isBindPhoneSuccess) {
            Map<String, Object> successMap = new HashMap<>();
            successMap.put("succ", 0);
            successMap.put("source", source);
            successMap.put("error_code", wechatBindErrorCode);
            BlhTjUtil.tj("buc_wechat_login", successMap);
        }
        super.onDestroy();
    }
}
