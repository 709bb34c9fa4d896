/*
 * Fills placeholder tokens in ad tracking URLs with values from an AdTrackInfo and the interaction
 * proxy, and hands finished URLs to TrackTask for sending. Impression URLs go through
 * replaceBaseParams, which writes size, ready time and show time and then applies the proxy's own
 * keyword replacement. Click URLs go through replaceClickParams, which runs the base step first
 * and then writes click and press times, interaction mode, coordinates, shake accelerations and
 * the click id. Each list overload maps its single-URL version into a new list in the same order,
 * and trackUrls sends every URL as a separate asynchronous request.
 */
package com.garsavik.sdk.a.union.core.ad.track;

import android.text.TextUtils;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.core.ad.impl.click.InteractiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 上报回调的工具类
 */
public class TrackUtils {

    //------ 广告曝光组件 START ------//
    /**
     * 广告的宽度
     */
    private final static String WIDTH = "__WIDTH__";// 1080

    /**
     * 广告的高度
     */
    private final static String HEIGHT = "__HEIGHT__";// 1920

    /**
     * 广告渲染完毕的毫秒时间戳
     */
    private final static String READY_TIME = "__READY_TIME__";// 1614326189000

    /**
     * 广告的曝光毫秒时间戳
     */
    private final static String SHOW_TIME = "__SHOW_TIME__";// 1614326190000

    /**
     * 广告的曝光秒时间戳
     */
    private final static String SHOW_TIME_SEC = "__SHOW_TIME_SEC__";// 1614326190

    //------ 广告曝光组件 END ------//

    //------ 广告交互（日志回调）组件 START ------//

    /**
     * 点击的毫秒时间戳
     */
    private final static String CLICK_TIME = "__CLICK_TIME__";// 1614326190000

    /**
     * 返回点击的秒时间戳
     */
    private final static String CLICK_TIME_SEC = "__CLICK_TIME_SEC__";// 1614326190

    /**
     * 点击下压的时间
     */
    private final static String CLICK_DOWN_TIME = "__CLICK_DOWN_TIME__";// 1614326187000
    /**
     * 点击松开 的时间
     */
    private final static String CLICK_UP_TIME = "__CLICK_UP_TIME__";// 1614326188000

    /**
     * 点击行为类型
     * 相对按下A：0，1，2
     */
    private final static String INTACT_MODE_A = "__INTACT_MODE_A__";
    /**
     * 点击行为类型
     * 相对按下B：0，1，2，3
     */
    private final static String INTACT_MODE_B = "__INTACT_MODE_B__";

    /**
     * 相对广告组件下压的x坐标（单位：像素）
     */
    private final static String DOWN_X = "__DOWN_X__";// 按下X坐标

    /**
     * 相对广告组件抬起的x坐标（单位：像素）
     */
    private final static String UP_X = "__UP_X__";// 抬起X坐标

    /**
     * 相对广告组件按下的y坐标（单位：像素）
     */
    private final static String DOWN_Y = "__DOWN_Y__";// 按下Y坐标

    /**
     * 相对广告组件抬起的Y坐标（单位：像素）
     */
    private final static String UP_Y = "__UP_Y__";// 抬起Y坐标

    /**
     * 绝对屏幕按下的x坐标（单位：像素）
     */
    private final static String ABS_DOWN_X = "__ABS_DOWN_X__";// 按下X坐标

    /**
     * 绝对屏幕抬起的x坐标（单位：像素）
     */
    private final static String ABS_UP_X = "__ABS_UP_X__";// 抬起X坐标

    /**
     * 绝对屏幕的按下Y坐标（单位：像素）
     */
    private final static String ABS_DOWN_Y = "__ABS_DOWN_Y__";// 按下Y坐标

    /**
     * 绝对屏幕的抬起Y坐标（单位：像素）
     */
    private final static String ABS_UP_Y = "__ABS_UP_Y__";// 抬起Y坐标

    /**
     * X轴向上的最大加速度
     */
    private final static String SHAKE_X_MAX_ACC = "__SHAKE_X_MAX_ACC__";

    /**
     * y轴向上的最大加速度
     */
    private final static String SHAKE_Y_MAX_ACC = "__SHAKE_Y_MAX_ACC__";

    /**
     * Z轴向上的最大加速度
     */
    private final static String SHAKE_Z_MAX_ACC = "__SHAKE_Z_MAX_ACC__";

    /**
     * 点击事件的id
     */
    private final static String CLICK_ID = "__CLICK_ID__";

    //------ 广告交互（日志回调）组件 END ------//


    /**
     * 开始进行日志回调
     */
    public static void trackUrls(String ua, List<String> urls, String type) {
        // A null or empty list sends nothing. Each entry, duplicates included, becomes its own
        // request with the same user agent and type label.
        if (urls == null || urls.isEmpty()) {
            return;
        }

        for (String url : urls) {
            TrackTask.getInstance().callBackOneUrl(ua, url, type);
        }
    }

    /**
     * 进行基础参数的替换
     */
    private static String replaceBaseParams(BUnionInteractionProxy proxy, String oriUrl, AdTrackInfo adTrackInfo) {

        // An empty URL or missing track info is returned unchanged, so the proxy's keyword
        // replacement is skipped as well.
        if (TextUtils.isEmpty(oriUrl) || adTrackInfo == null) {
            return oriUrl;
        }

        // 替换广告尺寸
        int adWidthPx = adTrackInfo.getAdWidthPx();
        int adHeightPx = adTrackInfo.getAdHeightPx();
        // Both size tokens are written only when both sides are positive, otherwise both stay in
        // the URL. For example, 1080 by 1920 turns __WIDTH__ into 1080 and __HEIGHT__ into 1920.
        if (adWidthPx > 0 && adHeightPx > 0) {
            oriUrl = oriUrl.replace(WIDTH, String.valueOf(Math.abs(adWidthPx)))
                    .replace(HEIGHT, String.valueOf(Math.abs(adHeightPx)));
        }

        // 公用参数
        long adReadyTime = adTrackInfo.getAdReadyTime();
        // A zero or negative time leaves its token in the URL instead of writing 0.
        if (adReadyTime > 0) {
            oriUrl = oriUrl.replace(READY_TIME, String.valueOf(adReadyTime));
        }

        long adImpressionTime = adTrackInfo.getAdImpressionTime();
        if (adImpressionTime > 0) {
            // The seconds token is the millisecond time divided by 1000 with truncation, so
            // 1614326190500 gives 1614326190.
            oriUrl = oriUrl.replace(SHOW_TIME, String.valueOf(adImpressionTime))
                    .replace(SHOW_TIME_SEC, String.valueOf(adImpressionTime / 1000));
        }

        // 其他参数的替换
        if (proxy != null){
            // The proxy runs after the built-in tokens and can handle any that remain. A null or
            // empty result is ignored, and the URL as substituted so far is kept.
            String tempUrl = proxy.proxyReplaceKeywords(oriUrl) ;
            if (!TextUtils.isEmpty(tempUrl)){
                oriUrl = tempUrl ;
            }
        }


        return oriUrl;
    }

    /**
     * 进行基础参数的替换
     */
    public static List<String> replaceBaseParams(BUnionInteractionProxy proxy, List<String> impUrls, AdTrackInfo adTrackInfo) {

        // A null list comes back as null and an empty list as the same instance. Otherwise a new
        // list is returned and the input list is left unmodified.
        if (impUrls == null || impUrls.isEmpty()) {
            return impUrls;
        }

        List<String> replaceImpList = new ArrayList<>(impUrls.size());
        for (String impUrl : impUrls) {
            replaceImpList.add(replaceBaseParams(proxy, impUrl, adTrackInfo));
        }
        return replaceImpList;
    }


    /**
     * 把点击事件的参数进行替换
     */
    public static String replaceClickParams(BUnionInteractionProxy proxy, String oriUrl, String clickId, AdTrackInfo adTrackInfo) {

        if (TextUtils.isEmpty(oriUrl) || adTrackInfo == null) {
            return oriUrl;
        }

        // The base tokens and the proxy replacement are applied first, and every later step works
        // on that result.
        oriUrl = replaceBaseParams(proxy, oriUrl, adTrackInfo);
        if (TextUtils.isEmpty(oriUrl)) {
            return oriUrl;
        }

        // 替换点击的时间戳
        InteractiveInfo interactiveInfo = adTrackInfo.getInteractiveInfo();
        // The default record from getInteractiveInfo means a URL processed before any interaction
        // still runs through these steps.
        long clickTimeStamp = interactiveInfo.getClickTime();
        if (clickTimeStamp > 0) {
            oriUrl = oriUrl.replace(CLICK_TIME, String.valueOf(clickTimeStamp))
                    .replace(CLICK_TIME_SEC, String.valueOf(clickTimeStamp / 1000));
        }

        // 替换点击的起止时间
        long clickDownTime = interactiveInfo.getPressDownTime();
        if (clickDownTime > 0) {
            oriUrl = oriUrl.replace(CLICK_DOWN_TIME, String.valueOf(clickDownTime));
        }

        long pressUpTime = interactiveInfo.getPressUpTime();
        if (pressUpTime > 0) {
            oriUrl = oriUrl.replace(CLICK_UP_TIME, String.valueOf(pressUpTime));
        }

        // 替换交互的类型
        int interactionType = interactiveInfo.getInteractionType();
        // The interaction type selects both mode tokens: 1 gives A=0 and B=1, 2 gives A=1 and B=3,
        // and 3 gives A=2 and B=2.
        switch (interactionType) {
            case 1:
                // 仅命中点击
                oriUrl = oriUrl.replace(INTACT_MODE_A, String.valueOf(0))
                        .replace(INTACT_MODE_B, String.valueOf(1));
                break;
            case 2:
                // 仅命中摇一摇
                oriUrl = oriUrl.replace(INTACT_MODE_A, String.valueOf(1))
                        .replace(INTACT_MODE_B, String.valueOf(3));
                break;
            case 3:
                // 命中点击并且命中摇一摇
                oriUrl = oriUrl.replace(INTACT_MODE_A, String.valueOf(2))
                        .replace(INTACT_MODE_B, String.valueOf(2));
                break;
            default:
                // Any other type writes only mode B as 0 and leaves the mode A token in the URL.
                oriUrl = oriUrl.replace(INTACT_MODE_B, String.valueOf(0));
                break;
        }

        // 替换下压的x和y坐标
        int touchDownX = interactiveInfo.getWidgetDownX();
        int touchDownY = interactiveInfo.getWidgetDownY();
        int touchUpX = interactiveInfo.getWidgetUpX();
        int touchUpY = interactiveInfo.getWidgetUpY();

        int screenDownX = interactiveInfo.getScreenDownX();
        int screenDownY = interactiveInfo.getScreenDownY();
        int screenUpX = interactiveInfo.getScreenUpX();
        int screenUpY = interactiveInfo.getScreenUpY();

        int xMaxAcc = interactiveInfo.getShakeXMaxAcc();
        int yMaxAcc = interactiveInfo.getShakeYMaxAcc();
        int zMaxAcc = interactiveInfo.getShakeZMaxAcc();

        // Unlike the time tokens, these tokens are always removed. A coordinate of 0 or below
        // becomes an empty string, so a widget down X of 0 blanks __DOWN_X__ while 245 writes 245.
        // Shake accelerations may be negative and are blanked only when exactly 0.
        oriUrl = oriUrl
                .replace(DOWN_X, touchDownX > 0 ? String.valueOf(touchDownX) : "")
                .replace(DOWN_Y, touchDownY > 0 ? String.valueOf(touchDownY) : "")
                .replace(UP_X, touchUpX > 0 ? String.valueOf(touchUpX) : "")
                .replace(UP_Y, touchUpY > 0 ? String.valueOf(touchUpY) : "")
                .replace(ABS_DOWN_X, screenDownX > 0 ? String.valueOf(screenDownX) : "")
                .replace(ABS_DOWN_Y, screenDownY > 0 ? String.valueOf(screenDownY) : "")
                .replace(ABS_UP_X, screenUpX > 0 ? String.valueOf(screenUpX) : "")
                .replace(ABS_UP_Y, screenUpY > 0 ? String.valueOf(screenUpY) : "")
                .replace(SHAKE_X_MAX_ACC, xMaxAcc != 0 ? String.valueOf(xMaxAcc) : "")
                .replace(SHAKE_Y_MAX_ACC, yMaxAcc != 0 ? String.valueOf(yMaxAcc) : "")
                .replace(SHAKE_Z_MAX_ACC, zMaxAcc != 0 ? String.valueOf(zMaxAcc) : "");

        // The click id token is replaced only for a non-empty id, so the overloads that pass ""
        // leave __CLICK_ID__ in the URL.
        if (!TextUtils.isEmpty(clickId)) {
            oriUrl = oriUrl.replace(CLICK_ID, clickId) ;
        }

        return oriUrl;
    }

    /**
     * 把点击事件的参数进行替换
     */
    public static List<String> replaceClickParams(BUnionInteractionProxy proxy, List<String> oriUrls, String clickId, AdTrackInfo adTrackInfo) {

        // The base step runs here on the whole list and again inside each single-URL call. Tokens
        // filled the first time are gone by the second pass, but the proxy's keyword replacement
        // is invoked twice per URL.
        oriUrls = replaceBaseParams(proxy, oriUrls, adTrackInfo);
        // Null or empty input comes back from the base step as it was and is returned without the
        // click steps.
        if (oriUrls == null || oriUrls.isEmpty()) {
            return oriUrls;
        }
        List<String> clickReplaceUrls = new ArrayList<>(oriUrls.size());
        for (String oriUrl : oriUrls) {
            String replaceUrl = replaceClickParams(proxy, oriUrl, clickId, adTrackInfo);
            clickReplaceUrls.add(replaceUrl);
        }
        return clickReplaceUrls;
    }

    public static List<String> replaceClickParams(BUnionInteractionProxy proxy, List<String> oriUrls, AdTrackInfo adTrackInfo) {
        // Passes an empty click id, so the click id token is not replaced in any URL.
        return replaceClickParams(proxy, oriUrls, "", adTrackInfo) ;
    }

    public static String replaceClickParams(BUnionInteractionProxy proxy, String oriUrl, AdTrackInfo adTrackInfo) {
        return replaceClickParams(proxy, oriUrl, "", adTrackInfo) ;
    }

}
