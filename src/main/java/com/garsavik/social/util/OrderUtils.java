/*
 * Sends order-creation and contract-order requests for the current user. Every entry point starts
 * from getBaseRequestParams, which reads the user id, stored ak, the two membership status codes
 * and the first launch time. It then merges the order fields on top and posts the JSON through
 * UcHttp.requestPostWithAk. Because the merge uses putAll, order fields override base fields that
 * share a key. The generateOrder overloads differ only in how order fields arrive (a PayReq built
 * from arguments, a caller map, or an org.json object), and contractOrder takes the org.json form
 * but posts to CONTRACT_ORDER.
 */
package com.garsavik.social.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BasePostRequest;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.cpa.BlhSEMManager;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.model.PayReq;
import com.garsavik.social.user.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderUtils {
    /**
     * PayReq is serialized to JSON and parsed back into a map, so its property names become the
     * request keys.
     */
    public static void generateOrder(Context context, long userId, List<String> pids, String paymentType, String promoteCode, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> callBack) {
        Map<String, Object> map = getBaseRequestParams(context);
        try {
            PayReq payReq = new PayReq();
            payReq.setVivoAppId(SocialConfig.VIVOAPPID);
            payReq.setWxAppId(SocialConfig.WXAPPID);
            payReq.setPromoteCode(promoteCode);
            payReq.setChannel(CommonUtil.getChannel(context));
            payReq.setpIds(pids);
            payReq.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
            payReq.setUserId(userId);
            payReq.setPaymentType(paymentType);
            Map<String, Object> payMap = JSONObject.parseObject(JSONObject.toJSONString(payReq));
            map.putAll(payMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JSON.toJSONString(map);
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, json, callBack, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }


    /**
     * Same as the shorter overload, with promoteExtra and userAddressId also set on the PayReq.
     */
    public static void generateOrder(Context context, long userId, List<String> pids, String paymentType, String promoteCode, String promoteExtra, long userAddressId, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> callBack) {
        Map<String, Object> map = getBaseRequestParams(context);
        try {
            PayReq payReq = new PayReq();
            payReq.setVivoAppId(SocialConfig.VIVOAPPID);
            payReq.setWxAppId(SocialConfig.WXAPPID);
            payReq.setPromoteCode(promoteCode);
            payReq.setPromoteExtra(promoteExtra);
            payReq.setUserAddressId(userAddressId);
            payReq.setChannel(CommonUtil.getChannel(context));
            payReq.setpIds(pids);
            payReq.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
            payReq.setUserId(userId);
            payReq.setPaymentType(paymentType);
            Map<String, Object> payMap = JSONObject.parseObject(JSONObject.toJSONString(payReq));
            map.putAll(payMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JSON.toJSONString(map);
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, json, callBack, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }

    /**
     * The caller's map is modified in place: paymentType, channel, srcApp and the two app ids
     * overwrite any entries it already had under those keys.
     */
    public static void generateOrder(Context context, String paymentType, Map<String, Object> params, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> callBack) {
        Map<String, Object> map = getBaseRequestParams(context);
        params.put("paymentType", paymentType);
        params.put("channel", CommonUtil.getChannel(context));
        params.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        params.put("wxAppId", SocialConfig.WXAPPID);
        params.put("vivoAppId", SocialConfig.VIVOAPPID);
        map.putAll(params);
        String json = JSON.toJSONString(map);
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, json, callBack, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }

    /**
     * The caller's jsonObject gains the fixed keys in place, then is converted to a fastjson map
     * through its string form.
     */
    public static void generateOrder(Context context, String paymentType, org.json.JSONObject jsonObject, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> callBack) {
        Map<String, Object> map = getBaseRequestParams(context);
        try {
            jsonObject.put("wxAppId", SocialConfig.WXAPPID);
            jsonObject.put("vivoAppId", SocialConfig.VIVOAPPID);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("channel", CommonUtil.getChannel(context));
            jsonObject.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
            Map<String, Object> payMap = JSONObject.parseObject(jsonObject.toString());
            map.putAll(payMap);
        } catch (JSONException e) {
            // A JSONException from put reports code -4 through the callback and sends no request.
            callBack.onResponse(null, -4, "数据错误");
            return;
        }
        String json = JSON.toJSONString(map);
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, json, callBack, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }

    /**
     * Builds the body exactly like the org.json generateOrder overload; only the endpoint differs.
     */
    public static void contractOrder(Context context, String paymentType, org.json.JSONObject jsonObject, HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>> callBack) {
        Map<String, Object> map = getBaseRequestParams(context);
        try {
            jsonObject.put("wxAppId", SocialConfig.WXAPPID);
            jsonObject.put("vivoAppId", SocialConfig.VIVOAPPID);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("channel", CommonUtil.getChannel(context));
            jsonObject.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
            Map<String, Object> payMap = JSONObject.parseObject(jsonObject.toString());
            map.putAll(payMap);
        } catch (JSONException e) {
            callBack.onResponse(null, -4, "数据错误");
            return;
        }
        String json = JSON.toJSONString(map);
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.CONTRACT_ORDER, json, callBack, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }

    /**
     * 获取基础请求参数
     *
     * @param context 上下文
     */
    private static Map<String, Object> getBaseRequestParams(Context context) {
        // The first launch time comes from BlhSEMManager and is passed, with the other fields,
        // into BasePostRequest, whose getToMaps result the callers extend with putAll.
        long firstLaunchTime = BlhSEMManager.getInstance().getActiveTime(context);
        // Reads getRefreshAk().getAk() directly, so it uses whatever ak is currently stored
        // without refreshing it first.
        return new BasePostRequest(context, UserManager.getInstance().getUserId(), UserManager.getInstance().getRefreshAk().getAk(), 1, 1, 1, sVipStatus(), egVipStatus(), "1", firstLaunchTime, new HashMap<>()).getToMaps();
    }

    /**
     * Maps ints[0] from getMembershipStatus(SUPERVIP) as follows: 0 gives 4 when renewal is on and
     * 1 otherwise; -1 gives 0; -3 gives 3; any other value gives 2. Only the first array element
     * is read.
     */
    private static int sVipStatus() {
        int status = 0;
        int[] ints = UserManager.getInstance().getMembershipStatus(MembershipName.SUPERVIP);
        if (ints[0] == 0) {
            if (UserManager.getInstance().getRenewStatus(MembershipName.SUPERVIP)) {
                status = 4;
            } else {
                status = 1;
            }
        } else if (ints[0] == -1) {
            status = 0;
        } else if (ints[0] == -3) {
            status = 3;
        } else {
            status = 2;
        }
        return status;
    }

    /**
     * Applies the same mapping as sVipStatus to BEILEHUVIP.
     */
    private static int egVipStatus() {
        int status = 0;
        int[] ints = UserManager.getInstance().getMembershipStatus(MembershipName.BEILEHUVIP);
        if (ints[0] == 0) {
            if (UserManager.getInstance().getRenewStatus(MembershipName.BEILEHUVIP)) {
                status = 4;
            } else {
                status = 1;
            }
        } else if (ints[0] == -1) {
            status = 0;
        } else if (ints[0] == -3) {
            status = 3;
        } else {
            status = 2;
        }
        return status;
    }
}
