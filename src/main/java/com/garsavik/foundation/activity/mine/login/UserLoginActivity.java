/*
 * Runs the login screen, which offers carrier one-tap login through UMengManager on phones,
 * SMS-code login and WeChat login. After a successful login it saves the user, registers analytics
 * and push identities, replays stored video likes, and closes. onCreate reads the source and
 * requestId extras, may fetch a VIP hint URL into loginSuccessTipsUrl and wires the inputs, then
 * calls shortcutLogin, which either opens the one-tap page or leaves the code-login panel in
 * place. Phone and one-tap success both end in loginEnd, while WeChat success leaves directly, and
 * the isReqLogin flag blocks a second WeChat or phone request while one is pending. Each call to
 * finish posts a CallJsAction on EventBus tagged with jsRequestId, so a waiting web page learns
 * whether the user logged in or closed.
 */
package com.garsavik.foundation.activity.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garsavik.agreement.AgreementConfig;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.mine.wechat.WeChatBindActivity;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.mine.VipHintBean;
import com.garsavik.foundation.util.ActivityHookUtils;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.CircleEditTextView;
import com.garsavik.foundation.view.CircleTimerTextView;
import com.garsavik.foundation.view.YouYuanTextView;
import com.garsavik.foundation.widget.TimerTextView;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.LoginType;
import com.garsavik.social.listener.GetVerifyCodeListener;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.umeng.uverify.UMengManager;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.listener.WeChatLoginListener;
import com.garsavik.social.wechat.model.WeChatUserInfo;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter at /view/login; callers pass requestId and source, which onCreate reads
 * again from the Intent.
 */
@Route(path = "/view/login",extras = 5)
public class UserLoginActivity extends SecondaryBaseActivity {
    @ViewInject(R.id.phone_edt)
    CircleEditTextView mPhoneEdt;

    @ViewInject(R.id.verify_edt)
    CircleEditTextView mVerifyEdt;

    @ViewInject(R.id.timer_tv)
    CircleTimerTextView mTimerTv;

    @ViewInject(R.id.login_bt)
    RelativeLayout mLoginBt;

    @ViewInject(R.id.user_agree)
    CheckBox mUserAgreeCb;

    @ViewInject(R.id.user_agree_tv)
    TextView mUserAgreeTv;

    /**
     * Entry for one-tap login, hidden on pads, when UMengManager reports the environment
     * unavailable, and after a one-tap failure; otherLogin(true) shows it again when the user
     * switches away from the one-tap page.
     */
    @ViewInject(R.id.shortcut_login)
    LinearLayout loginShortcut;

    @ViewInject(R.id.wx_login)
    LinearLayout mWxLl;

    @ViewInject(R.id.other_login)
    YouYuanTextView mOtherLogin;

    /**
     * Panel holding the phone and code inputs; it is hidden while the one-tap page is open and
     * shown by otherLogin, and on phones onCreate pins it to the bottom at 447dp tall.
     */
    @ViewInject(R.id.code_login_contents)
    LinearLayout codeLoginLinear;

    @ViewInject(R.id.parent_view)
    RelativeLayout parnetView;

    @ViewInject(R.id.dialog_close)
    ImageView dialogClose;

    /**
     * Id of the web request that opened this screen, echoed back in the CallJsAction posted from
     * finish; onCreate overwrites it from the Intent, so it becomes null when the extra is absent.
     */
    @Autowired(name = "requestId")
    String jsRequestId = "";

    /**
     * Caller-supplied entry code, sent with every analytics event here and used to decide whether
     * to fetch and open the tips URL and whether to offer WeChat binding; it is 0 when the extra
     * is absent.
     */
    @Autowired(name = "source")
    int source;

    /**
     * Router flag read from RouterConstant.ROUTER_TAG; only the value "1" (any case) together with
     * source 1 triggers the WeChat bind step in loginEnd, and a null extra compares false.
     */
    String wechatBind = "0";

    /**
     * URL of the page shown after login, filled from the VIP hint response; it stays empty for
     * sources 1 and 2 and until that response arrives, and openTipsUrl does nothing while it is
     * empty.
     */
    private String loginSuccessTipsUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtils.hookOrientation(this);
        // Chooses the pad or portrait layout; the rest of onCreate keys several behaviours on the
        // same DEVICE_IS_PAD flag, such as hiding the one-tap entry and sizing the code panel.
        setContentView(Constant.DEVICE_IS_PAD ? R.layout.activity_user_login : R.layout.activity_portrait_user_login);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Intent extras replace the @Autowired defaults; a missing requestId or router tag becomes
        // null and a missing source becomes 0.
        if(intent != null) {
            jsRequestId = intent.getStringExtra("requestId");
            source = intent.getIntExtra("source", 0);
            wechatBind = intent.getStringExtra(RouterConstant.ROUTER_TAG);
        }

        // Sources 1 and 2 skip the VIP hint request, so loginSuccessTipsUrl stays empty for them;
        // openTipsUrl ignores these two sources as well.
        if(source == 1 || source == 2){

        }else{
            Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance()
                    , ExpSDK.getInstance().getExpRandom(this));
            HttpDataService.getInstance().loadVipHintData(params, "eg_login", new HttpUtil.HttpCallBack<BaseObjectBean<VipHintBean>>() {
                @Override
                public void onResponse(BaseObjectBean<VipHintBean> obj, int code, String msg) {
                    // Only a response with code 0 and a non-null result can set
                    // loginSuccessTipsUrl; any other response leaves it empty.
                    if (code == 0 && obj != null) {
                        VipHintBean gradeBean = obj.getResult();
                        if (gradeBean != null) {
                            loginSuccessTipsUrl = gradeBean.getUrl();
                        }
                    }
                }
            });
        }

        editButton.setVisibility(View.GONE);
        title.setText("登录");

        initAgree();

        // The phone-login button routes through onViewOnClick, which picks phoneLogin by its id.
        mLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewOnClick(v);
            }
        });
        if (CommonUtil.isOppoChannel(this)) {
            mOtherLogin.setVisibility(View.GONE);
            mWxLl.setVisibility(View.GONE);
        }

        mTimerTv.setOnViewOnclickListener(new TimerTextView.OnViewOnclickListener() {
            @Override
            public void onViewClick(View v) {
                // The code request is blocked until the field passes CommonUtil.isPhoneNumber, so
                // the countdown never starts for an invalid number.
                if (!CommonUtil.isPhoneNumber(mPhoneEdt.getText().toString())) {
                    ToastUtils.makeTextShort(UserLoginActivity.this, "请输入一个正确的手机号");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // startRun begins the countdown right after the request is sent, without waiting
                // for its result; a failure later sets the timer from the remaining time passed to
                // onGetVerifyCodeFailed.
                getVerifyCode();
                mTimerTv.startRun();
            }
        });
        // The one-tap entry is hidden up front where it cannot work; shortcutLogin checks
        // availability again before opening the page.
        if (!UMengManager.getInstance().checkEnvAvailable()) {
            loginShortcut.setVisibility(View.GONE);
        }
        if (Constant.DEVICE_IS_PAD) {
            loginShortcut.setVisibility(View.GONE);
        }
        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus jumps to the code field only at exactly 11 characters, for example when
                // the eleventh digit is typed; shorter or longer text leaves focus where it is.
                if (s.length() == 11) {
                    mVerifyEdt.setFocusable(true);
                    mVerifyEdt.setFocusableInTouchMode(true);
                    mVerifyEdt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // inputFocus runs here and again from otherLogin, each time focusing the phone field and
        // raising the keyboard after a delay.
        inputFocus();


        // On phones the code panel gets full width, a 447dp height and alignment to the parent's
        // bottom, so it sits at the foot of the dimmed backdrop that otherLogin sets.
        if (!Constant.DEVICE_IS_PAD) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dp2px(this, 447.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            codeLoginLinear.setLayoutParams(layoutParams);
        }
        // The close icon calls finish, which also posts the JS callback, then plays the bottom-in
        // and right-out animations.
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.activity_bottom_in, com.garsavik.foundation.R.anim.activity_right_out);
            }
        });

        // Runs after all views are wired, since a one-tap fallback calls otherLogin, which uses
        // the panel, the backdrop and the phone field.
        shortcutLogin();
    }

    /**
     * Shared ending for phone and one-tap login: saves the user, replays stored likes, picks a
     * follow-up, then leaves through onBackPressed. On phones, sources 42, 9, 39, 30 and 40, or
     * source 1 with wechatBind "1", go to wechatBind, and other sources get no follow-up. On pads
     * only the tips page is tried. Example: source 9 on a phone with WeChat status 0 starts
     * WeChatBindActivity, then closes this screen.
     */
    private void loginEnd(UserBean bean) {
        UserManager.getInstance().saveUser(bean);
        drawLikeListSync(this);
        if (!Constant.DEVICE_IS_PAD) {
            if (source == 42 || source == 9 || source == 39 || source == 30 || source == 40) {
                wechatBind();
            } else if (source == 1 && "1".equalsIgnoreCase(wechatBind)) {
                wechatBind();
            }
        } else {
            openTipsUrl(source, this, loginSuccessTipsUrl);
        }
        // onBackPressed sets result 100 for the caller; it runs after any bind or tips activity
        // has already been started.
        onBackPressed();
    }

    /**
     * Switches to code login: logs buc_login_show with yjdl 2, dims the backdrop, shows the panel
     * and focuses the phone field. isUmeng is true when the user chose to leave the one-tap page,
     * so its entry stays visible to go back; after a one-tap failure it is false and the entry is
     * hidden.
     */
    private void otherLogin(boolean isUmeng) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("yjdl", 2);
        BlhTjUtil.tj("buc_login_show", map);
        // #80000000 is black at about half opacity, the backdrop behind the panel; shortcutLogin
        // sets it to fully transparent.
        parnetView.setBackgroundColor(Color.parseColor("#80000000"));
        codeLoginLinear.setVisibility(View.VISIBLE);
        // When the shortcut view is null the method returns before inputFocus, so the keyboard is
        // not raised.
        if(loginShortcut == null) {
            return;
        }
        if (isUmeng) {
            loginShortcut.setVisibility(View.VISIBLE);
        } else {
            loginShortcut.setVisibility(View.GONE);
        }
        inputFocus();
    }

    private void inputFocus() {
        mPhoneEdt.setFocusable(true);
        mPhoneEdt.setFocusableInTouchMode(true);
        mPhoneEdt.requestFocus();
        // The keyboard is requested 200 ms after the focus call, from the phone field's message
        // queue.
        mPhoneEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mPhoneEdt, 0);
            }
        }, 200);
    }

    /**
     * Starts WeChat login only when the agreement box is ticked and no WeChat or phone request is
     * pending; each weChatLoginListener callback and onResume clear the flag.
     */
    private void wxLogin() {
        if (!checkAgree()) {
            return;
        }
        if (isReqLogin) {
            return;
        }
        isReqLogin = true;
        Social.getWeChatManager().wxLoginV2(weChatLoginListener);
    }

    /**
     * Sends the typed phone and code as they are; the agreement check and the shared isReqLogin
     * guard come first, so a double tap sends one request, and LoginClick is logged after the
     * call.
     */
    private void phoneLogin() {
        if (!checkAgree()) {
            return;
        }
        if (isReqLogin) {
            return;
        }
        isReqLogin = true;
        String phone = mPhoneEdt.getText().toString();
        String code = mVerifyEdt.getText().toString();
        UserManager.getInstance().loginWithPhone(phone, code, mLoginListener);
        UmengTjUtil.tongji("LoginClick", "phone");
    }

    /**
     * Requests an SMS code for the current field text; the timer click handler has already
     * validated the number.
     */
    private void getVerifyCode() {
        String phone = mPhoneEdt.getText().toString();
        Social.getPhoneManager().getVerifyCode(phone, getVerifyCodeListener);
    }

    /**
     * Set when a WeChat or phone login starts and cleared by that login's callbacks and in
     * onResume; while it is true, further login taps return at once. One-tap login does not use
     * it.
     */
    private boolean isReqLogin = false;
    /**
     * Receives phone-login results from UserManager and drives a progress dialog through its start
     * and finish callbacks; WEBCHAT and PHONE result types log under different event names.
     */
    private final LoginListener mLoginListener = new LoginListener() {
        // Dialog shared by all callbacks of this listener; onStartAuth replaces it with a new one,
        // and onStartReqHttp reuses it when present.
        public SweetAlertDialog alertDialog;
        @Override
        public void onLoginSuccess(int resultCode, String type, String message, UserBean user) {
            // A success without a user is handled as failure code 1, so the dialog is dismissed,
            // the message shown and the flag reset.
            if (user == null) {
                onLoginFailed(1, type, message);
                return;
            }
            UserManager.getInstance().saveUser(user);
            drawLikeListSync(UserLoginActivity.this);
            BlhTjUtil.login(user.getUserInfo().getId());
            // The push alias is bound only if saveUser left the manager logged in, using the user
            // id and the device's Android id.
            if (UserManager.getInstance().hasLogin()) {
                BPushSdk.login(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
            }

            UmengTjUtil.tongji("LoginSuccess", type);
            if (LoginType.WEBCHAT.equals(type)) {
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 1);
                map.put("source", source);
                BlhTjUtil.tj("buc_wechat_login", map);
            } else if (LoginType.PHONE.equals(type)) {
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 1);
                map.put("source", source);
                BlhTjUtil.tj("buc_phone_login", map);
            }
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
            if(alertDialog != null ){
                alertDialog.dismiss();
            }
            isReqLogin = false;
            loginEnd(user);
        }

        @Override
        public void onLoginFailed(int resultCode, String type, String message) {
            // Failure logs succ 0 under the event the success branch would have used; other types
            // log nothing but still toast and clear the flag.
            if(alertDialog != null ){
                alertDialog.dismiss();
            }
            if (LoginType.WEBCHAT.equals(type)) {
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 0);
                map.put("source", source);
                BlhTjUtil.tj("buc_wechat_login", map);
            } else if (LoginType.PHONE.equals(type)) {
                Map<String, Object> map = new HashMap<>();
                map.put("succ", 0);
                map.put("source", source);
                BlhTjUtil.tj("buc_phone_login", map);
            }
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
            isReqLogin = false;
        }

        /**
         * 开始认证，显示加载提示
         */
        @Override
        public void onStartAuth() {
            alertDialog = new SweetAlertDialog(UserLoginActivity.this, 5);
            alertDialog.setTitleText(getString(R.string.is_open_wx));
            alertDialog.show();
        }

        /**
         *  结束认证，关闭加载提示
         */
        @Override
        public void onFinishAuth() {
            if(alertDialog == null ){
                return;
            }
            alertDialog.dismiss();
        }

        /**
         *  开始请求登录接口，显示加载提示
         */
        @Override
        public void onStartReqHttp() {
            // Keeps the dialog created in onStartAuth when there is one and only changes its
            // title, so a single dialog is on screen.
            super.onStartReqHttp();
            if(alertDialog == null ){
                alertDialog = new SweetAlertDialog(UserLoginActivity.this, 5);
            }
            alertDialog.setTitleText(getString(R.string.islogin));
            alertDialog.show();
        }

        /**
         *  结束请求登录接口，关闭加载提示
         */
        @Override
        public void onFinishReqHttp() {
            super.onFinishReqHttp();
            if(alertDialog != null ){
                alertDialog.dismiss();
            }
        }

    };

    /**
     * WeChat login results. Unlike the phone path it does not call loginEnd: it opens the tips
     * page directly and leaves, so no WeChat-bind prompt follows a WeChat login.
     */
    private final WeChatLoginListener weChatLoginListener = new WeChatLoginListener() {
        @Override
        public void onLoginSuccess(UserBean user) {
            if (user == null) {
                onLoginFailed(1, "登录失败");
                return;
            }
            UserManager.getInstance().saveUser(user);
            drawLikeListSync(UserLoginActivity.this);
            BlhTjUtil.login(user.getUserInfo().getId());
            if (UserManager.getInstance().hasLogin()) {
                BPushSdk.login(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
            }
            UmengTjUtil.tongji("LoginSuccess", LoginType.WEBCHAT);
            Map<String, Object> map = new HashMap<>();
            map.put("succ", 1);
            map.put("source", source);
            BlhTjUtil.tj("buc_wechat_login", map);
            ToastUtils.makeTextShort(UserLoginActivity.this, "登录成功");
            // openTipsUrl returns at once for sources 1 and 2 or an empty URL; otherwise the
            // browser starts before this screen closes.
            openTipsUrl(source, UserLoginActivity.this, loginSuccessTipsUrl);
            onBackPressed();
            isReqLogin = false;
        }

        @Override
        public void onLoginFailed(int errorCode, String errorMessage) {
            Map<String, Object> map = new HashMap<>();
            map.put("succ", 0);
            map.put("source", source);
            // Failure reasons are logged as error_code -1 for user cancel, -3 for an authorization
            // error and -4 for anything else.
            if (errorCode == ErrorCode.USER_CANCEL) {
                map.put("error_code", -1);
            } else if (errorCode == ErrorCode.AUTH_ERROR) {
                map.put("error_code", -3);
            } else {
                map.put("error_code", -4);
            }
            BlhTjUtil.tj("buc_wechat_login", map);
            ToastUtils.makeTextShort(BaseApplication.getContext(), errorMessage);
            isReqLogin = false;
        }

        // A WeChat account without a phone is handed to WeChatBindPhoneActivity with request code
        // 100, together with the WeChat info, message, source, tips URL and JS request id; if that
        // activity returns result 200, onActivityResult closes this screen.
        @Override
        public void onNeedBindPhone(int errorCode, String errorMessage, WeChatUserInfo weChatUserInfo) {
            Intent intent = new Intent(UserLoginActivity.this, WeChatBindPhoneActivity.class);
            intent.putExtra("data", weChatUserInfo);
            intent.putExtra("info", errorMessage);
            intent.putExtra("source", source);
            intent.putExtra("tipsUrl", loginSuccessTipsUrl);
            intent.putExtra("requestId", jsRequestId);
            startActivityForResult(intent, 100);
            isReqLogin = false;
        }
    };
    /**
     * Outcome of the SMS code request; both branches log buc_phone_smscode, with succ 1 or 0.
     */
    private final GetVerifyCodeListener getVerifyCodeListener = new GetVerifyCodeListener() {
        @Override
        public void onGetVerifyCodeSuccess(int resultCode, String message) {
            UmengTjUtil.tongji("GetVerifyCode", "login");
            Map<String, Object> map = new HashMap<>();
            map.put("succ", 1);
            map.put("source", source);
            BlhTjUtil.tj("buc_phone_smscode", map);
            ToastUtils.makeTextShort(BaseApplication.getContext(), com.garsavik.social.R.string.get_verify_code_success);
        }

        @Override
        public void onGetVerifyCodeFailed(int resultCode, String message, int remainTime) {
            ToastUtils.makeTextShort(BaseApplication.getContext(), message);
            // The countdown started on click is set to the remainTime reported with the failure
            // instead of continuing from its own start value.
            mTimerTv.setTime(remainTime);
            Map<String, Object> map = new HashMap<>();
            map.put("succ", 0);
            map.put("source", source);
            BlhTjUtil.tj("buc_phone_smscode", map);
        }
    };

    /**
     * Dispatches by view id; ids other than these three do nothing.
     */
    public void onViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.wx_login:
                wxLogin();
                break;
            case R.id.login_bt:
                phoneLogin();
                break;
            case R.id.shortcut_login:
                shortcutLogin();
                break;
        }

    }

    /**
     * Opens the carrier one-tap page on phones when UMengManager reports the environment usable;
     * on pads it returns without logging. When available, the backdrop turns transparent and the
     * code panel hides, the listener is registered before the page opens, and buc_login_show is
     * logged with yjdl 1. Otherwise yjdl 2 is logged and the shortcut entry hidden.
     */
    private void shortcutLogin() {
        if (Constant.DEVICE_IS_PAD) {
            return;
        }
        if (UMengManager.getInstance().checkEnvAvailable()) {
            parnetView.setBackgroundColor(Color.parseColor("#00000000"));
            codeLoginLinear.setVisibility(View.GONE);
            UMengManager.getInstance().setUMVerifyListener(umVerifyListener);
            UMengManager.getInstance().openVerifyPage(new UMAuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.block_header_dialog_layout, new UMAbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {

                            ImageView back_btn = (ImageView) view.findViewById(R.id.back_btn);

                            back_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickCloseImage();
                                }
                            });

                        }
                    })
                    .build());
            Map<String, Object> map = new HashMap<>();
            map.put("source", source);
            map.put("yjdl", 1);
            BlhTjUtil.tj("buc_login_show", map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("source", source);
            map.put("yjdl", 2);
            BlhTjUtil.tj("buc_login_show", map);
            loginShortcut.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from the one-tap page: back closes everything, switching away keeps the one-tap
     * entry, and a token or login failure falls back to code login with that entry hidden;
     * privacy, login-click and page-show events take no action here.
     */
    private final UMengManager.UMVerifyListener umVerifyListener = new UMengManager.UMVerifyListener() {
        @Override
        public void onClickBack() {
            clickCloseImage();
        }

        @Override
        public void onClickSwitchOther() {
            UMengManager.getInstance().quitVerifyPage();
            otherLogin(true);
        }

        @Override
        public void onClickPrivacy(String url) {

        }

        @Override
        public void onClickLogin(String currentChecked) {

        }

        @Override
        public void onTokenFailed(String message) {
            // runOnUiThread makes sure quitting the page and changing views in otherLogin run on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMengManager.getInstance().quitVerifyPage();
                    Logger.d("UMengManager", "onTokenFailed");
                    otherLogin(false);
                }
            });
        }

        @Override
        public void onTokenSuccess(String token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Exchanges the one-tap token for a user. Success closes the one-tap page and
                    // then goes through the same loginEnd as phone login; failure toasts, closes
                    // the page and shows code login without the one-tap entry.
                    UMengManager.getInstance().UMengLogin(token, new LoginListener() {
                        @Override
                        public void onLoginSuccess(int resultCode, String type, String message, UserBean user) {
                            UserManager.getInstance().saveUser(user);
                            BlhTjUtil.login(user.getUserInfo().getId());
                            if (UserManager.getInstance().hasLogin()) {
                                BPushSdk.login(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("succ", 1);
                            map.put("source", source);
                            BlhTjUtil.tj("buc_umeng_login", map);
                            UMengManager.getInstance().quitVerifyPage();
                            // The user is saved at the start of this callback, and loginEnd saves it again.
                            loginEnd(user);
                        }

                        @Override
                        public void onLoginFailed(int resultCode, String type, String message) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("succ", 0);
                            map.put("source", source);
                            BlhTjUtil.tj("buc_umeng_login", map);
                            ToastUtils.makeTextShort(UserLoginActivity.this, "一键登录失败");
                            UMengManager.getInstance().quitVerifyPage();
                            otherLogin(false);
                        }
                    });

                }
            });
        }

        @Override
        public void onPageShow() {
        }
    };

    /**
     * Used by both back buttons of the one-tap page: the page is quit first, then finish posts the
     * JS callback and closes the activity.
     */
    private void clickCloseImage() {
        UMengManager.getInstance().quitVerifyPage();
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed, so the result code 100 is set before this
        // activity finishes and reaches the caller.
        setResult(100);
        super.onBackPressed();
    }

    /**
     * Clears the pending-login guard whenever the screen returns to the front, so an attempt that
     * left this activity without a callback does not block later taps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isReqLogin = false;
    }

    /**
     * Gate for WeChat and phone login; one-tap login does not pass through it.
     */
    private boolean checkAgree() {
        if (mUserAgreeCb.isChecked()) {
            return true;
        } else {
            ToastUtils.makeTextShort(this, "请先同意用户协议");
            return false;
        }
    }

    /**
     * Posts the JS callback before closing, reporting the login state at that moment; the close
     * icon, clickCloseImage and a 200 result from a started activity all come through here.
     */
    @Override
    public void finish() {
        jsCallback();
        super.finish();
    }

    /**
     * Builds the agreement line from a string resource: characters 7 to 18 open the user agreement
     * and 19 to the end open the privacy policy, both colored #FF9723 without underline. The
     * offsets are fixed, so changing the resource text means moving them, and a text shorter than
     * 19 characters makes setSpan throw.
     */
    private void initAgree() {
        String startAgree = getString(R.string.user_login_agreement_tips);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(startAgree);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String title = getResources().getString(R.string.user_agreement_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, UserLoginActivity.this);
            }
        }, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String title = getResources().getString(R.string.user_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, UserLoginActivity.this);
            }
        }, 19, startAgree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int blue_color = Color.parseColor("#FF9723");
        spannableString.setSpan(new ForegroundColorSpan(blue_color), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(blue_color), 19, startAgree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans receive taps.
        TextView agreeTv = (TextView) findViewById(R.id.user_agree_tv);
        agreeTv.setText(spannableString);
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Posts a CallJsAction tagged with jsRequestId: when logged in, status USER_CONFIRM with the
     * current UserBean as data, otherwise USER_CLOSE with an empty map. Both report SUCCESS as the
     * SDK error code, so the page tells the outcomes apart by status.
     */
    private void jsCallback() {
        if (UserManager.getInstance().hasLogin()) {
            CallJsAction action = new CallJsAction();
            action.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
            action.setRequestId(jsRequestId);
            UserBean user = UserManager.getInstance().getUser();
            Map<String, Object> map = new HashMap<>();
            map.put("status", LqJsSdkUtil.USER_CONFIRM);
            map.put("data", user);
            action.setResult(map);
            EventBus.getDefault().post(action);
        } else {
            CallJsAction action = new CallJsAction();
            action.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
            action.setRequestId(jsRequestId);
            Map<String, Object> map = new HashMap<>();
            map.put("status", LqJsSdkUtil.USER_CLOSE);
            map.put("data", new HashMap<String, Object>());
            action.setResult(map);
            EventBus.getDefault().post(action);
        }
    }

    /**
     * Replays likes stored under draw_video_like_list as a JSON set of ids; for example "[12,40]"
     * sends two like requests with value 1, and their responses are not examined. An empty value
     * does nothing, and a parse or request error is caught and printed.
     */
    public static void drawLikeListSync(final Context context) {
        try {
            String json = (String) SPUtil.getParam(context, "draw_video_like_list", "");
            if (!TextUtils.isEmpty(json)) {
                Set<Integer> like_list = JSON.parseObject(json, new TypeReference<Set<Integer>>() {
                });
                for (Integer id : like_list) {
                    HttpDataService.getInstance().likeDrawVideo(context, id, 1, new HttpUtil.HttpCallBack<String>() {
                        @Override
                        public void onResponse(String obj, int code, String msg) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers WeChat binding after login: a WeChat status of 0 starts WeChatBindActivity with the
     * source and tips URL, and any other status goes straight to the tips page.
     */
    private void wechatBind() {

        UserBean user = UserManager.getInstance().getUser();
        int wechat_status = user.getUserProfile().getWebChatStatus();

        if (wechat_status == 0) {
            Intent intent = new Intent(this, WeChatBindActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("tipsUrl", loginSuccessTipsUrl);
            startActivity(intent);
        } else {
            openTipsUrl(source, UserLoginActivity.this, loginSuccessTipsUrl);
        }
    }

    /**
     * Nothing opens for an empty URL or for sources 1 and 2; otherwise the URL opens in
     * BeilehuBrowserActivity with a new JS SDK handler, and any exception from the launch is
     * swallowed.
     */
    public static void openTipsUrl(int source, Activity activity, String loginSuccessTipsUrl) {
        if (TextUtils.isEmpty(loginSuccessTipsUrl)) {
            return;
        }
        if (source == 1 || source == 2) {
        } else {
            try {
                if (Constant.DEVICE_IS_PAD) {
                    BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, loginSuccessTipsUrl, new BeilehuBrowserJsSdkHandler(), "");
                } else {
                    BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, loginSuccessTipsUrl, new BeilehuBrowserJsSdkHandler(), "");
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when any started activity returns result 200, whatever the request
        // code; other results keep it open.
        if (resultCode == 200) {
            finish();
        }
    }
}
