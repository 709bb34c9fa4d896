/*
 * Holds the message names an H5 page can send, one string constant for each request method of
 * LqJsSdkMsgHandler.
 */
package com.calnotix.android.jssdk.impl;

public class LqJsHandlerName {

    public static final String GET_USER_INFO = "getUserInfo";
    public static final String GET_RIGHT_STATUS = "getRightStatus";
    public static final String TONG_JI_UMENG = "tongjiUmeng";
    public static final String GET_APP_INSTALL_STATUS = "getAppInstallStatus";
    public static final String CHECK_PERMISSION = "checkPermission";
    /**
     * The value spells Deeplink with a lowercase l, unlike the handler method goDeepLink, so the
     * page must send this exact string.
     */
    public static final String GO_DEEP_LINK = "goDeeplink";
    //获取当前运行环境相关信息
    public static final String GET_RUNTIME_ENV_INFO = "getRuntimeInfo";
    public static final String SHARE_CUSTOM_MSG = "shareCustomMsg";
    public static final String HIDE_BACK_BTN = "hideBackBtn";
    public static final String PLAY_VOICE = "playVoice";
    public static final String STOP_VOICE = "stopVoice";
    public static final String CLOSE_WINDOW = "closeWindow";
    //通用统计
    public static final String TONG_JI_TA = "tongjiTa";
    /**
     * Pairs with the handler's tongjiUmengV2, which adds a method string to the tongjiUmeng
     * arguments.
     */
    public static final String TONG_JI_UMENG_V2 = "tongjiUmengV2";
    //调支付组件
    public static final String INVOKE_BLH_PAY = "invokeBlhPay";
    //调签约
    public static final String INVOKE_BLH_CONTRACT = "invokeBlhContract";
    // 调原生打开其他APP
    public static final String OPEN_APP = "openApp";
    public static final String STUDY_END_ITEM = "studyEndItem";
    public static final String NEXT_UNIT = "nextUnit";
    public static final String NEXT_LEVEL = "nextLevel";

    /**
     * Only the start message goes with a RecordDto; the stop message carries no options.
     */
    public static final String START_RECORD = "startRecord";
    public static final String STOP_RECORD = "stopRecord";

    public static final String SHOW_PAY_GUIDE = "showPayGuide";
}
