/*
 * Creates, queries and updates topics over HTTP through UcHttp. TopicManager is a lazily created
 * singleton that requires Social to be initialised. CreateTopic maps each transport result code to
 * either a success callback or a failure on TopicListener. queryTopic and updateTopic pass the
 * caller's callback straight through to a different host, Config.SOCIAL_HOST. All three request
 * methods are synchronized on the instance.
 */
package com.garsavik.social.topic;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.Social;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.TopicListener;
import com.garsavik.social.model.TopicInfoBean;
import com.garsavik.social.util.UcHttp;

public class TopicManager {

    /**
     * Set once by getInstance, and passed as the first request argument by CreateTopic.
     */
    private static TopicManager topicManager;
    private final String TAG = "TopicManager";

    private TopicManager() {
        if (Social.isInit()){

        } else throw new IllegalArgumentException("you must init init in socialConfig first");
    }

    /**
     * The constructor throws until Social.isInit is true, so this also throws until then.
     */
    public synchronized static TopicManager getInstance() {
        if (null == topicManager) {
            topicManager = new TopicManager();
        }
        return topicManager;
    }

    public synchronized void CreateTopic(String params, final TopicListener topicListener) {
        // params is sent as the request body as given. The response is parsed into a TopicInfoBean
        // before onResponse runs.
        UcHttp.requestPostWithAk(topicManager, SocialConfig.HOST, SocialConfig.CREATE_TOPIC, params, new HttpUtil.HttpCallBack<BaseObjectBean<TopicInfoBean>>() {
            @Override
            public void onResponse(BaseObjectBean<TopicInfoBean> data, int httpResCode, String errMsg) {
                Logger.i(TAG,"on CreateTopic Response");
                // Without a listener the response is only logged.
                if (null == topicListener) return;
                Context context = BaseApplication.getContext();
                // Every failure is reported with code 11. Only the message differs: codes -1 and
                // any unlisted code give the network-error text, and code -4 gives the
                // server-error text.
                switch (httpResCode) {
                    case -1:
                        Logger.e(TAG, "NETWORK_ERROR");
                        topicListener.onCreateFail(11, context.getString(R.string.http_network_error));
                        break;
                    case -4:
                        Logger.e(TAG, "SERVER_ERR");
                        topicListener.onCreateFail(11, context.getString(R.string.http_server_error));
                        break;
                    case 0:
                        Logger.e(TAG, "SUCCESS");
                        // A transport success still fails when the body carries a non-zero error
                        // code or no result.
                        if (data.getErrorCode() != 0 || data.getResult() == null) {
                            topicListener.onCreateFail(11, context.getString(R.string.http_server_error));
                            return;
                        }
                        // Exceptions thrown by the listener callbacks also land here. If
                        // startCheckOrderTimer throws after onCreateSuccess ran, the exception is
                        // logged and no failure is reported.
                        boolean successNotified = false;
                        try {
                            TopicInfoBean bean = data.getResult();
                            topicListener.onCreateSuccess(bean);
                            // The flag separates an exception thrown by onCreateSuccess, which is
                            // turned into onCreateFail, from one thrown later by
                            // startCheckOrderTimer, which is not.
                            successNotified = true;
                            topicListener.startCheckOrderTimer(bean);
                        } catch (Exception e) {
                            Logger.e(TAG, "CreateTopic callback error: " + e);
                            if (!successNotified) {
                                topicListener.onCreateFail(11, context.getString(R.string.http_server_error));
                            }
                        }


                        break;
                    default:
                        topicListener.onCreateFail(11, context.getString(R.string.http_network_error));
                        break;
                }
            }
        }
                , new TypeReference<BaseObjectBean<TopicInfoBean>>() {
                });
    }

    public synchronized void queryTopic(String topicId, HttpUtil.HttpCallBack<BaseObjectBean<TopicInfoBean.TopicBean>> httpCallBack) {
        // Unlike CreateTopic, null is passed as the first argument, and the callback receives the
        // raw parsed response.
        UcHttp.requestPostWithAk(null,Config.SOCIAL_HOST,SocialConfig.QUERY_TOPIC,topicId,httpCallBack
                ,new TypeReference<BaseObjectBean<TopicInfoBean.TopicBean>>(){});
    }

    public synchronized void updateTopic(String params, HttpUtil.HttpCallBack<BaseObjectBean<String>> httpCallBack) {
        UcHttp.requestPostWithAk(null,Config.SOCIAL_HOST,SocialConfig.UPDATE_TOPIC,params,httpCallBack
                ,new TypeReference<BaseObjectBean<String>>(){});
    }
}
