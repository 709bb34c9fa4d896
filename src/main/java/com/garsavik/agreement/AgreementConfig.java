/*
 * Holds the web addresses of the agreement and privacy pages, plus two dialog orientation codes.
 * Most address fields are static but not final, so any code may reassign them at runtime. Only
 * BEILEHU_VIP_XIEYI and the orientation codes are fixed constants.
 */
package com.garsavik.agreement;

public class AgreementConfig {

    //服务协议
    public static String USER_AGREEMENT_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/serviceAgreement.html";
    //隐私政策
    public static String USER_PRIVACY_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/privacyAgreement.html";
    //儿童隐私政策
    public static String USER_PRIVACY_KID_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/childPrivacyAgreement.html";
    //隐私政策摘要
    public static String USER_PRIVACY_ABSTRACT_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/privacyAgreementAbstract.html";
    //个人信息采集情况
    public static String USER_PRIVACY_COLLECT_LIST_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/personalInfoCollectList.html";
    //个人信息共享情况
    public static String USER_PRIVACY_SHARE_LIST_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/personalInfoShareList.html";
    //信息举报
    public static String USER_PRIVACY_XXJB_WEB_URL = "https://cdn.example/app_page/contactus/jubao.html";
    //注销协议
    public static String ACCOUNT_LOGOUT = "https://cdn.example/uc/svip/zhuxiao/index.html";
    //儿歌内容服务协议
    public static String CONTENT_SERVICE_AGREEMENT = "https://cdn.example/uc/svip/membersAgreement/contentAgreement.html";
    //儿歌VIP服务协议
    public static final String BEILEHU_VIP_XIEYI = "https://cdn.example/uc/svip/membersAgreement/egMemberAgreement.html";
    //儿歌会员服务协议
    public static String MEMBERSHIP_AGREEMENT_WEB_URL = "https://cdn.example/uc/svip/membersAgreement/index.html";
    //弹窗方向
    public static final int ORIENTATION_PORTRAIT = 0;
    /**
     * Portrait is 0 and landscape is 1; no other value is defined here.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;

}
