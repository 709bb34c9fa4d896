/*
 * Hosts SettingsFragment and acts as its SettingsEventListener and click handler. The fragment
 * wires its rows to getViewOnClickListener, which returns this activity, and onClick dispatches by
 * view id. Editing user info and addresses requires a phone login; without one, a toast is shown
 * and the login screen opens with a source code for the entry point. Logout unregisters the push
 * alias, clears the user session and analytics identity, refreshes the analytics super properties
 * and leaves the screen.
 */
package com.garsavik.foundation.activity.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseSecondaryFragmentActivity;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.mine.MineInfoActivity;
import com.garsavik.foundation.activity.mine.address.UserAddressActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.social.user.UserManager;

public class SettingsActivity extends BaseSecondaryFragmentActivity implements View.OnClickListener, SettingsEventListener{

    @Override public Fragment getFragment() {
        return new SettingsFragment();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleTv and rightTv are used after super.onCreate, so the base class has set them up by
        // this point.
        titleTv.setText(R.string.settings);
        rightTv.setVisibility(View.GONE);
    }

    @Override public void openLogin(int source) {
        UmengTjUtil.tongji("ClickLogin");
        Intent intent = new Intent(this, UserLoginActivity.class);
        // The source value tells the login screen which entry point asked for it: 41 comes from
        // user info and 31 from the address row.
        intent.putExtra("source", source);
        openActivity(intent);
    }

    @Override
    public void openEditUserInfo() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            startActivity(new Intent(this, MineInfoActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(41);
        }
    }

    @Override public void openUserAddress() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            startActivity(new Intent(SettingsActivity.this, UserAddressActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(31);
        }
    }

    @Override public void onClick(View view) {
        // Any other view id falls through without action.
        switch (view.getId()) {
            case R.id.mine_user_info:
                openEditUserInfo();
                break;
            case R.id.mine_address_parent:
                openUserAddress();
                break;
            case R.id.exit_login:
                exitLogin();
                break;
        }
    }

    private void exitLogin() {
        // The push logout reads the user id before loginOut clears the session, so this call has
        // to come first.
        BPushSdk.logout(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
        UserManager.getInstance().loginOut();
        BlhTjUtil.logout();
        BeilehuApplication.addBlhTjSupperProperties();
        onBackPressed();
    }

    @Override public View.OnClickListener getViewOnClickListener() {
        return this;
    }
}
