/*
 * Sends tracking-report requests asynchronously through one shared OkHttp client and only logs the
 * outcome, returning nothing to the caller. Callers fetch the lazily created singleton and call
 * callBackOneUrl once per URL. The client's interceptor re-sends a request that gets a non-2xx
 * response up to three more times before the last response reaches the callback.
 */
package com.garsavik.sdk.a.union.core.ad.track;

import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc: 发送网络的请求
 */
public final class TrackTask {

    private static TrackTask trackTask;

    private final OkHttpClient okHttpClient;

    private TrackTask() {
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3)).build();
    }

    /**
     * 单例
     */
    public static TrackTask getInstance() {
        if (trackTask == null) {
            // Checked again under the class lock so that concurrent first calls build only one
            // client.
            synchronized (TrackTask.class) {
                if (trackTask == null) {
                    trackTask = new TrackTask();
                }
            }
        }
        return trackTask;
    }

    /**
     * @param urlType url 类型
     * @param userUA  user-agent
     * @param url     url
     */
    public final void callBackOneUrl(String userUA, final String url, final String urlType) {
        BUnionLog.i(String.format("开始进行回调，回调类型: %s url：%s", urlType, url));
        Request request = new Request.Builder()
                .header("User-Agent", userUA)
                .url(url)
                .build();
        // enqueue returns at once, and the callbacks run on OkHttp's dispatcher threads, not the
        // caller's.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BUnionLog.e(String.format("回调失败，回调类型: %s url：%s", urlType, url));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BUnionLog.i(String.format("回调成功，回调类型: %s url：%s", urlType, url));
                // The body is never read, and closing the response releases its connection.
                response.close();
            }
        });
    }


    private static class RetryInterceptor implements Interceptor {
        private final static String TAG = "OkHttpRetryInterceptor";

        // 最大可重试次数
        public int maxRetry;

        public RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;
            Request request = chain.request();
            int retryNum = 0;
            Logger.e(TAG, "回调重试 retryNum=" + retryNum);
            response = chain.proceed(request);
            // With maxRetry 3 a request is sent at most four times, and each failed response is
            // closed before the next attempt. An IOException thrown by proceed is not retried and
            // ends in onFailure.
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                BUnionLog.e("回调重试 失败 retryNum=" + retryNum);
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }
}
