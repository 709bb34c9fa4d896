/*
 * Wraps OkHttpUtils to send GET and JSON POST requests and hand parsed results to an HttpCallBack.
 * The signed variants ask SecurityUtils for a suffix built from the API path, body and token and
 * append it to the host. The crypt variant transforms the body through QzkkUtil before posting to
 * host plus path. Every path ends in request, which builds the call and attaches MyCallback.
 * MyCallback parses the body with fastjson against the given TypeReference and maps the outcome to
 * a code: 0 for a parsed result, -4 for an empty or unparsable body, and -1 or -4 on transport
 * errors. Requests carry a caller tag so cancel can drop them as a group.
 */
package com.garsavik.foundation.util.httputil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.R;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.QzkkUtil;
import com.garsavik.foundation.util.httputil.security.SecurityUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class HttpUtil {
    private HttpUtil() {
    }

    /**
     * The String TypeReference makes fastjson return the body text as the result.
     */
    public static void requestStringGet(Object tag, String url, final HttpCallBack<String> callBack) {
        requestGet(tag, url, callBack, new TypeReference<String>() {
        });
    }

    public static void requestStringPost(Object tag,String url,String json,final HttpCallBack<String> callBack){
        requestPost(tag,url,json,callBack,new TypeReference<String>() {
        });
    }

    private static final String DEFAULT_TOKEN = "YOUR_API_TOKEN";

    /**
     * 请求加密GET请求
     * @param requestUrl
     * @param callBack
     */
    public static <T> void requestGetWithSecurity(Object tag,String requestUrl,String api,HttpCallBack<T> callBack,TypeReference typeReference){
        requestGetWithSecurity(tag,requestUrl,api,callBack,typeReference, DEFAULT_TOKEN);
    }
    /**
     * 请求加密GET请求 自定义Token
     * @param requestUrl
     * @param callBack
     */
    public static <T> void requestGetWithSecurity(Object tag,String requestUrl,String api,HttpCallBack<T> callBack,TypeReference typeReference,String token){
        // GET has no body, so the signature covers the API path and an empty string.
        String signtureUrl = SecurityUtils.getSignatureUrl(api,"",token);
        if(TextUtils.isEmpty(signtureUrl)){
            // A signing failure reports -4 synchronously on the calling thread and sends nothing.
            callBack.onResponse(null, -4, "参数不正确");
            return;
        }
        Logger.d("security_log","signtureUrl:" + signtureUrl);
        requestGet(tag,requestUrl + signtureUrl,callBack,typeReference);
    }

    /**
     * 请求加密POST请求
     * @param requestUrl
     * @param api
     * @param object
     * @param callBack
     */
    public static <T> void requestPostWithSecurity(Object tag,String requestUrl,String api,Object object,HttpCallBack<T> callBack,TypeReference typeReference){
        // The object is serialized once here, so the signature and the posted body are the same
        // JSON text.
        requestPostWithSecurity(tag,requestUrl,api,JSON.toJSONString(object),callBack,typeReference);
    }

    /**
     * 请求加密POST请求
     * @param requestUrl
     * @param api
     * @param json  JsonString
     * @param callBack
     */
    public static <T> void requestPostWithSecurity(Object tag,String requestUrl,String api,String json,HttpCallBack<T> callBack,TypeReference typeReference){
        requestPostWithSecurity(tag,requestUrl,api,json,callBack,typeReference,DEFAULT_TOKEN);
    }

    /**
     * 请求加密POST请求 自定Token
     * @param requestUrl
     * @param api
     * @param object
     * @param callBack
     */
    public static <T> void requestPostWithSecurity(Object tag,String requestUrl,String api,Object object,HttpCallBack<T> callBack,TypeReference typeReference,String token){
        requestPostWithSecurity(tag,requestUrl,api,JSON.toJSONString(object),callBack,typeReference,token);
    }

    /**
     * 请求加密POST请求 自定义Token
     * @param requestUrl
     * @param api
     * @param json  JsonString
     * @param token
     * @param callBack
     */
    public static <T> void requestPostWithSecurity(Object tag,String requestUrl,String api,String json,HttpCallBack<T> callBack,TypeReference typeReference,String token){
        // The signature is computed over the exact JSON that is posted, so the body must not
        // change between these steps; the result is appended to requestUrl and is what carries the
        // API path.
        String signtureUrl = SecurityUtils.getSignatureUrl(api,json,token);
        if(TextUtils.isEmpty(signtureUrl)){
            callBack.onResponse(null, -4, "参数不正确");
            return;
        }
        Logger.d("security_log","signtureUrl:" + signtureUrl);
        requestPost(tag,requestUrl + signtureUrl,json,callBack,typeReference);
    }

    /**
     * 广告加密算法 根据json生成 对应 cryptJson
     * @param requestUrl 请求路径
     * @param data 数据体
     * @param callBack 回调
     * @param typeReference 结果类型
     * @param <T> 范型
     */
    public static <T> void requestPostSecCrypt(Object tag,String requestUrl,String path,String data,HttpCallBack<T> callBack,TypeReference typeReference){
        // An empty path is rejected with -4 before any transformation or request.
        if(TextUtils.isEmpty(path)){
            callBack.onResponse(null, -4, "参数不正确");
            return;
        }
        // The posted body is the output of QzkkUtil.getVideoMinfo, not the original data, which is
        // only logged.
        String cryptJson = QzkkUtil.getVideoMinfo(data);
        Logger.d("security_log","data:" + data + "\ncryptJson:" + cryptJson);
        requestPost(tag,requestUrl + path,cryptJson,callBack,typeReference);
    }

    /**
     * 广告加密算法 根据json生成 对应 cryptJson
     * @param requestUrl 请求路径
     * @param bean 数据实体
     * @param callBack 回调
     * @param typeReference 结果类型
     * @param <T> 范型
     */
    public static <T> void requestPostSecCrypt(Object tag,String requestUrl,String path,Object bean,HttpCallBack<T> callBack,TypeReference typeReference){
        requestPostSecCrypt(tag,requestUrl,path,JSON.toJSONString(bean),callBack,typeReference);
    }

    public static <T> void requestPost(Object tag,String requestUrl,Object object,HttpCallBack<T> callBack,TypeReference typeReference) {
        // A null object returns without calling the callback at all, unlike the signed variants
        // that report -4.
        if (object == null) {
            return;
        }
        String json = JSON.toJSONString(object);
        requestPost(tag,requestUrl,json,callBack,typeReference);
    }

    public static <T> void requestGet(Object tag, String requestUrl, HttpCallBack<T> callBack,TypeReference typeReference) {
        request(GET,tag, requestUrl, null, callBack,typeReference);
    }

    public static <T> void requestPost(Object tag, String requestUrl, String json, HttpCallBack<T> callBack,TypeReference typeReference) {
        request(POST,tag, requestUrl, json, callBack,typeReference);
    }

    private static final short GET = 1;
    private static final short POST = 2;

    /**
     * Synchronized on the class, so request building from different threads runs one at a time;
     * the call is handed to execute with MyCallback, which later delivers the result.
     */
    private synchronized static <T> void request(short type,Object tag, String requestUrl, String json, HttpCallBack<T> callBack,TypeReference typeReference) {
        Logger.i("HTTP_REQUEST_URL:",requestUrl);
        OkHttpRequestBuilder builder;
        // Any type other than GET is sent as a JSON POST with a UTF-8 media type.
        if(type == GET){
            builder = OkHttpUtils.get();
        }else {
            Logger.json("HTTP_REQUEST_JSON:",json);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            builder = OkHttpUtils.postString().mediaType(mediaType).content(json);
        }
        builder
                .tag(tag)
                .url(requestUrl)
                .build()
                .execute(new MyCallback<T>(callBack,typeReference));
    }


    /**
     * Sends the text as the URL-encoded c parameter of a GET to a logging page; null is sent as an
     * empty value and the response is ignored.
     */
    public static void logUserInfo(String json){
        String encoded;
        try {
            encoded = URLEncoder.encode(json == null ? "" : json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, nothing is sent and the caller is not told.
            return;
        }
        String url = "https://log.sample.example/index.html?c="+encoded;
        requestStringGet(BaseApplication.getContext(), url, new HttpCallBack<String>() {
            @Override
            public void onResponse(String result, int code, String errorMsg) {

            }
        });
    }

    /**
     * Bridges OkHttpUtils to HttpCallBack: the value returned by parseNetworkResponse becomes the
     * response passed to onResponse, where null maps to -4.
     */
    private static class MyCallback<T> extends Callback<T>{
        private HttpCallBack<T> callBack;
        private TypeReference reference;

        public MyCallback(HttpCallBack<T> callBack,TypeReference reference) {
            this.callBack = callBack;
            this.reference = reference;
        }

        @Override
        public T parseNetworkResponse(Response response, int id) throws Exception {
            String json = response.body().string();
            // An empty body yields null, which onResponse reports as -4.
            if(TextUtils.isEmpty(json)){
                return null;
            }
            Logger.json("HTTP_RES:",json == null ? "response is Null" : json);
            // Without a TypeReference nothing is parsed, which is also reported as -4.
            if(reference == null){
                return null;
            }
            json.trim();
            T result = null;
            // Parse errors are swallowed and leave the result null, so a malformed body surfaces
            // as -4 through onResponse rather than through onError.
            try{
                result = (T) JSON.parseObject(json,reference);
            }catch (Exception ex){
            }
            return result;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            int code;
            String msg;
            Context context = BaseApplication.getContext();
            // True when a network is connected: then the code is -4 and the callback gets the
            // exception message; with no connection the code is -1 and the localized network-error
            // string is sent.
            boolean isNetError = CommonUtil.isNetworkConnected(context);
            code = isNetError ? -4 : -1;
            msg = isNetError ? context.getString(R.string.http_server_error) : context.getString(R.string.http_network_error);

            Logger.e("HTTP_RES_ERROR:",e.getMessage());

            if (CommonUtil.isNetworkConnected(BaseApplication.getContext())){
                callBack.onResponse(null,code,e.getMessage());
            }else {
                callBack.onResponse(null,code,msg);
            }
        }

        @Override
        public void onResponse(T response, int id) {
            if (callBack == null) {
                return;
            }
            int code;
            String msg;
            // Null covers an empty, unparsed or unparsable body; any non-null result counts as
            // success with code 0 and the success string.
            if(response == null){
                code = -4;
                msg = BaseApplication.getContext().getString(R.string.http_server_error);
            }else {
                code = 0;
                msg = BaseApplication.getContext().getString(R.string.http_success);
            }
            callBack.onResponse(response, code,msg);
        }
    }

    public interface HttpCallBack<T> {
        /**
         *
         * @param result 返回内容
         * @param errorCode
         * @param errorMsg
         */
        void onResponse(T result,int errorCode, String errorMsg);
    }

    /**
     * Cancels queued or running requests whose tag matches the one given to the request methods.
     */
    public static void cancel(Object tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
