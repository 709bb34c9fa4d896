/*
 * Shared configuration for the module, held as static fields. The WeChat and vivo app ids are
 * filled in by Social's setters. HOST is the base URL that the endpoint paths are sent against.
 * The SVIP page paths are relative to SVIP_WEB_PAGE_HOST. The non-final fields are plain statics
 * with no locking, written by Social.init and those setters and read whenever a request or page
 * URL is built.
 */
package com.garsavik.social.config;

import com.garsavik.foundation.config.Config;

/**
 * Non-final fields are read at the moment of use, whereas the final String paths are compile-time
 * constants inlined into callers.
 */
public class SocialConfig {

	/**
	 * 微信AppId
	 */
	public static  String WXAPPID = "";

	/**
	 * vivo appId
	 */
	public static  String VIVOAPPID = "";

	/**
	 * Milliseconds as an int: 2 * 60 * 1000 = 120000, i.e. two minutes.
	 */
	public static int VERIFY_CODE_EFFECT_TIME = 2 * 60 * 1000;// 验证码有效时间 2min

	/**
	 * Base for the SVIP web pages; each SVIP_WEB_PAGE_*_PATH below starts with "/" and is appended
	 * to this host.
	 */
	public static  String SVIP_WEB_PAGE_HOST = "https://actcdn.company.example";

	public static final String SHARE_HOST = "";

	/**
	 * Path of the membership agreement page under the SVIP page host.
	 */
	public static String SVIP_WEB_PAGE_AGREEMENT_PATH = "/uc/svip/membersAgreement/index.html";

	/**
	 * The L and P paths differ only in their landscape or portrait segment, giving the two layouts
	 * of the purchase page.
	 */
	public static String SVIP_WEB_PAGE_PAY_L_PATH = "/uc/svip/membersBuy/landscape/index.html";

	public static String SVIP_WEB_PAGE_PAY_P_PATH = "/uc/svip/membersBuy/portrait/index.html";

	/**
	 * Same landscape/portrait pairing as the purchase page, for the membership rights page.
	 */
	public static String SVIP_WEB_PAGE_RIGHT_L_PATH = "/uc/svip/membersRight/landscape/index.html";

	public static String SVIP_WEB_PAGE_RIGHT_P_PATH = "/uc/svip/membersRight/portrait/index.html";

	/**
	 * Path of the BLH VIP upgrade page, with a single layout unlike the paired pages above.
	 */
	public static String SVIP_WEB_PAGE_BLH_VIP_UPDATE_PATH = "/uc/svip/blhVipUpdate/index.html";

	/**
	 * umeng appId
	 */
	public static String UMENGAPPID = "";

	/**
	 * QQ appId
	 */
	public static String QQAPPID = "";


	/**
	 * Set from Config.SOCIAL_HOST when the class loads, and copied again by Social.init.
	 * Social.init builds HOST + "/time" from it, and AlipayManager passes it with GENERATE_ORDER
	 * to UcHttp.
	 */
	public static  String HOST = Config.SOCIAL_HOST;
	/**
	 * 获取验证码v3
	 */
	public static final String GET_VERIFY_CODE_V3 = "/web/verify/sms3";

	/**
	 * 微信登录接口
	 */
	public static final String LOGIN_WITH_WECHAT_URL = "/api/user/loginWithWechat";

	/**
	 * 登录微信接口 v2
	 */
	public static final String LOGIN_WITH_WECHAT_URL_V2 = "/web/user/loginWithWechatV2";

	/**
	 * 微信登录绑定手机号
	 */
	public static final String LOGIN_WITH_WECHAT_BIND_PHONE = "/web/user/wechatBindPhone";

	/**
	 * 手机号登录
	 */
	public static final String LOGIN_WITH_PHONE = "/web/user/loginWithPhoneV2";

	/**
	 * 友盟登录
	 */
	public static final String LOGIN_WITH_UMENG = "/web/user/loginWithUMeng";

	/**
	 * 华为登录
	 */
	public static final String LOGIN_WITH_HUAWEI_USER = "/web/user/loginWithHuaweiUser";

	/**
	 * 小米登录
	 */
	public static final String LOGIN_WITH_XIAOMI_USER = "/web/user/loginWithXiaoMiUser";

	/**
	 * 生成订单接口
	 */
	public static final String GENERATE_ORDER = "/web/order/generateOrder";

	/**
	 * 完成订单
	 */
	public static final String COMPLETE_ORDER = "/web/order/completeOrder";

	/**
	 * 用户绑定手机号
	 */
	public static final String BIND_PHONE = "/web/user/bindPhoneV2";

	/**
	 * 用户绑定微信
	 */
	public static final String BIND_WECHAT = "/web/user/bindWechat";

	/**
	 * 获取礼品
	 */
	public static final String GET_GIFT = "/web/order/redeemOrder";

	/**
	 * 查询小红点
	 */
	public static final String COMPLETE_MISSION_NUM = "/web/apptips/redPointV2";

	/**
	 * 修改用户信息
	 */
	public static final String EDIT_USER_INFO_V2 = "/web/user/updateUserProfileV2";


	/**
	 * 修改用户信息
	 */
	public static final String EDIT_USER_INFO = "/web/user/updateUserProfile";


	/**
	 * 自动续费查询
	 */
	public static final String QUERY_RENEW = "/web/order/queryRenewStatus";

	/**
	 * 取消自动续费
	 */
	public static final String CANCEL_RENEW = "/web/order/deleteRenew";


	/**
	 * 合同订单
	 */
	public static final String CONTRACT_ORDER = "/web/order/contractOrder";

	/**
	 * 注册礼品
	 */
	public static final String REGISTER_GIFT = "/web/user/registerGift";

	/**
	 * 获取用户的简单信息
	 */
	public static final String GET_USER_PROFILE = "/web/user/getUserProfile";

	/**
	 * 获取用户全部信息
	 */
	public static final String GET_USER_FULL_USERINFO = "/web/user/getFullUserInfo";

	/**
	 * 创建topic
	 */
	public static final String CREATE_TOPIC = "/web/user/interop/topic/create";

	/**
	 * 查询topic
	 */
	public static final String QUERY_TOPIC = "/web/user/interop/topic/query";

	/**
	 * 更新topic
	 */
	public static final String UPDATE_TOPIC = "/web/user/interop/topic/update";

	/**
	 * 获取地址
	 */
	public static final String GET_USER_ADDRESS = "/web/user/getUserAddress";

	/**
	 * 添加地址
	 */
	public static final String ADD_USER_ADDRESS = "/web/user/addUserAddress";

	/**
	 * 修改地址
	 */
	public static final String UPDATE_USER_ADDRES = "/web/user/updateUserAddress";

	/**
	 * 删除地址
	 */
	public static final String DELETE_USER_ADDRESS = "/web/user/deleteUserAddress";

	/**
	 * 设置默认地址
	 */
	public static final String UPDATE_USER_ADDRESS_DEFAULT = "/web/user/updateUserAddressDefault";

	/**
	 * 查询违规昵称记录
	 */
	public static final String FIND_VIOLATION_NICKNAME_RECORD = "/web/user/findViolationNickNameRecord";

	/**
	 * 更新违规昵称状态
	 */
	public static final String UPDATE_VIOLATION_NICKNAME_RECORD = "/web/user/updateViolationNickNameStatus";

	/**
	 * 构建华为订单
	 */
	public static final String BUILD_HW_SIGN = "/web/order/buildHwSign";

	/**
	 * 查询订单状态
	 */
	public static final String CHECK_ORDER = "/web/order/checkOrder";

	/**
	 * 根据一组pIds 查询产品信息
	 */
	public static final String GET_PRODUCTS_BY_PIDS = "/web/product/getProductsByPids";

	/**
	 * 打卡
	 */
	public static final String DAKA = "/web/daka/daka";

	/**
	 * 用户打卡奖励信息
	 */
	public static final String USER_DAKA_REWARD_INFO = "/web/daka/userDakaRewardInfo";

	/**
	 * 领取打卡进度中奖品
	 */
	public static final String RECEIVE_DAKA_REWARDS = "/web/daka/receiveDakaProgressReward";

	/**
	 * 查询打卡信息
	 */
	public static final String DAKA_INFO = "/web/daka/dakaInfo";

	/**
	 * 按年查询打卡信息
	 */
	public static final String DAKA_INFO_BY_YEAR = "/web/daka/dakaInfoByYear";

	/**
	 * 用户打卡信息
	 */
	public static final String USER_DAKA = "/web/daka/userDaka";
}
