/*
 * Hosts MineFragment in a secondary fragment activity and also acts as its MineEventListener,
 * turning each action on the mine screen into navigation. getViewOnClickListener hands out this
 * activity as the click listener, and onClick maps view ids to the open methods. Several actions
 * require phone login; otherwise they call openLogin with a numeric code, which reaches the login
 * screen as the "source" extra. Most actions also record a statistics event before navigating.
 */
package com.garsavik.foundation.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseSecondaryFragmentActivity;
import com.garsavik.foundation.activity.base.CashiSource;
import com.garsavik.foundation.activity.mine.address.UserAddressActivity;
import com.garsavik.foundation.activity.mine.contactus.ContactUsActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.activity.mine.mianliu.MianLiuActivity;
import com.garsavik.foundation.activity.mine.privacy.PersonalAgreementActivity;
import com.garsavik.foundation.activity.mine.redeem.RedeemActivity;
import com.garsavik.foundation.activity.mine.settings.SettingsActivity;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class MineActivity extends BaseSecondaryFragmentActivity implements View.OnClickListener,MineEventListener {
    @Override
    public Fragment getFragment() {
        return new MineFragment();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText(R.string.mine);
    }



    @Override
    public void refreshLoginStatus(final boolean isLogin) {
        // The toolbar's right text switches between account and login labels.
        rightTv.setText(getString(isLogin ? R.string.account : R.string.login));
        // A new listener replaces the old one on each call, capturing isLogin, so the toolbar
        // follows the latest reported status; when logged out it calls openLogin with code 9.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    openEditUserInfo();
                } else {
                    openLogin(9);
                }
            }
        });
    }

    @Override
    public void openCashier(int source) {
        // Passes "mine" as the entry page along with the caller's CashiSource code.
        NavigationManagement.navigationToCashier(this, "mine", source);
    }

    @Override
    public void openLogin(int type) {
        UmengTjUtil.tongji("ClickLogin");
        Intent loginIntent = new Intent(this, UserLoginActivity.class);
        // The type code is forwarded unchanged so the login screen knows which action sent the
        // user there.
        loginIntent.putExtra("source", type);
        openActivity(loginIntent);
    }

    @Override
    public void openUserInfo() {
        UmengTjUtil.tongji("ClickUserInfo");
        // openEditUserInfo opens the same screen but records no event.
        openActivity(new Intent(this, MineInfoActivity.class));
    }

    @Override
    public void openEditUserInfo() {
        openActivity(new Intent(this, MineInfoActivity.class));
    }

    @Override
    public void openFavorite() {
        UmengTjUtil.tongji("ClickFavList");
        NavigationManagement.navigationToFavorite(this);
    }

    @Override
    public void openPlayRecord() {
        UmengTjUtil.tongji("ClickHistoryList");
        NavigationManagement.navigationToRecord(this);
    }

    @Override
    public void openFuli() {
        // When not logged in: show a toast, then open login with code 32. openUserAddress,
        // openRedeem and openMianliu follow the same pattern with codes 31, 30 and 33.
        if (UserManager.getInstance().hasPhoneLogin()) {
            NavigationManagement.navigationToFuli(this);
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(32);
        }
    }

    @Override
    public void openDownload() {
        UmengTjUtil.tongji("ClickDownloadList", "Me");
        NavigationManagement.navigationToDownload(this);
    }

    @Override
    public void openUserAddress() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            // This one is started with startActivity rather than openActivity, unlike the other
            // screens here.
            startActivity(new Intent(this, UserAddressActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(31);
        }

    }

    @Override
    public void openRedeem() {
        Map<String, Object> map = new HashMap<>();
        // The event records the login state before the check, so it is sent whether or not the
        // user gets through.
        map.put("islogin", UserManager.getInstance().hasPhoneLogin());
        BlhTjUtil.tj("buc_click_redeem", map);
        if (UserManager.getInstance().hasPhoneLogin()) {
            openActivity(new Intent(this, RedeemActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(30);
        }
    }

    @Override
    public void openSubscribeBlh() {
        UmengTjUtil.tongji("ClickWechatMP");
        // Puts a fixed name on the clipboard; the toast tells the user to paste it into a search
        // box.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("贝乐虎");
        ToastUtils.makeTextShort(this, "公众号已复制\n请在微信搜索框中粘贴、搜索即可关注");
    }

    @Override
    public void openPrivacy() {
        UmengTjUtil.tongji("ClickPrivacy");
        openActivity(new Intent(this, PersonalAgreementActivity.class));
    }

    @Override
    public void openMianliu() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            openActivity(new Intent(this, MianLiuActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(33);
        }
    }

    @Override
    public void openContactUs() {
        UmengTjUtil.tongji("ClickContactUs");
        openActivity(new Intent(this, ContactUsActivity.class));
    }

    @Override
    public void openSettings() {
        openActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch (v.getId()) {
            case R.id.mine_user_dhy_icon: {
                // The dhy icon goes through the big-VIP navigation. The other VIP entries go to
                // openCashier, each with its own CashiSource code.
                NavigationManagement.navigationToBigVip(this, "mine", CashiSource.MINE_DHY_ICON);
                break;
            }
            case R.id.mine_user_eghy_icon: {
                openCashier(CashiSource.MINE_EGHY_ICON);
                break;
            }
            case R.id.mine_mgr_user_card: {
                openCashier(CashiSource.MINE_VIP_CARD);
                break;
            }
            case R.id.mine_mgr_user_kt_vip_tv: {
                openCashier(CashiSource.MINE_VIP_TEXT);
                break;
            }
            case R.id.mine_mgr_user_login_btn: {
                // Logged-in users go straight to the cashier; others are sent to login with code
                // 40.
                if (UserManager.getInstance().hasPhoneLogin()) {
                    openCashier(CashiSource.MINE_BUTTON);
                } else {
                    openLogin(40);
                }
                break;
            }
            // Avatar, phone and age all share one action, using login code 39 when logged out.
            case R.id.mine_mgr_user_avatar:
            case R.id.mine_mgr_user_phone_tv:
            case R.id.mine_mgr_user_age_tv:
                if (UserManager.getInstance().hasPhoneLogin()) {
                    openEditUserInfo();
                } else {
                    openLogin(39);
                }
                break;
            case R.id.mine_fav_parent:
                openFavorite();
                break;
            case R.id.mine_history_parent:
                openPlayRecord();
                break;
            case R.id.mine_address_parent:
                openUserAddress();
                break;
            case R.id.mine_redeem_parent:
                openRedeem();
                break;
            case R.id.mine_fuli_parent:
                openFuli();
                break;
            case R.id.mine_downloads_parent:
                openDownload();
                break;
            case R.id.mine_mianliu_parent:
                openMianliu();
                break;
            case R.id.mine_subscribe_parent:
                openSubscribeBlh();
                break;
            case R.id.mine_privacy_parent:
                openPrivacy();
                break;
            case R.id.mine_contact_us:
                openContactUs();
                break;
            case R.id.mine_settings:
                openSettings();
                break;

        }
    }

    @Override
    public View.OnClickListener getViewOnClickListener() {
        // Returning this routes every view the fragment wires up through onClick.
        return this;
    }
}
