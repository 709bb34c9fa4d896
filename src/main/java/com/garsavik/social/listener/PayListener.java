/*
 * Holds the order returned by the order request and polls the server for that order's payment
 * status, while subclasses override the empty hooks to react. After onGetOrderSuccess stores the
 * order, the getters read it and return empty or null until then. startCheckOrderTimer builds a
 * CountDownTimer that posts the given order's id to the check-order endpoint every 5 seconds for
 * up to 10 minutes. The first response whose status is FINISHED calls onPaySuccess once and
 * cancels the timer. If time runs out, onPayFailed with code 12 follows 5 seconds later unless
 * success came first, and cancelPay stops polling and reports code 11.
 */
package com.garsavik.social.listener;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.PayType;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.model.MiSoundBean;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.util.UcHttp;

public class PayListener {

    /**
     * Timer from the latest startCheckOrderTimer call; each call replaces it, so
     * stopCheckOrderTimer can only cancel the most recent one.
     */
    private CountDownTimer mTimer;
    /**
     * Set only by onGetOrderSuccess; polling uses the order passed to startCheckOrderTimer, not
     * this field.
     */
    private OrderBean mOrderBean;


    protected String getOrderPrice(){
        return mOrderBean != null ? mOrderBean.getTotalFee() : "";
    }

    protected OrderBean getOrderBean() {
        return mOrderBean;
    }

    /**
     * The order's url field is read as JSON and parsed into a MiSoundBean to get its out-trade
     * number.
     */
    protected String getMiSoundOrderId() {
        return mOrderBean == null ? null : JSON.parseObject(mOrderBean.getUrl(), MiSoundBean.class)
                .getOutTradeNo();
    }

    public void onStartGetOrderForHttp(){

    }

    /**
     * A subclass overriding this must call super, or the getters keep returning empty or null.
     */
    public void onGetOrderSuccess(OrderBean orderBean) {
        mOrderBean = orderBean;
    }

    public void onGetQrBitmap(OrderBean orderBean, Bitmap bitmap) {

    }

    public void onFinishGetOrderForHttp(){

    }

    protected String getOrderId() {
        return mOrderBean == null ? null : mOrderBean.getOrderId();
    }

    public void onPaySuccess(int type, String subType, String msg) {

    }

    public void onPayFailed(int type, String subType, String msg) {

    }

    /**
     * Polling is stopped first so no further tick starts a check; pageSource is passed through as
     * the subtype with code 11.
     */
    public void cancelPay(String pageSource) {
        stopCheckOrderTimer();
        onPayFailed(11, pageSource, "支付已取消");
    }

    public void startCheckOrderTimer(OrderBean orderBean) {
        checkOrder(orderBean);
    }

    public void stopCheckOrderTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /** NOTE: 定时查询失败超过10分钟，就停止查询接口 */
    private void checkOrder(final OrderBean orderBean) {

        // 10 * 60 * 1000 = 600000 ms in total, with a tick every 5000 ms, so about 120 checks; the
        // first tick fires as soon as the timer starts.
        mTimer = new CountDownTimer(10 * 60 * 1000, 5 * 1000) {

            // Per-timer flag so a response arriving after the first FINISHED one cannot report
            // success twice, and so the delayed timeout check can see that payment completed.
            private boolean success = false;

            private HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> httpCallBack = new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                @Override
                public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int errorCode, String errorMsg) {
                    // Only a body with error code 0 is looked at; anything else is dropped and the
                    // next tick simply asks again.
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0) {
                        if (baseObjectBean.getResult() == null) {
                            return;
                        }
                        if (!success) {
                            OrderBean result = baseObjectBean.getResult();

                            if (result != null && "FINISHED".equals(result.getStatus())) {
                                success = true;
                                onPaySuccess(ErrorCode.WX_PAY_SUCCESS, result.getPaymentType(), "支付成功");
                                // Cancelling stops later ticks, and onFinish is then not called,
                                // so no timeout failure is reported.
                                cancel();
                            }
                        }
                    }
                }
            };

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("WeChatManager", "onTick" + millisUntilFinished);
                //轮询查询订单接口
                checkOrder(orderBean, httpCallBack);
            }

            @Override
            public void onFinish() {

                // The 5000 ms delay leaves room for a last in-flight response to set success
                // before the timeout is reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            // Reports code 12 with the WeChat QR pay type as subtype and a message
                            // to restart the app to see the status.
                            onPayFailed(12,
                                    PayType.WEBCHAT_QR_CODE,
                                    "查询订单超时，请重启app查看支付状态");
                        }
                    }
                }, 5000);
            }
        };
        mTimer.start();
    }


    /**
     * Posts the order id as the request body with the access key; the TypeReference lets the
     * generic reply parse into BaseObjectBean<OrderBean>.
     */
    private static void checkOrder(OrderBean orderBean, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> httpCallBack) {
        //检测订单
        String orderId = orderBean.getOrderId();

        UcHttp.requestPostWithAk(null, Config.SOCIAL_HOST, SocialConfig.CHECK_ORDER, orderId, httpCallBack,
                new TypeReference<BaseObjectBean<OrderBean>>(){} );
    }
}
