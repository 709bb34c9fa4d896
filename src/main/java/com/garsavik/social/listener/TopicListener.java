/*
 * Tracks a topic-based login or pay flow by polling the topic's state every second until outTime
 * ms run out. The field loginOrPayState starts as loading and moves once to success or finish;
 * responses and the timeout only act while it is still loading. A login_success state fires
 * onLoginSuccess at most once and a pay_success state fires onPaySuccess at most once. Polling
 * ends early only when the success matches the action. cancelTopic reports a cancellation unless
 * the flow already succeeded, and the empty hooks are for subclasses to override.
 */
package com.garsavik.social.listener;

import android.os.CountDownTimer;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.model.TopicInfoBean;
import com.garsavik.social.util.UcHttp;

import java.util.HashMap;
import java.util.Map;

public class TopicListener {

    private CountDownTimer mTimer;
    private TopicInfoBean topicInfoBean;
    /**
     * Either "login" or "pay"; it picks which success ends polling and which failure message is
     * sent on cancel or timeout.
     */
    private String action;
    /**
     * Total polling time in ms, handed straight to the CountDownTimer.
     */
    private long outTime;
    /**
     * Together with paySuccess, these flags make each success hook fire at most once per listener.
     */
    private boolean loginSuccess = false;
    private boolean paySuccess = false;
    private final static String LOADING = "loading";
    private final static String SUCCESS = "success";
    private final static String FINISH = "finish";
    /**
     * SUCCESS makes cancelTopic a no-op; any value other than LOADING makes responses and the
     * timeout do nothing.
     */
    private String loginOrPayState = LOADING;

    public TopicListener(String action, long outTime) {
        this.action = action;
        this.outTime = outTime;
    }

    /**
     * Stores the topic only; polling uses the bean passed to startCheckOrderTimer.
     */
    public void onCreateSuccess(TopicInfoBean topicInfoBean) {
        this.topicInfoBean = topicInfoBean;
    }

    public void onCreateFail(int errorCode, String errorMgs) {

    }
    public void onLoginSuccess(TopicInfoBean.TopicBean topicBean) {

    }

    public void onLoginFailed(String msg) {

    }

    public void onPaySuccess(TopicInfoBean.TopicBean topicBean) {

    }

    public void onPayFailed(String msg) {

    }

    /**
     * For login the state becomes FINISH, so late responses and the timeout are ignored after the
     * cancel message; for pay the state is left unchanged.
     */
    public void cancelTopic() {
        if (loginOrPayState.equals(SUCCESS)) {
            return;
        }
        if ("login".equals(action)) {
            loginOrPayState = FINISH;
        }
        stopCheckOrderTimer();
        // An action other than "login" or "pay" stops polling but reports nothing.
        if ("login".equals(action)) {
            onLoginFailed("登录已取消");
        } else if ("pay".equals(action)) {
            onPayFailed("支付已取消");
        }
    }




    public void startCheckOrderTimer(TopicInfoBean topicInfoBean) {
        checkOrder(topicInfoBean);
    }

    public void stopCheckOrderTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /** 超时后停止轮询 */
    private void checkOrder(final TopicInfoBean topicInfoBean) {

        //在outTime时长内每秒查询一次
        mTimer = new CountDownTimer(outTime, 1000) {

            private HttpUtil.HttpCallBack<BaseObjectBean<TopicInfoBean.TopicBean>> httpCallBack = new HttpUtil.HttpCallBack<BaseObjectBean<TopicInfoBean.TopicBean>>() {
                @Override
                public void onResponse(BaseObjectBean<TopicInfoBean.TopicBean> baseObjectBean, int errorCode, String errorMsg) {
                    // Transport-level errors are skipped; the next tick retries.
                    if (errorCode != 0) {
                        return;
                    }
                    if (baseObjectBean == null) {
                        return;
                    }
                    if (!loginOrPayState.equals(LOADING)) {
                        return;
                    }
                    TopicInfoBean.TopicBean result = baseObjectBean.getResult();
                    // For a pay flow this reports login but keeps polling until pay_success
                    // arrives.
                    if (result != null && "login_success".equals(result.getState())) {
                        if (!loginSuccess) {
                            loginSuccess = true;
                            onLoginSuccess(result);
                            if ("login".equals(action)) {
                                loginOrPayState = SUCCESS;
                                cancel();
                            }
                        }
                    }
                    // A paid topic counts as logged in too, so loginSuccess is set and a later
                    // login_success response won't fire onLoginSuccess; if pay_success comes
                    // first, onLoginSuccess is never called.
                    if (result != null && "pay_success".equals(result.getState())) {
                        if (!paySuccess) {
                            loginSuccess = true;
                            paySuccess = true;
                            onPaySuccess(result);
                            if ("pay".equals(action)) {
                                loginOrPayState = SUCCESS;
                                cancel();
                            }
                        }
                    }
                }
            };

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("TopicManager", "onTick" + millisUntilFinished);
                //轮询查询话题状态
                checkOrder(topicInfoBean, httpCallBack);
            }

            @Override
            public void onFinish() {

                // A 5000 ms grace period lets a final response switch the state away from loading
                // before a timeout is reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loginOrPayState.equals(LOADING)) {
                            return;
                        }
                        loginOrPayState = FINISH;
                        // Any action other than "login" gets the pay timeout message.
                        if ("login".equals(action)) {
                            onLoginFailed("登录超时，请刷新重试");
                        } else {
                            onPayFailed("支付超时，请重试");
                        }
                    }
                }, 5000);
            }
        };
        mTimer.start();
    }


    private static void checkOrder(TopicInfoBean topicInfoBean, HttpUtil.HttpCallBack<BaseObjectBean<TopicInfoBean.TopicBean>> httpCallBack) {
        //查询话题状态
        Map<String, Object> param = new HashMap<>();
        // The request body is JSON of the form {"topicId": id} taken from the bean's topic.
        param.put("topicId", topicInfoBean.getTopic().getTopicId());
        String key = JSON.toJSONString(param);
        UcHttp.requestPostWithAk(null, Config.SOCIAL_HOST, SocialConfig.QUERY_TOPIC, key, httpCallBack,
                new TypeReference<BaseObjectBean<TopicInfoBean.TopicBean>>(){} );
    }
}
