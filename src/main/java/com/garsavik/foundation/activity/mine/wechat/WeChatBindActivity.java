/*
 * Shows a screen offering to link a WeChat account to the logged-in user, and closes it if the
 * user's profile already has a WeChat status other than zero. The intent extras "source" and
 * "tipsUrl" are read once in initView and kept in fields. The source also sets the statistics
 * source value sent with every "buc_wechat_bind" event. Skip, back, a successful bind and a failed
 * bind each report one such event with a succ flag. On success the user data is refreshed, and the
 * screen finishes however the refresh ends; failure status 100013 opens a two-button dialog
 * instead of a toast.
 */
package com.garsavik.foundation.activity.mine.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.activity.mine.contactus.ContactUsActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.util.ActivityHookUtils;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.listener.WeChatBindListenter;

import java.util.HashMap;
import java.util.Map;

public class WeChatBindActivity extends SecondaryBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtils.hookOrientation(this);
        setContentView(R.layout.activity_wechat_bind);
        // setContentView runs before super.onCreate, so the layout is already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Defaults to 0 when the "source" extra is absent; it is passed on unchanged to openTipsUrl.
     */
    private int loginSource;
    private String loginSuccessTipsUrl;
    /**
     * Stays 0 if getIntent() returns null, since it is only assigned inside that check.
     */
    private int wechatBindSource;//事件参数来源

    private void initView() {
        if (getIntent() != null) {
            loginSource = getIntent().getIntExtra("source",0);
            loginSuccessTipsUrl = getIntent().getStringExtra("tipsUrl");
            // 登录来源为 30 时统计来源记为 3，其余记为 2
            if (loginSource == 30){
                wechatBindSource = 3;
            }else {
                wechatBindSource = 2;
            }
        }
        //如果当前用户已经是微信用户了，就直接关闭当前页面
        if (UserManager.getInstance().getUser().getUserProfile().getWebChatStatus() != 0){
            // finish() does not return early, so the rest of initView and all of initListener
            // still run on a screen that is closing.
            finish();
        }
        RelativeLayout mWechatBindParentView = findViewById(R.id.wechat_bind_parent_view);
        // The bind panel is made full width, 350dp high in device pixels, and pinned to the bottom
        // of its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(this, 350));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mWechatBindParentView.setLayoutParams(lp);
    }

    private void initListener() {
        findViewById(R.id.wechat_bind_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTipsUrl();
                // Skipping goes through onBackPressed, so it is recorded exactly like a back
                // press, with error_code -2.
                onBackPressed();
            }
        });

        findViewById(R.id.wechat_bind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });

        findViewById(R.id.wechat_bind_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back event always reports succ 0 and error_code -2, whatever happened before.
        Map<String, Object> map = new HashMap<>();
        map.put("succ", 0);
        map.put("source",wechatBindSource);
        map.put("error_code",-2);
        BlhTjUtil.tj("buc_wechat_bind",map);
        super.onBackPressed();
    }

    private void bindWechat() {
        // The result comes back through the listener; this method itself only starts the bind.
        UserManager.getInstance().bindWechat(new WeChatBindListenter() {
            @Override
            public void onBindSuccess(UserBean userBean) {
                ToastUtils.makeTextShort(WeChatBindActivity.this, "绑定成功");
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 1);
                map.put("source",wechatBindSource);
                BlhTjUtil.tj("buc_wechat_bind",map);
                // The screen is closed by updateUserData's callbacks, so openTipsUrl on the next
                // line runs before that refresh has finished.
                updateUserData();
                openTipsUrl();
            }

            @Override
            public void onBindFailed(int status, String message) {
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 0);
                map.put("source",wechatBindSource);
                if (status == 100013) {
                    // The dialog is created on the first 100013 failure and reused by later ones,
                    // so its listener keeps referring to this activity.
                    if (wechatBindDialog == null) {
                        wechatBindDialog = new WechatBindDialog(WeChatBindActivity.this, new WechatBindDialog.OnBtnOnclickListener() {
                            @Override
                            public void left(View view) {
                                //打开客服页
                                WeChatBindActivity.this.startActivity(new Intent(WeChatBindActivity.this, ContactUsActivity.class));
                                WeChatBindActivity.this.finish();
                            }

                            @Override
                            public void right(View view) {
                                openTipsUrl();
                                finish();
                            }
                        });
                    }
                    wechatBindDialog.show();
                } else {
                    ToastUtils.makeTextShort(WeChatBindActivity.this, message);
                }
                /**
                 *     -3：被绑定
                 *     -4：其它原因
                 */
                if (status == ErrorCode.USER_CANCEL){
                    map.put("error_code",-1);
                }else if (status == 100013){
                    map.put("error_code",-3);
                }else {
                    map.put("error_code",-4);
                }
                BlhTjUtil.tj("buc_wechat_bind",map);
            }
        });
    }

    /**
     * Null until the first bind failure with status 100013.
     */
    private WechatBindDialog wechatBindDialog;

    private void updateUserData() {
        // Both callbacks finish the activity, so a failed refresh still closes the screen; only
        // the log line differs.
        UserManager.getInstance().updateUser(new UpdateUserListener() {
            @Override
            public void onUpdateSuccess(long l) {
                Logger.d("User", "user update success as foreground");
                WeChatBindActivity.this.finish();
            }

            @Override
            public void onUpdateFailed(int i, String s) {
                Logger.d("User", "user update failed as foreground");
                WeChatBindActivity.this.finish();
            }
        });
    }

    public void openTipsUrl() {
        // loginSuccessTipsUrl is null if the intent had no "tipsUrl" extra.
        UserLoginActivity.openTipsUrl(loginSource,this,loginSuccessTipsUrl);
    }
}
