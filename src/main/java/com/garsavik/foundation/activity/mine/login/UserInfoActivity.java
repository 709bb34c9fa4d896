/*
 * Shows the stored user's nickname, UID and phone, and offers a logout and a link to phone
 * binding. The display is refreshed in onResume rather than onCreate, so coming back from the bind
 * screen shows the newly saved number and hides the bind button. Logout releases the push alias,
 * logs the user out of UserManager and analytics, and closes the screen.
 */
package com.garsavik.foundation.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.CircleTextButton;
import com.garsavik.foundation.view.YouYuanTextView;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

/**
 * desc：个人信息页面
 */
@ContentView(R.layout.activity_user_message)
public class UserInfoActivity extends SecondaryBaseActivity {

    @ViewInject(R.id.no_phone_tv)
    CircleTextButton mBindPhoneBt;

    @ViewInject(R.id.nick_name_tv)
    YouYuanTextView mNickNameTv;

    @ViewInject(R.id.uid_tv)
    YouYuanTextView mUidTv;

    @ViewInject(R.id.phone_tv)
    YouYuanTextView mPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editButton.setVisibility(View.GONE);
        title.setText("我的信息");
        findViewById(R.id.exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin();
            }
        });
        // The no_phone_tv view is both the injected mBindPhoneBt and the target of this listener,
        // so it can open binding only while updateInfo leaves it visible.
        findViewById(R.id.no_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, BindPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so data saved elsewhere, such as a phone bound in
        // BindPhoneActivity, shows without recreating this activity.
        updateInfo();
    }

    private void updateInfo() {
        if (UserManager.getInstance().hasUser()) {
            UserBean user = UserManager.getInstance().getUser();

            // The nickname comes from the baby nickname on UserManager, not from the user bean,
            // while the UID is read from the user's profile.
            mNickNameTv.setText(UserManager.getInstance().getBabyNickName());
            mUidTv.setText("UID:" + user.getUserProfile().getUserId());
            String phone = user.getUserInfo().getPhone();
            // A null or empty phone counts as unbound: the bind button is shown and a placeholder
            // replaces the number. Otherwise the button is hidden and the number is shown.
            if (TextUtils.isEmpty(phone)) {
                mBindPhoneBt.setVisibility(View.VISIBLE);
                mPhoneTv.setText("暂未绑定");
            } else {
                mBindPhoneBt.setVisibility(View.GONE);
                mPhoneTv.setText(phone);
            }
        } else {
            // With no stored user, the screen shows a message and leaves instead of filling the
            // views.
            ToastUtils.makeTextShort(this, "用户信息不存在");
            onBackPressed();
        }
    }

    private void exitLogin() {
        // The push alias is released using the current user id, which is read before loginOut is
        // called. The device Android id and alias type match those the WeChat screen uses for push
        // login.
        BPushSdk.logout(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
        UserManager.getInstance().loginOut();
        // After the analytics logout, the app-wide super properties are added again through the
        // application class.
        BlhTjUtil.logout();
        BeilehuApplication.addBlhTjSupperProperties();
        onBackPressed();
    }

}
