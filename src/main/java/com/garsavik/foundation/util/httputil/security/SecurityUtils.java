/*
 * Builds signed request URLs. The URL gets a server-adjusted timestamp and the token as query
 * parameters. A signature is then computed over the request body and that parameterized URL, and
 * chained through the token's secret from TokenFactory. setServerTime stores the device-to-server
 * clock offset through SPUtil and getTime reads it back, so timestamps follow the server's clock
 * once setServerTime has run.
 */
package com.garsavik.foundation.util.httputil.security;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.security.token.TokenFactory;

public class SecurityUtils {
    /**
     * Uses '&' when the URL already has a query string and '?' otherwise; getTime is read once per
     * call.
     */
    public static final String getUrlParams(String url, String token) {
        String paramUrl;
        if(url.contains("?")) {
            paramUrl = url + "&__se_time=" + getTime() + "&__se_token=" + token;
        } else {
            paramUrl = url + "?__se_time=" + getTime() + "&__se_token=" + token;
        }
        return paramUrl;
    }

    public static final String getSignatureUrl(String url, Object postBody, String token) {
        return getSignatureUrl(url, JSON.toJSONString(postBody), token);
    }

    /**
     * Any exception, including a null body, is printed and yields an empty string, so callers get
     * "" instead of an exception.
     */
    public static final String getSignatureUrl(String url, String postBody, String token) {
        String signatureUrl = "";
        try {

            // paramUrl is built once and used both for signing and for the result, so the signed
            // timestamp is the same one sent.
            String paramUrl = getUrlParams(url, token);
            byte[] orignBodyBytes = postBody.getBytes("UTF-8");

            String secret = getSecretKey(token);
            String momentSignature = HmacMd5Helper.hmacMd5Hex(orignBodyBytes, paramUrl);
            String signature = HmacMd5Helper.hmacMd5Hex(momentSignature.getBytes("UTF-8"), secret);
            signatureUrl = paramUrl + "&__se_signature=" + signature;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureUrl;
    }

    /**
     * 获取安全时间戳
     * @return 安全时间戳
     */
    public static final long getTime() {
        long errorTime = (Long) SPUtil.getParam(BaseApplication.getContext(), "http_security_error_time", 0L);
        return System.currentTimeMillis() - errorTime;
    }


    /**
     * The offset is local minus server time: local 1000500 with server 1000000 stores 500, and
     * later getTime returns the local time minus 500.
     */
    public static final void setServerTime(long serverTime) {
        long currentTime = System.currentTimeMillis();
        long errorTime = currentTime - serverTime;
        SPUtil.setParam(BaseApplication.getContext(), "http_security_error_time", errorTime);
    }

    public static final String getSecretKey(String token) {
        return TokenFactory.getTokenAgent().getSecretKey(token);
    }

}
