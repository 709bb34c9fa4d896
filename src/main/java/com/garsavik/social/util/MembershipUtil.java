/*
 * Builds the membership purchase page URL and opens a web activity of the caller's choosing on it.
 * The open methods pick the portrait or landscape page. For a phone-logged-in user they first
 * refresh the access key asynchronously, so the URL carries a fresh ak; otherwise they launch at
 * once with an empty user. getWebUrlByUser packs the user id, ak, app info and an addi_obj JSON
 * into one string, passes it through GarsavikWebUrlSignUtil.encode and URL-encoding, and adds it
 * as the extra_tag query parameter via addParams. getExtraTag builds the same encoded payload
 * without a page URL, and IS_LIAN_YUN, set by init, changes the app_info field of both.
 */
package com.garsavik.social.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.social.R;
import com.garsavik.social.listener.RefreshAkListener;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.user.UserManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买会员工具
 */
public class MembershipUtil {

    /**
     * Read on every payload build: when true, the app_info segment carries "oper" instead of
     * "normal". It stays false until init is called.
     */
    public static boolean IS_LIAN_YUN = false;

    /**
     * The portrait page ends in a "#/" fragment, which addParams splits off so the query is
     * inserted before it; the landscape page has no fragment and simply gets "?..." appended.
     */
    public static String MEMBERSHIP_BUY_V4_URL_PORTRAIT = "https://actcdn.vendor.example/uc/svip/membersBuy4/portrait/index.html#/";
    /**
     * Portrait page variant whose extra_tag query value is the ReplaceUserInfoUtil.USER_INFO_KEY
     * placeholder rather than an encoded payload.
     */
    public static String MEMBERSHIP_BUY_V4_URL_PORTRAIT_KEY = "https://actcdn.vendor.example/uc/svip/membersBuy4/portrait/index.html?extra_tag=" + ReplaceUserInfoUtil.USER_INFO_KEY + "#/";
    public static String MEMBERSHIP_BUY_V4_URL_LANDSCAPE = "https://actcdn.vendor.example/uc/svip/membersBuy4_1/landscape/index.html";

    public static void init(boolean isLianYun) {
        IS_LIAN_YUN = isLianYun;
    }

    // orientation: 1 竖屏，0 横屏
    public static void openPortraitMembershipActivity(Activity activity, Class openActivity) {
        // Portrait passes orientation 1, which skips the slide animation; every landscape overload
        // passes 0 and fills any secId, itemId or pid it does not take with empty strings.
        openMembershipActivity(activity, openActivity, 1, "", "", "");
    }

    public static void openLandscapeMembershipActivity(Activity activity, Class openActivity) {
        openMembershipActivity(activity, openActivity, 0, "", "", "");
    }

    public static void openLandscapeMembershipActivity(Activity activity, Class openActivity, String secId, String itemId) {
        openMembershipActivity(activity, openActivity, 0, secId, itemId, "");
    }

    public static void openLandscapeMembershipActivity(Activity activity, Class openActivity, String pid) {
        openMembershipActivity(activity, openActivity, 0, "", "", pid);
    }

    public static void openLandscapeMembershipActivity(Activity activity, Class openActivity, String secId, String itemId, String pid) {
        openMembershipActivity(activity, openActivity, 0, secId, itemId, pid);
    }

    private static void openMembershipActivity(Activity activity, Class openActivity, int orientation, String secId, String itemId, String pid) {
        // The local url is reassigned below, so the anonymous listener cannot capture it directly.
        // It is copied into pageUrl for that reason.
        String url = MEMBERSHIP_BUY_V4_URL_PORTRAIT;
        // Any orientation other than 1 selects the landscape page.
        if (orientation != 1) {
            url = MEMBERSHIP_BUY_V4_URL_LANDSCAPE;
        }
        // Only a phone-logged-in user gets a user id and ak in the URL, and on this path the
        // activity opens only once the ak refresh calls back.
        if (UserManager.getInstance().hasPhoneLogin()) {
            final String pageUrl = url;
            UserManager.getInstance().refreshAk(new RefreshAkListener() {
                @Override
                public void onSuccess(RefreshAkBean refreshAkBean) {
                    // Runs in the refresh callback. The user id is read again here, and the new ak
                    // goes both into the encoded URL and separately into AK_KEY.
                    Intent intent = new Intent(activity, openActivity);
                    intent.putExtra("URL_KEY", getWebUrlByUser(UserManager.getInstance().getUserId(), pageUrl, refreshAkBean.getAk(), pid));
                    intent.putExtra("AK_KEY", refreshAkBean.getAk());
                    intent.putExtra("IS_PAY_PAGE", true);
                    intent.putExtra("SEC_ID", secId);
                    intent.putExtra("ITEM_ID", itemId);
                    activity.startActivity(intent);
                    if (orientation == 0) {
                        // The slide-in animation applies only to the landscape page.
                        activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_top);
                    }
                    // Counted only after an activity has actually been started.
                    UmengTjUtil.tongji("OpenMembership");
                }

                @Override
                public void onFailed(String msg) {
                    // On refresh failure nothing is launched and the user only sees the network
                    // toast.
                    ToastUtils.makeTextShort(activity, "请检查网络");
                }
            });
        } else {
            Intent intent = new Intent(activity, openActivity);
            // User id 0 makes getWebUrlByUser write empty user_id and ak values, and no AK_KEY
            // extra is set on this path.
            intent.putExtra("URL_KEY", getWebUrlByUser(0L, url, "", pid));
            intent.putExtra("IS_PAY_PAGE", true);
            intent.putExtra("SEC_ID", secId);
            intent.putExtra("ITEM_ID", itemId);
            activity.startActivity(intent);
            if (orientation == 0) {
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_top);
            }
            UmengTjUtil.tongji("OpenMembership");
        }
    }


    /**
     * Example: userId 123, ak "k" and an empty pid, for a package outside the list, give the
     * payload user_id=123&ak=k&app_info=pkg|version|normal|&addi_obj={"htapp_show_status":"11"}.
     * That payload is encoded, URL-encoded and appended to the page URL together with the debug
     * flags and a blh_ts millisecond timestamp.
     */
    public static String getWebUrlByUser(long userId, String url, String ak, String pid) {
        String U = "";
        String op = "";
        if (!IS_LIAN_YUN) {
            op = "normal";
        } else {
            op = "oper";
        }
        // The package name is mapped through getNormalPkgByLianYunPkg before use, and the segment
        // keeps a trailing "|".
        String C = MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(BaseApplication.getContext())) + "|" + CommonUtil.getVersionName(BaseApplication.getContext()) + "|" + op + "|";
        String App = "app_info=" + C;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        List<String> pkgList = new ArrayList<>();
        pkgList.add("com.garsavik.collection.a");
        pkgList.add("com.garsavik.cartoonbox.a");
        pkgList.add("com.garsavik.park.android");

        // The raw package name, not the mapped one, is checked against the three-item list: a
        // match yields "00" and anything else "11".
        if (pkgList.contains(CommonUtil.getPackageName(BaseApplication.getContext()))) {
            jsonObject.put("htapp_show_status", "00");
        } else {
            jsonObject.put("htapp_show_status", "11");
        }

        // wb_pid is added only for a non-empty pid, so a null or empty pid leaves addi_obj holding
        // the status key alone.
        if (!TextUtils.isEmpty(pid))
            jsonObject.put("wb_pid", pid);
        String addi_obj = "addi_obj=" + jsonObject.toJSONString();

        // Zero or negative ids count as no user, and the ak argument is then ignored.
        if (userId > 0) {
            U = "user_id=" + userId + "&ak=" + ak;
            U = U + "&" + App + "&" + addi_obj;
        } else {
            U = "user_id=&ak=";
            U = U + "&" + App + "&" + addi_obj;
        }

        // The whole query-like string is encoded as a single value, then URL-encoded so its
        // characters survive as one extra_tag parameter.
        String p = GarsavikWebUrlSignUtil.encode(U, "US-ASCII");
        String p1 = URLEncoder.encode(p);
        String D = "";
        if (BaseApplication.isDebug) {
            D = "z_apienv=sandbox&z_debug=show";
        }
        String tag = URLEncoder.encode("extra_tag") + "=" + p1;

        // Outside debug D is empty, but addParams still joins it, giving two ampersands in a row
        // before blh_ts.
        String u = addParams(url, tag, D, "blh_ts=" + System.currentTimeMillis());
        // url 中带有用户 ak，仅在调试时输出
        if (BaseApplication.isDebug) {
            Logger.e("MembershipUtil111-->URL:", u);
        }
        return u;
    }

    /**
     * Example: addParams("a.html#/", "x=1", "t=5") strips "#/", finds no "?", and returns
     * "a.html?x=1&t=5#/"; for "a.html?y=2" it returns "a.html?y=2&x=1&t=5". With no params the
     * result ends in a bare "?" or "&" before the fragment.
     */
    public static String addParams(String urlString, String... p) {
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(urlString)) return urlString;
        String hash = "";
        if (urlString.contains("#")) {
            hash = urlString.substring(urlString.indexOf("#"));
            urlString = urlString.substring(0, urlString.indexOf("#"));
        }
        String[] arr = urlString.split("\\?");
        int len = p.length;
        String ps = "";
        for (int i = 0; i < len; i++) {
            ps += p[i] + "&";
        }
        if (!TextUtils.isEmpty(ps))
            ps = ps.substring(0, ps.length() - 1);
        return (arr.length == 1 ? (arr[0] + "?" + ps + hash) : (urlString + "&" + ps + hash));
    }


    /**
     * Builds the same encoded payload as getWebUrlByUser but returns only the URL-encoded value,
     * with no extra_tag= key and no page URL.
     */
    public static String getExtraTag(long userId, String ak, String pid) {
        String U = "";
        String op = "";
        if (!IS_LIAN_YUN) {
            op = "normal";
        } else {
            op = "oper";
        }
        String C = MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(BaseApplication.getContext())) + "|" + CommonUtil.getVersionName(BaseApplication.getContext()) + "|" + op + "|";
        String App = "app_info=" + C;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        List<String> pkgList = new ArrayList<>();
        pkgList.add("com.garsavik.collection.a");
        pkgList.add("com.garsavik.cartoonbox.a");
        pkgList.add("com.garsavik.park.android");

        if (pkgList.contains(CommonUtil.getPackageName(BaseApplication.getContext()))) {
            jsonObject.put("htapp_show_status", "00");
        } else {
            jsonObject.put("htapp_show_status", "11");
        }

        if (!TextUtils.isEmpty(pid))
            jsonObject.put("wb_pid", pid);
        String addi_obj = "addi_obj=" + jsonObject.toJSONString();

        if (userId > 0) {
            U = "user_id=" + userId + "&ak=" + ak;
            U = U + "&" + App + "&" + addi_obj;
        } else {
            U = "user_id=&ak=";
            U = U + "&" + App + "&" + addi_obj;
        }

        String p = GarsavikWebUrlSignUtil.encode(U, "US-ASCII");
        String p1 = URLEncoder.encode(p);
        String D = "";
        if (BaseApplication.isDebug) {
            // In debug, the sandbox flags and the blh_ts timestamp follow the value as separate
            // parameters after a leading "&"; outside debug no timestamp is added at all.
            D = "&z_apienv=sandbox&z_debug=show&blh_ts=" + System.currentTimeMillis();
        }

        return p1 + D;
    }
}
