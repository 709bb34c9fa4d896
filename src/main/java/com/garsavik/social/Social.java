/*
 * Sets up the social module and hands out its per-channel managers. init copies the configured
 * social host into SocialConfig.HOST, marks the module as initialized, and asynchronously fetches
 * the server time from HOST + "/time" to pass to SecurityUtils. The getters return each manager's
 * singleton, and AlipayManager's constructor throws unless init has already run. recycle asks the
 * WeChat, phone and Alipay managers to release their instances.
 */
package com.garsavik.social;

import android.app.Activity;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.httputil.security.SecurityUtils;
import com.garsavik.social.alipay.AlipayManager;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.guest.GuestManager;
import com.garsavik.social.phone.PhoneManager;
import com.garsavik.social.util.SocialLog;
import com.garsavik.social.wechat.WeChatManager;

public class Social {

	private static boolean isInit;

	public static void init() {
		SocialConfig.HOST = Config.SOCIAL_HOST;
		// The flag is set before the time request is even sent, so isInit() reports true whether
		// or not that request later succeeds.
		isInit = true;
		HttpUtil.requestStringGet(BaseApplication.getContext(), SocialConfig.HOST + "/time", new HttpUtil.HttpCallBack<String>() {
			@Override
			public void onResponse(String arg, int errCode, String errMsg) {
				// Only a zero transport code updates the server time; on any other code the
				// previous value in SecurityUtils is kept.
				if (errCode == 0) {
					SecurityUtils.setServerTime(Long.parseLong(arg));
					SocialLog.d(arg);
				}
			}
		});
	}

	public static boolean isInit() {
		return isInit;
	}

	public static void setWxAppId(String wxAppId) {
		SocialConfig.WXAPPID = wxAppId;
	}

	public static void setVivoAppId(String appId) {
		SocialConfig.VIVOAPPID = appId;
	}

	public static GuestManager getGuestManager() {
		return GuestManager.getInstance();
	}

	public static WeChatManager getWeChatManager() {
		return WeChatManager.getInstance();
	}

	public static PhoneManager getPhoneManager() {
		return PhoneManager.getInstance();
	}

	public static AlipayManager getAlipayManager(Activity activity) {
		return AlipayManager.getInstance(activity);
	}

	public static void recycle() {
		WeChatManager.recycle();
		PhoneManager.recycle();
		AlipayManager.recycle();
	}

}
