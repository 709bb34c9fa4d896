/*
 * Stands in for the app's user centre and orders (SOCIAL_HOST / SocialConfig.HOST): a plain
 * sign-in stand-in that keeps its users in memory, and a billing stand-in whose orders always
 * stay unpaid, so no membership is ever granted.
 */
package com.garsavik.localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsavik.foundation.util.QzkkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class UserCentre {

    /** A wrong or never issued SMS code (LoginListener: 验证码错误). */
    static final int WRONG_CODE = 600004;
    /** Unknown or expired ak on a call carrying userId (UcHttp). */
    static final int AK_EXPIRED = 100020;
    /** Unknown or expired ak when fetching the user (UpdateUserListener logs out on it). */
    static final int AK_EXPIRED_USER = 300001;
    static final int BAD_REQUEST = 400;
    static final int NOT_PAID = 500002;
    /** A WeChat account with no phone yet (WeChatManager.parseWxLoginV2Data: bind a phone). */
    static final int NEED_PHONE = 100012;

    private final Random random = new Random();
    /** SMS code issued per phone. */
    private final Map<String, String> codes = new HashMap<>();
    /** Users by id, and user ids by the login they came from (phone, token, WeChat account). */
    private final Map<Long, JSONObject> users = new HashMap<>();
    private final Map<String, Long> logins = new HashMap<>();
    private final Map<String, Long> aks = new HashMap<>();
    private final Map<Long, JSONArray> addresses = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private long nextId = 10001;

    synchronized boolean handle(LocalServer.Call call) {
        String path = call.path;
        JSONObject body = call.json();
        if (path.equals("/time")) {
            call.text("text/plain; charset=utf-8", String.valueOf(System.currentTimeMillis()));
            return true;
        }
        if (path.equals("/web/verify/sms3")) {
            String phone = body.getString("phone");
            if (phone == null || phone.isEmpty()) {
                call.error(BAD_REQUEST, "手机号不能为空");
            } else {
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                // there is no SMS here: the code is handed back in the answer
                call.ok(code);
            }
            return true;
        }
        if (path.equals("/web/user/loginWithPhoneV2") || path.equals("/web/user/mobSmsLogin")) {
            String phone = body.containsKey("phone") ? body.getString("phone") : body.getString("phoneNum");
            String code = body.containsKey("smsCode") ? body.getString("smsCode") : body.getString("code");
            if (phone == null || code == null || !code.equals(codes.get(phone))) {
                call.error(WRONG_CODE, "验证码错误");
            } else {
                codes.remove(phone);
                login(call, "phone:" + phone, "PHONE", phone, body);
            }
            return true;
        }
        if (path.equals("/web/user/mobQuickPassLogin") || path.equals("/web/user/loginWithUMeng")) {
            String token = body.containsKey("token") ? body.getString("token") : body.getString("tokenCode");
            if (token == null || token.isEmpty()) {
                call.error(BAD_REQUEST, "token不能为空");
            } else {
                login(call, "token:" + token, "PHONE", "", body);
            }
            return true;
        }
        if (path.equals("/web/user/loginWithWechatV2") || path.equals("/api/user/loginWithWechat")) {
            String account = weChatAccount(body.getString("code"));
            if (account == null) {
                call.error(BAD_REQUEST, "code无效");
            } else if (!logins.containsKey("wechat:" + account)) {
                // the account has no phone yet: its WeChat info, for the bind-phone screen
                JSONObject info = new JSONObject(true);
                info.put("openid", account);
                info.put("unionid", "u" + account);
                info.put("nickname", "微信用户");
                info.put("headimgurl", call.base + "/img/" + account + ".png");
                call.envelope(NEED_PHONE, "请绑定手机号", QzkkUtil.getVideoMinfo(QzkkUtil.getVideoMinfo(info.toJSONString())));
            } else {
                login(call, "wechat:" + account, "WEBCHAT", "", body);
            }
            return true;
        }
        if (path.equals("/web/user/wechatBindPhone")) {
            String phone = body.getString("phone");
            String code = body.getString("smsCode");
            JSONObject account = weChatInfo(body.getString("info"));
            if (account == null) {
                call.error(BAD_REQUEST, "微信信息无效");
            } else if (phone == null || code == null || !code.equals(codes.get(phone))) {
                call.error(WRONG_CODE, "验证码错误");
            } else {
                codes.remove(phone);
                JSONObject user = login(call, "phone:" + phone, "PHONE", phone, body);
                user.getJSONObject("userProfile").put("webChatStatus", 1);
                logins.put("wechat:" + account.getString("openid"), user.getJSONObject("userInfo").getLong("id"));
            }
            return true;
        }
        if (path.equals("/web/LocInfo")) {
            JSONObject location = new JSONObject(true);
            location.put("province", "北京市");
            location.put("city", "北京市");
            location.put("district", "东城区");
            call.ok(location);
            return true;
        }
        if (path.equals("/web/order/checkOrder")) {
            // the body is the bare order id
            JSONObject order = orders.get(body.isEmpty() ? call.body : body.getString("orderId"));
            if (order == null) {
                call.error(LocalServer.NOT_FOUND, "订单不存在");
            } else {
                call.ok(order);
            }
            return true;
        }
        if (path.equals("/web/order/customizePay")) {
            // the carrier's order page of a CUSTOMIZE_PAY order: nothing is paid here
            JSONObject order = orders.get(call.query.get("orderId"));
            if (order == null) {
                call.status = LocalServer.NOT_FOUND;
                call.text("text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
            } else {
                call.text("text/html; charset=utf-8", "<html><body><h3>免流订单 " + order.getString("orderId")
                        + "</h3><p>订单未支付</p></body></html>");
            }
            return true;
        }
        if (!path.startsWith("/web/user/") && !path.startsWith("/web/order/")) {
            return false;
        }
        // everything below belongs to a signed-in user: userId and its ak
        JSONObject user = users.get(body.getLongValue("userId"));
        Long owner = aks.get(body.getString("ak"));
        if (user == null || owner == null || owner != body.getLongValue("userId")) {
            boolean fetch = path.equals("/web/user/getUserProfile") || path.equals("/web/user/getFullUserInfo");
            call.error(fetch ? AK_EXPIRED_USER : AK_EXPIRED, "登录已过期，请重新登录");
            return true;
        }
        long userId = body.getLongValue("userId");
        if (path.equals("/web/user/getUserProfile") || path.equals("/web/user/getFullUserInfo")) {
            call.ok(user);
        } else if (path.equals("/web/user/updateUserProfile") || path.equals("/web/user/updateUserProfileV2")) {
            JSONObject profile = user.getJSONObject("userProfile");
            profile.putAll(body);
            profile.remove("ak");
            call.ok("SUCCESS");
        } else if (path.equals("/web/user/refreshAk")) {
            aks.remove(body.getString("ak"));
            String ak = UUID.randomUUID().toString().replace("-", "");
            aks.put(ak, userId);
            user.put("ak", ak);
            JSONObject refreshed = new JSONObject(true);
            refreshed.put("userId", userId);
            refreshed.put("ak", ak);
            call.ok(refreshed);
        } else if (path.equals("/web/user/bindPhoneV2")) {
            String phone = body.getString("phone");
            if (phone == null || !String.valueOf(body.getString("smsCode")).equals(codes.get(phone))) {
                call.error(WRONG_CODE, "验证码错误");
            } else {
                codes.remove(phone);
                user.getJSONObject("userInfo").put("phone", phone);
                logins.put("phone:" + phone, userId);
                // BindPhoneListener takes the result as the bound phone
                call.ok(phone);
            }
        } else if (path.equals("/web/user/bindWechat")) {
            String account = weChatAccount(body.getString("code"));
            if (account == null) {
                call.error(BAD_REQUEST, "code无效");
            } else {
                logins.put("wechat:" + account, userId);
                user.getJSONObject("userProfile").put("webChatStatus", 1);
                call.ok("SUCCESS");
            }
        } else if (path.endsWith("UserAddress") || path.equals("/web/user/updateUserAddressDefault")) {
            address(call, path, body, userId);
        } else if (path.equals("/web/order/generateOrder") || path.equals("/web/order/contractOrder")) {
            String orderId = "L" + System.currentTimeMillis() + random.nextInt(1000);
            JSONObject pay = new JSONObject(true);
            pay.put("orderId", orderId);
            pay.put("outTradeNo", orderId);
            pay.put("partnerid", "local");
            pay.put("prepayid", orderId);
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("packagevalue", "Sign=WXPay");
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", "unsigned");
            JSONObject order = new JSONObject(true);
            order.put("orderId", orderId);
            order.put("userId", userId);
            order.put("pIds", body.get("pIds"));
            order.put("paymentType", body.getString("paymentType"));
            order.put("totalFee", "0.00");
            order.put("status", "UNPAID");
            // the pay parameters: WeChat reads them as JSON, Alipay and QR pay as one string; a
            // CUSTOMIZE_PAY order is paid on its order page
            order.put("url", "CUSTOMIZE_PAY".equals(body.getString("paymentType"))
                    ? call.base + "/web/order/customizePay?orderId=" + orderId : pay.toJSONString());
            orders.put(orderId, order);
            call.ok(order);
        } else if (path.equals("/web/order/completeOrder")) {
            JSONObject order = orders.get(body.getString("orderId"));
            if (order == null) {
                call.error(LocalServer.NOT_FOUND, "订单不存在");
            } else {
                call.envelope(NOT_PAID, "订单未支付", order.getString("status"));
            }
        } else if (path.equals("/web/order/queryRenewStatus")) {
            JSONObject renew = new JSONObject(true);
            renew.put("renew", false);
            renew.put("status", 0);
            call.ok(renew);
        } else if (path.equals("/web/order/deleteRenew")) {
            call.ok("SUCCESS");
        } else {
            return false;
        }
        return true;
    }

    /** The WeChat account a code of the WeChat stand-in was issued for ("account.nonce"), or null. */
    private static String weChatAccount(String code) {
        int dot = code == null ? -1 : code.indexOf('.');
        return dot > 0 ? code.substring(0, dot) : null;
    }

    /** The WeChat info that a 100012 answer handed out, or null for anything else. */
    private static JSONObject weChatInfo(String info) {
        try {
            JSONObject account = JSON.parseObject(QzkkUtil.revertVideoMinfo(QzkkUtil.revertVideoMinfo(info)));
            return account == null || account.getString("openid") == null ? null : account;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Signs in (making the user on its first login) and answers the user with a new ak. */
    private JSONObject login(LocalServer.Call call, String login, String userType, String phone, JSONObject body) {
        Long id = logins.get(login);
        JSONObject user = id == null ? null : users.get(id);
        if (user == null) {
            id = nextId++;
            JSONObject info = new JSONObject(true);
            info.put("id", id);
            info.put("eid", "E" + id);
            info.put("phone", phone);
            info.put("userType", userType);
            info.put("deviceId", body.getString("deviceId"));
            info.put("srcApp", body.getString("srcApp"));
            JSONObject profile = new JSONObject(true);
            profile.put("userId", id);
            profile.put("nickName", "宝宝" + id);
            profile.put("babySex", 0);
            profile.put("babyBirth", 0);
            profile.put("webChatStatus", 0);
            user = new JSONObject(true);
            user.put("userInfo", info);
            user.put("userProfile", profile);
            // the mine card reads both memberships' expiry dates: each user has them, never active
            JSONArray memberships = new JSONArray();
            for (String name : new String[]{"com.garsavik.supervip", "com.garsavik.beilehu.vip"}) {
                JSONObject membership = new JSONObject(true);
                membership.put("name", name);
                membership.put("expireDate", 0L);
                membership.put("renew", false);
                memberships.add(membership);
            }
            user.put("memberships", memberships);
            users.put(id, user);
            logins.put(login, id);
        }
        String ak = UUID.randomUUID().toString().replace("-", "");
        aks.put(ak, id);
        user.put("ak", ak);
        call.ok(user);
        return user;
    }

    /**
     * Keeps the addresses a user sends, each with an id, and answers the whole list; the first one
     * added, or the one updateUserAddressDefault names, is the default.
     */
    private void address(LocalServer.Call call, String path, JSONObject body, long userId) {
        JSONArray list = addresses.get(userId);
        if (list == null) {
            list = new JSONArray();
            addresses.put(userId, list);
        }
        JSONObject sent = new JSONObject(true);
        sent.putAll(body);
        sent.remove("ak");
        sent.remove("userId");
        JSONObject found = null;
        for (Object o : list) {
            if (((JSONObject) o).getLongValue("id") == body.getLongValue("id")) {
                found = (JSONObject) o;
            }
        }
        if (path.equals("/web/user/getUserAddress")) {
            call.ok(list);
        } else if (path.equals("/web/user/addUserAddress")) {
            sent.put("id", userId * 1000 + list.size() + 1);
            sent.put("isDefault", list.isEmpty() ? 1 : 0);
            list.add(sent);
            call.ok(list);
        } else if (found == null) {
            call.error(LocalServer.NOT_FOUND, "地址不存在");
        } else if (path.equals("/web/user/updateUserAddress")) {
            found.putAll(sent);
            call.ok(list);
        } else if (path.equals("/web/user/deleteUserAddress")) {
            list.remove(found);
            // DeleteAddressListener takes only the exact result "success"
            call.ok("success");
        } else {
            for (Object o : list) {
                ((JSONObject) o).put("isDefault", o == found ? 1 : 0);
            }
            call.ok(list);
        }
    }
}
