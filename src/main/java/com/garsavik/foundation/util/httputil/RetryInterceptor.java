/*
 * OkHttp interceptor that reissues a request while the response is not successful, up to maxRetry
 * extra attempts, and returns the last response either way.
 */
package com.garsavik.foundation.util.httputil;

import com.garsavik.foundation.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * Public and not final, so it can be changed after construction; zero or negative means no
     * retries.
     */
    public int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        Logger.v("RetryInterceptor","retryNum="+retryNum);
        Response response = chain.proceed(request);
        // With maxRetry 3 the request is sent at most 4 times; IOExceptions from proceed are not
        // caught, so they end the chain without a retry.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            // Each failed response is closed before the next attempt so its body and connection
            // are released.
            response.close();
            Logger.v("RetryInterceptor","retryNum="+retryNum);
            response = chain.proceed(request);
        }
        return response;
    }
}
