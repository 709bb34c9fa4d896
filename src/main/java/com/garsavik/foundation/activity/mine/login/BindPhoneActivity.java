/*
 * Lets a logged-in user attach a phone number to their account in two steps: request an SMS
 * verification code for the typed number, then submit the number together with the code. Clicks
 * are routed by view id to getVerifyCode or bindPhone, and each request hands its result to a
 * listener field, which reports it by toast and analytics events. When a bind succeeds, the number
 * is written into the cached user and saved before the screen closes, so screens that read
 * UserManager on resume see it.
 */
package com.garsavik.foundation.activity.mine.login;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.CircleEditTextView;
import com.garsavik.foundation.view.CircleTimerTextView;
import com.garsavik.social.Social;
import com.garsavik.social.listener.BindPhoneListener;
import com.garsavik.social.listener.GetVerifyCodeListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * desc：绑定
 */
@ContentView(R.layout.activity_user_bind_phone)
public class BindPhoneActivity extends SecondaryBaseActivity {

    @ViewInject(R.id.phone_edt)
    CircleEditTextView mPhoneEdt;

    @ViewInject(R.id.verify_edt)
    CircleEditTextView mVerifyEdt;

    @ViewInject(R.id.timer_tv)
    CircleTimerTextView mTimerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored user there is no account to bind to, so the screen leaves at once and
        // the return skips the title setup.
        if (!UserManager.getInstance().hasUser()) {
            onBackPressed();
            return;
        }
        editButton.setVisibility(View.GONE);
        title.setText("绑定手机账号");
    }

    public void onViewClick(View view) {
        // Dispatches by view id; ids other than the bind button and the timer view fall through
        // and are ignored.
        switch (view.getId()) {
            case R.id.bind_phone_bt:
                bindPhone();
                break;
            case R.id.timer_tv:
                getVerifyCode();
                break;
        }
    }

    private BindPhoneListener bindPhoneListener = new BindPhoneListener() {
        @Override
        public void onSuccess(String phone, int status, String message) {
            UmengTjUtil.tongji("bindPhone");
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
            // The phone passed to the callback, not the edit-text content, is set on the cached
            // user's info and then persisted with saveUser.
            UserBean user = UserManager.getInstance().getUser();
            user.getUserInfo().setPhone(phone);
            UserManager.getInstance().saveUser(user);
            onBackPressed();
        }

        @Override
        public void onFailed(int code, String message) {
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
        }
    };

    private void bindPhone() {
        // No local check is made here: an empty or malformed number or code is passed to bindPhone
        // exactly as typed.
        String phone = mPhoneEdt.getText().toString();
        String code = mVerifyEdt.getText().toString();
        UserManager.getInstance().bindPhone(phone, code, bindPhoneListener);
    }


    private void getVerifyCode() {
        String phone = mPhoneEdt.getText().toString();
        Social.getPhoneManager().getVerifyCode(phone, getVerifyCodeListener);
    }

    private GetVerifyCodeListener getVerifyCodeListener = new GetVerifyCodeListener() {
        @Override
        public void onGetVerifyCodeSuccess(int status, String message) {
            UmengTjUtil.tongji("GetVerifyCode", "bindPhone");
            Map<String, Object> map = new HashMap<>();
            // Both verify-code outcomes log the same event name, told apart by succ set to 1 here
            // and 0 in the failure handler.
            map.put("succ", 1);
            BlhTjUtil.tj("buc_phone_smscode", map);
            ToastUtils.makeTextShort(BindPhoneActivity.this, com.garsavik.social.R.string.get_verify_code_success);
        }

        @Override
        public void onGetVerifyCodeFailed(int status, String message, int time) {
            ToastUtils.makeTextShort(BindPhoneActivity.this, message);
            // The failure carries a time value that is pushed into the timer view, so the
            // countdown shown comes from the callback rather than a local default.
            mTimerTextView.setTime(time);
            Map<String, Object> map = new HashMap<>();
            map.put("succ", 0);
            BlhTjUtil.tj("buc_phone_smscode", map);
        }
    };

}
