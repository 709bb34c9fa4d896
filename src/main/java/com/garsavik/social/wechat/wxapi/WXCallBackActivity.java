/*
 * Activity that receives WeChat SDK result intents for login, share, pay and mini-program
 * requests. onCreate hands its intent to an IWXAPI built from SocialConfig.WXAPPID, which calls
 * back onResp; onResp picks a handler by response type and then closes the activity. Each handler
 * maps the SDK error code to an ErrorCode and a localized message and forwards it, tagged with a
 * WeChatEventType, to the one listener held in WeChatManager's weChatAuthListener field. When that
 * field is null the result is dropped.
 */
package com.garsavik.social.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.util.SocialLog;
import com.garsavik.social.wechat.WeChatEventType;
import com.garsavik.social.wechat.WeChatManager;
import com.garsavik.social.wechat.listener.WeChatAuthListener;

/**
 * 微信登录，分享，支付，回调。
 */
public class WXCallBackActivity extends Activity implements IWXAPIEventHandler {
    private String TAG = "WXCallBackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialLog.e(TAG, "onCreate");
        // With no app id the method returns before handling the intent and without calling finish.
        if (TextUtils.isEmpty(SocialConfig.WXAPPID)){
            SocialLog.e(TAG, "wxappid is null");
            return;
        }
        // A new IWXAPI is built on each creation; handleIntent reads the SDK's data from the
        // intent and calls onReq or onResp on this activity.
        IWXAPI mApi = WXAPIFactory.createWXAPI(this, SocialConfig.WXAPPID);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SocialLog.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // The new intent is only stored with setIntent; no handleIntent call follows here.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        SocialLog.e(TAG, "onReq");
    }

    /**
     * 微信回调（wechat callback）
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        SocialLog.i(TAG, "onResp");
        SocialLog.d(TAG, "respType:" + baseResp.getType());
        int respType = baseResp.getType();
        // The login branch also checks the instance type because onLoginResp casts to
        // SendAuth.Resp; unknown response types are only logged.
        if (respType == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            onShareResp(baseResp);
        } else if (respType == ConstantsAPI.COMMAND_SENDAUTH && baseResp instanceof SendAuth.Resp) {
            onLoginResp(baseResp);
        } else if (respType == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onPayResp(baseResp);
        } else if (respType == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            onOpenMiniProgramResp(baseResp);
        } else {
            SocialLog.e(TAG, baseResp.toString());
        }
        // finish runs after every branch, unknown types included, so the activity closes once the
        // result has been forwarded.
        finish();
    }

    protected void onLoginResp(BaseResp baseResp) {
        // The listener is read from the WeChatManager singleton at call time; if none is
        // registered, the login result is discarded.
        WeChatAuthListener authControl = WeChatManager.getInstance().weChatAuthListener;
        if (authControl != null) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    authControl.onResp(ErrorCode.USER_CANCEL, null, WeChatEventType.WX_LOGIN, getString(R.string.wx_auth_error));
                    break;
                case BaseResp.ErrCode.ERR_OK://用户同意
                    // Only on success does the data argument carry something, the SendAuth
                    // authorization code; cancel and other errors pass null.
                    authControl.onResp(ErrorCode.AUTH_SUCCESS, resp.code, WeChatEventType.WX_LOGIN, getString(R.string.wx_auth_success));
                    break;
                default:
                    authControl.onResp(ErrorCode.AUTH_ERROR, null, WeChatEventType.WX_LOGIN, getString(R.string.wx_auth_error));
                    break;
            }
        }
    }

    /**
     * 微信分享回调
     *
     * @param baseResp
     */
    protected void onShareResp(BaseResp baseResp) {
        WeChatAuthListener authControl = WeChatManager.getInstance().weChatAuthListener;
        SocialLog.e(TAG, "onShareResp");
        if (authControl != null) {
            SocialLog.e(TAG, "onShareResp errcode =" + baseResp.errCode);
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    // Share results always pass an empty string as data, and a cancel is reported
                    // as SHARE_FAILED, told apart from other failures only by its message.
                    authControl.onResp(ErrorCode.SHARE_FAILED, "", WeChatEventType.WX_SHARE, getString(R.string.share_cancel));
                    SocialLog.e(TAG, "onShareResp user cancel");
                    break;
                case BaseResp.ErrCode.ERR_OK://用户同意
                    authControl.onResp(ErrorCode.SHARE_SUCCESS, "", WeChatEventType.WX_SHARE, getString(R.string.share_success));
                    SocialLog.e(TAG, "onShareResp ok");
                    break;
                default:
                    authControl.onResp(ErrorCode.SHARE_FAILED, "", WeChatEventType.WX_SHARE, getString(R.string.share_failed));
                    SocialLog.e(TAG, "onShareResp error");
                    break;
            }
        }
    }

    private void onPayResp(BaseResp baseResp) {
        SocialLog.e(TAG, "onPayResp");
        WeChatAuthListener authControl = WeChatManager.getInstance().weChatAuthListener;
        if (null == authControl) {
            return;
        }
        // Pay results carry no data: cancel, success and any other code map to WX_PAY_CANCEL,
        // WX_PAY_SUCCESS and WX_PAY_FAILED.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                authControl.onResp(ErrorCode.WX_PAY_CANCEL, null, WeChatEventType.WX_PAY, getString(R.string.wx_pay_cancel));
                SocialLog.e(TAG, "onPayResp cancel");
                break;
            case BaseResp.ErrCode.ERR_OK://用户同意
                //上报微信支付结果
                authControl.onResp(ErrorCode.WX_PAY_SUCCESS, null, WeChatEventType.WX_PAY, getString(R.string.wx_pay_success));
                SocialLog.e(TAG, "onPayResp ok");
                break;
            default:
                authControl.onResp(ErrorCode.WX_PAY_FAILED, null, WeChatEventType.WX_PAY, getString(R.string.wx_pay_error));
                SocialLog.e(TAG, "onPayResp failed");
                break;
        }
    }

    private void onOpenMiniProgramResp(BaseResp baseResp) {
        SocialLog.e(TAG, "onOpenMiniProgramResp");
        WeChatAuthListener authControl = WeChatManager.getInstance().weChatAuthListener;
        if (null == authControl) {
            return;
        }
        // The mini program's extMsg is forwarded as data whatever errCode is, with
        // ON_MINIPROGRAM_RESP and an empty message.
        WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
        authControl.onResp(ErrorCode.ON_MINIPROGRAM_RESP, resp.extMsg, WeChatEventType.WX_OPEN_MINI_PROGRAM, "");

    }

}
