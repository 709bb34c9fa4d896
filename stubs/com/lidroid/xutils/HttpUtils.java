/*
 * Stands in for xUtils 2's HttpUtils (com.lidroid.xutils): a GET answered as a string and a file
 * download (resumed from a partial file when asked), both handed on to OkHttp; the callbacks run
 * on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Callbacks get no onStart here; xUtils 2 calls onStart before each request begins.
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>(callBack);
        Request.Builder request = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            request.post(okhttp3.RequestBody.create(null, new byte[0]));
        }
        Call call = CLIENT.newCall(request.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(handler, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        failure(handler, new HttpException(response.code(), response.message(), null));
                        return;
                    }
                    success(handler, response.code(), (T) response.body().string());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    /**
     * autoRename is ignored here and the file always keeps the target name, whereas xUtils 2 can
     * take the name from the server's response.
     */
    public HttpHandler<File> download(String url, final String target, final boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>(callBack);
        final File file = new File(target);
        final long offset = autoResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Call call = CLIENT.newCall(request.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(handler, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failure(handler, new HttpException(response.code(), response.message(), null));
                        return;
                    }
                    // a server that ignores the range sends the whole file again
                    boolean append = response.code() == 206;
                    long done = append ? offset : 0;
                    long total = response.body().contentLength() < 0 ? -1 : done + response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long last = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            // A cancelled download stops here with no callback at all; xUtils 2
                            // reports onCancelled instead.
                            if (handler.isCancelled()) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            RequestCallBack<File> cb = handler.getRequestCallBack();
                            long now = System.currentTimeMillis();
                            if (cb != null && now - last >= cb.getRate()) {
                                last = now;
                                loading(handler, total, done);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    loading(handler, total, done);
                    success(handler, response.code(), file);
                } catch (IOException e) {
                    failure(handler, new HttpException(0, e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    private static void loading(final HttpHandler<File> handler, final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<File> cb = handler.getRequestCallBack();
                if (cb != null) {
                    cb.onLoading(total, current, false);
                }
            }
        });
    }

    private static <T> void success(final HttpHandler<T> handler, final int status, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = handler.getRequestCallBack();
                if (cb != null) {
                    cb.onSuccess(new ResponseInfo<>(status, result));
                }
            }
        });
    }

    private static <T> void failure(final HttpHandler<T> handler, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = handler.getRequestCallBack();
                if (cb != null) {
                    cb.onFailure(error, error.getMessage());
                }
            }
        });
    }
}
