/*
 * Lists the actions an H5 page can ask the native app to carry out, from reading user info and
 * sharing to audio, recording, payment and event reporting. Each of the 23 request methods takes
 * the WebView that asked, the request id and an LqJsSdkCallback, so an implementation can answer
 * later by passing the same id back through onResponse. LqJsHandlerName holds 23 name strings that
 * match these methods by spelling, except goDeeplink and getRuntimeInfo. handleError, onResume and
 * destroyed take no request id and no callback.
 */
package com.calnotix.android.jssdk.handler;

import android.webkit.WebView;

import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.impl.dto.AppInfoDto;
import com.calnotix.android.jssdk.impl.dto.AppListDataDto;
import com.calnotix.android.jssdk.impl.dto.LevelDto;
import com.calnotix.android.jssdk.impl.dto.NextUnitDto;
import com.calnotix.android.jssdk.impl.dto.OrderDataDto;
import com.calnotix.android.jssdk.impl.dto.RecordDto;
import com.calnotix.android.jssdk.impl.dto.RunTimeDto;
import com.calnotix.android.jssdk.impl.dto.ShareDataDto;

import java.util.List;
import java.util.Map;

public interface LqJsSdkMsgHandler {

    /**
     * h5获取用户信息
     *
     * @param requestId
     * @param callBack
     */
    void getUserInfo(WebView webView, String requestId, boolean forceUpdate, LqJsSdkCallback callBack);

    /**
     * h5路由跳转
     *
     * @param link
     */
    void goDeepLink(WebView webView, String requestId, String link, LqJsSdkCallback callBack);

    /**
     * h5页面获取当前运行的环境
     *
     * @param callback
     */
    void getRuntimeEnvInfo(WebView webView, String requestId, RunTimeDto dto, LqJsSdkCallback callback);

    /**
     * 检查当前端权限
     *
     * @param requestId
     * @param permission
     * @param callBack
     */
    void checkPermission(WebView webView, String requestId, String permission, LqJsSdkCallback callBack);


    /**
     * Q报备 统计方法
     *
     * @param eventId
     * @param label
     */
    void tongjiUmeng(WebView webView, String requestId, String eventId, String label, LqJsSdkCallback callback);


    /**
     * Q报备 统计方法
     *
     * @param eventId
     * @param label
     */
    void tongjiUmengV2(WebView webView, String requestId, String eventId, String label, String method, LqJsSdkCallback callback);

    /**
     * 查询当前权益使用情况
     *
     * @param paperCodes
     * @param callBack
     */
    void getRightStatus(WebView webView, String requestId, List<String> paperCodes, LqJsSdkCallback callBack);


    /**
     * Q报备 获取app安装状态
     *
     * @param list
     * @param callBack
     */
    void getAppInstallStatus(WebView webView, String requestId, AppListDataDto list, LqJsSdkCallback callBack);


    /**
     * 调用原生分享
     *
     * @param shareData
     * @param callBack
     */
    void shareCustomMsg(WebView webView, String requestId, ShareDataDto shareData, LqJsSdkCallback callBack);

    /**
     * 隐藏h5的返回
     *
     * @param requestId
     * @param hide
     * @param callBack
     */
    void hideBackBtn(WebView webView, String requestId, boolean hide, LqJsSdkCallback callBack);

    /**
     * 播放语音
     *
     * @param requestId
     * @param url
     * @param callBack
     */
    void playVoice(WebView webView, String requestId, String url, LqJsSdkCallback callBack);

    /**
     * 停止播放语音
     */
    void stopVoice(WebView webView, String requestId, String url, LqJsSdkCallback callBack);

    /**
     * 关闭窗口
     *
     * @param requestId
     * @param callBack
     */
    void closeWindow(WebView webView, String requestId, LqJsSdkCallback callBack);

    /**
     * Takes a free-form parameter map with untyped values, where the two Umeng methods above take
     * only an event id, a label and, in V2, a method string.
     */
    void tongjiTa(WebView webView, String requestId, String eventName, Map<String, Object> params, LqJsSdkCallback callBack);

    /**
     * Payment and contract signing both receive the same OrderDataDto type, so one order shape
     * serves both flows.
     */
    void invokeBlhPay(WebView webView, String requestId, OrderDataDto orderData, LqJsSdkCallback callBack);

    void invokeBlhContract(WebView webView, String requestId, OrderDataDto orderData, LqJsSdkCallback callBack);

    void openApp(WebView webView, String requestId, AppInfoDto appInfoDto, LqJsSdkCallback callBack);

    /**
     * studyEndItem, nextLevel and showPayGuide all describe the level with a LevelDto, while
     * nextUnit uses its own NextUnitDto.
     */
    void studyEndItem(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callBack);

    void nextLevel(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callBack);

    void nextUnit(WebView webView, String requestId, NextUnitDto nextUnitDto, LqJsSdkCallback callBack);

    /**
     * Recording options such as duration, evaluation topic and permission prompt mode arrive in
     * RecordDto; stopRecord carries no data of its own.
     */
    void startRecord(WebView webView, String requestId, RecordDto recordData, LqJsSdkCallback callBack);

    void stopRecord(WebView webView, String requestId, LqJsSdkCallback callBack);

    void showPayGuide(WebView webView, String requestId, LevelDto levelDto, LqJsSdkCallback callBack);

    /**
     * Has no WebView, request id or callback, so it cannot by itself answer any page request.
     */
    void handleError(String errorKey, Throwable throwable);

    void onResume();

    void destroyed();
}
