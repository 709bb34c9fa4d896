/*
 * Holds the web page addresses used by the browser screens, with sandbox variants for some of
 * them. It also builds the list of hosts that the browser is given as its JS SDK allow list. The
 * fields that are not final can be reassigned at runtime, and getAllowJsSdkHostList reads
 * BEILEHU_VIP_URL whenever the config has no list.
 */
package com.garsavik.foundation.activity.browser;

import android.net.Uri;
import android.text.TextUtils;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;

public class BrowserConstant {
    /**
     * VIP中间页
     */
    public static String BEILEHU_VIP_URL = "https://actcdn.kidsapp.example/uc/kidsapp/ergeVip/v1/portrait/index.html#/main";
    //测试使用的Vip支付中间页
    public static String BEILEHU_VIP_URL_DEBUG = "http://actcdn.kidsapp.example/sandbox/uc/ergeVip/v1/portrait/index.html?z_apienv=sandbox&z_log=nowprint&z_debug=show#/main";
    public static String BEILEHU_VIP_URL_AD = "https://actcdn.kidsapp.example/uc/kidsapp/ergeVip_filterAd/index.html#/main";

    /**
     * SVIP中间页
     */
    public static String SVIP_URL = "https://actcdn.kidsapp.example/uc/kidsapp/ergeSvip/v1/portrait/index.html#/cashierMain";
    public static String SVIP_URL_DEBUG = "http://actcdn.kidsapp.example/sandbox/uc/ergeSvip/v1/portrait/index.html?z_apienv=sandbox&z_log=nowprint&z_debug=show#/cashierMain";
    /**
     * VIP协议
     */
    public static final String BEILEHU_VIP_XIEYI = "https://actcdn.kidsapp.example/uc/svip/membersAgreement/egMemberAgreement.html";

    /**
     * 福利页
     */
    public static String FULI_URL = "https://actcdn.kidsapp.example/uc/fuli/fulipage_v100.html#/centre";

    /**
     * 注销页
     */
    public static final String ZHUXIAO_URL = "https://actcdn.kidsapp.example/uc/svip/zhuxiao/index.html";

    /**
     * 兑换页
     */
    public static String REDEEM_URL = "https://actcdn.kidsapp.example/webpage/wechat/redeemcenter/redeemcenter.html#/main";
    public static String REDEEM_URL_DEBUG = "https://actcdn.kidsapp.example/webpage/wechat/redeemcenter/redeemcenter.html?z_debug=show&z_apienv=sandbox#/main";

    /**
     * 联系我们页
     */
    public static final String CONTACT_US_URL = "https://actcdn.kidsapp.example/app_page/contactus/index.html";
    public static final String AROUTER_TEST_URL = "https://actcdn.kidsapp.example/sandbox/kidsapp_test_deep_link_web.html";


    /**
     * Returns the hosts from the config key "WebViewWhiteList", split on "|". For example,
     * "a.com|b.com" gives two entries. The pipe is escaped because split takes a regex, and a bare
     * | would split around every character. A trailing "|" adds nothing, but "a||b" yields an
     * empty middle entry. A missing or empty config value falls back to a single host.
     */
    public static String[] getAllowJsSdkHostList() {
        ConfigManager configManager = ConfigManager.getInstance(BaseApplication.getContext());
        String allowListStr = configManager.getConfigParams("WebViewWhiteList");
        if (TextUtils.isEmpty(allowListStr)) {
            // The fallback host comes from the current value of BEILEHU_VIP_URL. If that URL
            // parses to no host, an empty array is returned instead of one containing null.
            String host = Uri.parse(BEILEHU_VIP_URL).getHost();
            return TextUtils.isEmpty(host) ? new String[0] : new String[]{host};
        } else {
            return allowListStr.split("\\|");
        }
    }

}
