/*
 * Fills placeholder tokens in a URL with user, page and app values. User id, EID and phone are
 * substituted only for a phone-logged-in user, and page source, tracking page id, product id and
 * category id come from a ReplaceUrlParamsDto. Device id, OS, package and channel are always
 * filled. String.replace swaps every occurrence of a token, and any token whose value is empty
 * stays in the URL verbatim.
 */
package com.garsavik.social.util;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.social.user.UserManager;

/**
 * desc 替换url工具类
 */
public class ReplaceUrlUtils {
    //用户id
    private static final String __USER_ID__ = "__USER_ID__";
    //用户eid
    private static final String __USER_EID__ = "__USER_EID__";
    //用户手机号
    private static final String __USER_PHONE__ = "__USER_PHONE__";
    //页面来源
    private static final String __FROM__ = "__FROM__";
    //埋点页面id（名称）
    private static final String __PBS_PAGE_ID__ = "__PBS_PAGE_ID__";
    //产品id
    private static final String __PID__ = "__PID__";
    //品类id
    private static final String __CATE_ID__ = "__CATE_ID__";
    //设备号
    private static final String __DEVICE_ID__ = "__DEVICE_ID__";
    //操作系统 1：ios系统；2：android系统
    private static final String __OS__ = "__OS__";
    //包名query
    private static final String __PKG__ = "__PKG__";
    //渠道query
    private static final String __CHANNEL__ = "__CHANNEL__";

    /**
     * desc 替换url参数
     *
     * @param url     原始url
     * @param dto     替换参数集合
     * @param context context
     */
    public static String replaceUrlParams(Context context, String url, ReplaceUrlParamsDto dto) {
        // An empty URL or a null dto yields an empty string, not the original input.
        if (TextUtils.isEmpty(url) || dto == null) {
            return "";
        }
        //判断用户是否登录
        if (UserManager.getInstance().hasPhoneLogin()) {
            //获取userId并进行替换
            String userId = String.valueOf(UserManager.getInstance().getUserId());
            // String.valueOf never gives an empty string here, so the id token is always replaced;
            // an id of 0 becomes "0".
            if (!TextUtils.isEmpty(userId)) {
                url = url.replace(__USER_ID__, userId);
            }
            //获取EId，进行替换
            String eid = UserManager.getInstance().getUser().getUserInfo().getEid();
            // EID and phone come from the stored user info, and an empty value leaves its token
            // untouched.
            if (!TextUtils.isEmpty(eid)) {
                url = url.replace(__USER_EID__, eid);
            }
            //获取userPhone并进行替换
            String userPhone = UserManager.getInstance().getUser().getUserInfo().getPhone();
            if (!TextUtils.isEmpty(userPhone)) {
                url = url.replace(__USER_PHONE__, userPhone);
            }
        }
        //判断from是否为空
        if (!TextUtils.isEmpty(dto.getFrom())) {
            // Example: with from "home" and an empty pid, "a?f=__FROM__&p=__PID__" becomes
            // "a?f=home&p=__PID__".
            url = url.replace(__FROM__, dto.getFrom());
        }
        //判断埋点页面id是否为空
        if (!TextUtils.isEmpty(dto.getPbspageId())) {
            url = url.replace(__PBS_PAGE_ID__, dto.getPbspageId());
        }
        //判断产品id是否为空
        if (!TextUtils.isEmpty(dto.getPid())) {
            url = url.replace(__PID__, dto.getPid());
        }
        //判断品类id是否为空
        if (!TextUtils.isEmpty(dto.getCateId())) {
            url = url.replace(__CATE_ID__, dto.getCateId());
        }
        //替换设备号占位符（使用渠道号）
        url = url.replace(__DEVICE_ID__, CommonUtil.getChannel(context));
        //替换操作系统 1：ios系统；2：android系统
        url = url.replace(__OS__, "2");
        //替换包名
        url = url.replace(__PKG__, CommonUtil.getPackageName(context));
        //替换渠道
        url = url.replace(__CHANNEL__, CommonUtil.getChannel(context));
        // Tokens not handled above pass through unchanged.
        return url;
    }
}
