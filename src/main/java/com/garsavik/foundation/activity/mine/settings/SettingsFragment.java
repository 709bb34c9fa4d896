/*
 * Shows the phone settings rows and is hosted by SettingsActivity. The address, user info and
 * logout rows forward clicks to the activity, while the WeChat and filings rows are handled here.
 * onResume refreshes the login-dependent texts each time the screen resumes: the phone number and
 * WeChat bind status when logged in, otherwise a login prompt with the logout row hidden. WeChat
 * binding goes through UserManager. Success updates the row directly, and failure shows either a
 * dialog for one error code or the error text; both outcomes send a buc_wechat_bind analytics
 * event with source 1.
 */
package com.garsavik.foundation.activity.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.mine.contactus.ContactUsActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.activity.mine.wechat.WechatBindDialog;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.WeChatManager;
import com.garsavik.social.wechat.listener.WeChatBindListenter;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends BaseFragment {
    private SettingsActivity activity;
    private View rootLayout;

    private WechatBindDialog wechatBindDialog;

    private TextView userInfoTv, wxInfoTv;
    private ImageView wxInfoImg;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The cast requires SettingsActivity as host; any other host throws here, before the try.
        activity = (SettingsActivity) getActivity();
        rootLayout = View.inflate(activity, R.layout.fragment_settings, null);
        // Exceptions from initView are swallowed so the layout is still returned.
        try {
            initView();
        } catch (Exception e) {
        }
        return rootLayout;
    }

    private void initView() {
        rootLayout.findViewById(R.id.mine_address_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_user_info).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.exit_login).setOnClickListener(activity.getViewOnClickListener());

        userInfoTv = rootLayout.findViewById(R.id.mine_user_info_tv);

        wxInfoTv = rootLayout.findViewById(R.id.mine_wx_info_tv);
        wxInfoImg = rootLayout.findViewById(R.id.mine_wx_info_img);
        rootLayout.findViewById(R.id.mine_wx_info).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // When not logged in, this opens login with source 42. When logged in, it binds
                // only if the status is 0 (unbound); tapping an already bound account does
                // nothing.
                if (!UserManager.getInstance().hasPhoneLogin()) {
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    intent.putExtra("source", 42);//设置页-我的微信
                    startActivity(intent);
                } else {
                    if (UserManager.getInstance().getUser().getUserProfile().getWebChatStatus() == 0) {
                        bindWechat();
                    }
                }
            }
        });
        rootLayout.findViewById(R.id.mine_filings_parent).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the filings query page in the in-app browser with a new JS handler and an
                // empty string as the last argument.
                String url = Constant.FILINGS_NUMBER_QUERY_URL;
                BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, url,
                    new BeilehuBrowserJsSdkHandler(), "");
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        UserBean userBean = UserManager.getInstance().getUser();
        // Requires both a phone login and a non-null user; otherwise the logout row is hidden and
        // the user text becomes a login prompt.
        if (UserManager.getInstance().hasPhoneLogin() && userBean != null) {
            rootLayout.findViewById(R.id.exit_login).setVisibility(View.VISIBLE);
            userInfoTv.setText(UserManager.getInstance().getUser().getUserInfo().getPhone());
            // Status 0 shows the bind prompt with its image visible. Status 1 shows bound and
            // hides the image while keeping its space. Any other value leaves the row as it was.
            if (UserManager.getInstance().getUser().getUserProfile().getWebChatStatus() == 0) {
                wxInfoTv.setText("去绑定");
                wxInfoImg.setVisibility(View.VISIBLE);
            } else if (UserManager.getInstance().getUser().getUserProfile().getWebChatStatus() == 1) {
                wxInfoTv.setText("已绑定");
                wxInfoImg.setVisibility(View.INVISIBLE);
            }
        } else {
            rootLayout.findViewById(R.id.exit_login).setVisibility(View.GONE);
            userInfoTv.setText("去登录");
        }
    }


    private void bindWechat() {
        // Without an installed, supported WeChat app, only a toast is shown and no bind starts.
        if (!WeChatManager.getInstance().isWxAppInstalledAndSupported()) {
            ToastUtils.makeTextShort(activity, "请先安装微信");
        } else {
            UserManager.getInstance().bindWechat(new WeChatBindListenter() {
                // Updates the row in place and reports succ=1 for the bind.
                @Override public void onBindSuccess(UserBean userBean) {
                    ToastUtils.makeTextShort(activity, "绑定成功");
                    wxInfoTv.setText("已绑定");
                    wxInfoImg.setVisibility(View.INVISIBLE);
                    Map<String, Object> cus = new HashMap<>();
                    cus.put("succ", 1);
                    cus.put("source", 1);//来源 1设置页面
                    BlhTjUtil.tj("buc_wechat_bind", cus);
                }

                @Override public void onBindFailed(int code, String errtext) {
                    Map<String, Object> cus = new HashMap<>();
                    cus.put("succ", 0);
                    cus.put("source", 1);//来源 1设置页面
                    // Code 100013 gets a dialog that is created once and reused; its left button
                    // opens ContactUsActivity and its right button does nothing. Every other code,
                    // including user cancel, shows errtext in a toast.
                    if (code == 100013) {
                        if (wechatBindDialog == null) {
                            wechatBindDialog = new WechatBindDialog(activity, new WechatBindDialog.OnBtnOnclickListener() {
                                @Override public void left(View v) {
                                    startActivity(new Intent(activity, ContactUsActivity.class));
                                }

                                @Override public void right(View v) {

                                }
                            });

                        }
                        wechatBindDialog.show();
                    } else {
                        ToastUtils.makeTextShort(activity, errtext);
                    }
                    // Maps the failure to an analytics error_code: user cancel gives -1, 100013
                    // gives -3, and anything else gives -4.
                    if (code == ErrorCode.USER_CANCEL) {
                        cus.put("error_code", -1);
                    } else if (code == 100013) {
                        cus.put("error_code", -3);
                    } else {
                        cus.put("error_code", -4);
                    }

                    BlhTjUtil.tj("buc_wechat_bind", cus);
                }
            });
        }
    }
}
