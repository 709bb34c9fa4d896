// Stands in for okhttputils (com.zhy:okhttputils): runs a built request on OkHttp's dispatcher
// and answers the Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * A failed call, a status outside 2xx or an exception from parseNetworkResponse ends in
     * onError; otherwise onResponse gets the parsed value.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(utils, c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFail(utils, c, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(utils, c, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    // Callbacks always get id 0 here, and success is fixed to
                    // response.isSuccessful(); okhttputils passes the builder's id, lets a
                    // Callback override validateReponse, and also calls onBefore and onAfter
                    // around the request.
                    final Object o = callback.parseNetworkResponse(response, 0);
                    utils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(o, 0);
                        }
                    });
                } catch (Exception e) {
                    sendFail(utils, c, e, callback);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private static void sendFail(OkHttpUtils utils, final Call call, final Exception e, final Callback callback) {
        utils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
