/*
 * Drives Alipay payments. It builds a PayReq for the given product ids and posts it to the order
 * endpoint through UcHttp. In the app flow, the returned order URL goes to the Alipay SDK's
 * PayTask on a background thread. In the QR flow, the URL is opened in a browser. Outcomes reach
 * the caller through PayListener, and SDK results are posted back to the activity's UI thread. One
 * instance lives until recycle, bound to the Activity passed when it was first created.
 */
package com.garsavik.social.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.PayType;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.PayListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.model.PayReq;
import com.garsavik.social.util.UcHttp;

import java.util.List;
import java.util.Map;

/**
 * 支付宝支付管理类
 */
public class AlipayManager {
	/**
	 * Process-wide singleton, created lazily by getInstance and cleared by recycle; it is also
	 * passed as the first argument of every order request.
	 */
	private static AlipayManager alipayManager;
	private final String TAG = "AlipayManager";
	/**
	 * Activity captured on the first getInstance call; PayTask and runOnUiThread both use it, so
	 * the instance holds it until recycle.
	 */
	private Activity activity;
	private Context mContext;

	private AlipayManager(Activity activity) {
		// Creating a manager requires Social.init to have run, otherwise this throws
		// IllegalArgumentException.
		if (!Social.isInit()) {
			throw new IllegalArgumentException("you must init init in socialConfig first");
		}
		this.activity = activity;
		mContext = BaseApplication.getContext();
	}

	/**
	 * Synchronized so two threads racing on the first call still build one instance; once it
	 * exists, the activity argument of later calls is ignored.
	 */
	public synchronized static AlipayManager getInstance(Activity activity) {
		if (alipayManager == null) {
			alipayManager = new AlipayManager(activity);
		}
		return alipayManager;
	}


	/**
	 * App支付宝支付
	 *
	 * @param userId
	 */
	public void aliPayApp(long userId, List<String> pIds, final PayListener listener) {
		aliPromotePayApp(userId, pIds, listener, null);
	}

	/**
	 * App支付宝支付
	 *
	 * @param userId
	 * @param promoteCode 推广码
	 */
	public void aliPromotePayApp(long userId, List<String> pIds, final PayListener listener, String promoteCode) {
		// With no listener there is nowhere to report to, so it logs and returns without sending
		// any request.
		if (listener == null) {
			Logger.e(TAG, "PayListener is null");
			return;
		}
		PayReq payReq = new PayReq();
		payReq.setUserId(userId);
		payReq.setpIds(pIds);
		payReq.setPaymentType(PayType.ALIPAY_APP);
		payReq.setChannel(CommonUtil.getChannel(mContext));
		payReq.setSrcApp(CommonUtil.getPackageName(mContext));
		payReq.setPromoteCode(promoteCode);

		// Called before the request so the caller can show progress; onFinishGetOrderForHttp is
		// called first in the callback, before any success or failure.
		listener.onStartGetOrderForHttp();

		UcHttp.requestPostWithAk(alipayManager, SocialConfig.HOST, SocialConfig.GENERATE_ORDER,
				payReq, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
					@Override
					public void onResponse(BaseObjectBean<OrderBean> bean, int errCode, String errMsg) {
						Logger.i(TAG,"on generateOrder Response");
						if (listener == null) {
							return;
						}

						listener.onFinishGetOrderForHttp();

						// A zero transport code still needs the bean's own error code to be 0.
						// Codes -1 and -4 map to the network-error and server-error messages. Any
						// other code matches no case, so the listener gets onFinishGetOrderForHttp
						// and no result.
						switch (errCode) {
							case 0:
								Logger.e(TAG,"SUCCESS");
								if (bean != null && bean.getErrorCode() == 0) {
									dealPayAppResult(bean.getResult(), listener);
								} else {
									listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,mContext.getString(R.string.get_order_error));
								}
								break;
							case -1:
								Logger.e(TAG,"NETWORK_ERROR");
								listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,mContext.getString(R.string.http_network_error));
								break;
							case -4:
								Logger.e(TAG,"SERVER_ERR");
								listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,mContext.getString(R.string.http_server_error));
								break;
						}
					}
				}, new TypeReference<BaseObjectBean<OrderBean>>() {
				}
		);
	}

	private void dealPayAppResult(final OrderBean orderBean, final PayListener listener) {
		// An order lacking either an id or a payment URL is reported as a server error before
		// onGetOrderSuccess, so the SDK is never started for it.
		if(orderBean == null || TextUtils.isEmpty(orderBean.getOrderId()) ||TextUtils.isEmpty(orderBean.getUrl())) {
			listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,
					mContext.getString(R.string.http_server_error));
			return;
		}
		listener.onGetOrderSuccess(orderBean);
		Logger.i(TAG, "generateOrder success");
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result is
		// handed back to the UI thread before touching the listener.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderBean.getUrl(), true);
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any status other than the success status, including a user cancel, is
						// reported as ALI_PAY_FAILED with the generic pay-error message.
						AliPayResult aliPayResult = new AliPayResult(result);
						String resultStatus = aliPayResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							listener.onPaySuccess(ErrorCode.ALI_PAY_SUCCESS, PayType.ALIPAY_APP,mContext.getString(R.string.ali_pay_success));
						} else {
								listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,mContext.getString(R.string.ali_pay_error));
						}
					}
				});
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝支付扫码
	 *
	 * @param userId
	 */
	public void aliPayQR(int userId, List<String> pIds, final PayListener listener) {
		aliPromotePayQR(userId, pIds, listener, null);
	}

	/**
	 * 支付宝支付扫码
	 *
	 * @param userId
	 * @param promoteCode 推广码
	 */
	public void aliPromotePayQR(int userId, List<String> pIds, final PayListener listener, String promoteCode) {
		// Same null-listener guard as the app flow.
		if (listener == null) {
			Logger.e(TAG, "PayListener is null");
			return;
		}
		PayReq payReq = new PayReq();
		payReq.setUserId(userId);
		payReq.setpIds(pIds);
		// Unlike the app flow, this path never calls onStartGetOrderForHttp or
		// onFinishGetOrderForHttp.
		payReq.setPaymentType(PayType.ALIPAY_QR_CODE);
		payReq.setChannel(CommonUtil.getChannel(mContext));
		payReq.setSrcApp(CommonUtil.getPackageName(mContext));
		payReq.setPromoteCode(promoteCode);

		UcHttp.requestPostWithAk(alipayManager, SocialConfig.HOST, SocialConfig.GENERATE_ORDER,
				payReq, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
					@Override
					public void onResponse(BaseObjectBean<OrderBean> bean, int errCode, String errMsg) {
						Logger.i(TAG,"on generateOrder Response");
						// The response is dropped without notifying anyone if the activity is
						// null.
						if (activity == null || listener == null) {
							return;
						}
						switch (errCode) {
							case 0:
								Logger.e(TAG,"SUCCESS");
								// Success requires a zero bean error code, a non-null result and a
								// non-empty URL. The listener then gets onGetOrderSuccess and the
								// URL opens in a browser, but no pay success or failure callback
								// follows in this flow.
								if (bean != null && bean.getErrorCode() == 0 && bean.getResult() != null) {
									String url = bean.getResult().getUrl();
									if (mContext == null) {
										return;
									}
									if (TextUtils.isEmpty(url)) {
										listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_QR_CODE,mContext.getString(R.string.http_server_error));
									} else {
										listener.onGetOrderSuccess(bean.getResult());
										CommonUtil.openBrowser(mContext, url);
									}
								} else {
									listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_QR_CODE,mContext.getString(R.string.http_server_error));
								}
								break;
							case -1:
								Logger.e(TAG,"NETWORK_ERROR");
								listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_QR_CODE,mContext.getString(R.string.http_network_error));
								break;
							case -4:
								Logger.e(TAG,"SERVER_ERR");
								listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_QR_CODE,mContext.getString(R.string.http_server_error));
								break;
						}
					}
				}, new TypeReference<BaseObjectBean<OrderBean>>() {
				}
		);
	}

	/**
	 * Clearing the singleton makes the next getInstance build a fresh manager bound to a new
	 * activity.
	 */
	public static void recycle() {
		if (alipayManager != null) {
			alipayManager = null;
		}
	}

	/**
	 * Pays an order string the caller already holds, skipping order generation; results use the
	 * same 9000 check and are tagged ALIPAY_APP.
	 */
	public void startAliPay(String url, final PayListener listener) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(url, true);
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AliPayResult aliPayResult = new AliPayResult(result);
						String resultStatus = aliPayResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							listener.onPaySuccess(ErrorCode.ALI_PAY_SUCCESS, PayType.ALIPAY_APP,mContext.getString(R.string.ali_pay_success));
						} else {
							listener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP,mContext.getString(R.string.ali_pay_error));
						}
					}
				});
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
