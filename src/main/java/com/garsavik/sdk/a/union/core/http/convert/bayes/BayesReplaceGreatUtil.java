/*
 * Fills macro placeholders in ad tracking URLs. The list form of replace builds a new list by
 * passing each URL to the single-link replace. That method reads identifiers from BAdReq and the
 * price from the Imp, then puts in each token's raw value, its MD5, or an empty string when the
 * value is missing. replaceNoImpReason separately fills the no-impression reason and the encrypted
 * win price, and all encryption and hashing go through AESDigestUtil.
 */
package com.garsavik.sdk.a.union.core.http.convert.bayes;

import android.text.TextUtils;

import com.garsavik.sdk.a.union.core.http.data.BAdReq;

import java.util.ArrayList;
import java.util.List;

public class BayesReplaceGreatUtil {
    private static final String WIN_PRICE = "__WIN_PRICE__";
    // 未曝光具体原因
    private static final String NO_IMP_REASON = "__NO_IMP_REASON__";
    private static final String RESPONSE_TIME = "__RESPONSE_TIME__";
    // android基本信息
    private static final String ANDROID_ID = "%24%7bandroidid%7D";
    private static final String ANDROID_ID_MD5 = "%24%7bandroidid_md5%7D";
    // android 移动设备国际辨识码
    private static final String IMEI = "%24%7bimei%7D";
    private static final String IMEI_MD5 = "%24%7bimei_md5%7D";
    private static final String OAID = "%24%7boaid%7D";
    private static final String OAID_MD5 = "%24%7boaid_md5%7D";
    // IOS基本信息
    private static final String IDFA = "%24%7bidfa%7D";
    private static final String IDFA_MD5 = "%24%7bidfa_md5%7D";
    // 宿主APP的uid
    private static final String UID = "%24%7buid%7D";
    // 渠道号
    private static final String CHANNEL = "%24%7bchannel%7D";
    // 当前App包名
    private static final String PKG = "%24%7bpkg%7D";
    // 当前App版本
    private static final String APPVER = "%24%7bappver%7D";

    private static final String PRICE_SIGN_KEY = "PRICE_SIGN_KEY_PLACEHOLDER";
    // 拼多多宏替换
    private static final String PDD_WIN_PRICE = "%%PRICE%%";
    private static final String PDD_PRICE_SIGN_KEY = "PDD_PRICE_SIGN_KEY_PLACEHOLDER";

    public static List<String> replace(BAdReq req, BayesDspResponse.Imp imp,
                                       List<String> list, boolean isPdd, long responseTimestamp) {
        // Null or empty input returns the same reference. Otherwise a fresh list of equal size and
        // order is returned, and the input is never changed.
        if (list == null || list.isEmpty()) return list;

        List<String> result = new ArrayList<>(list.size());
        for (String link : list) {
            result.add(replace(req, imp, link, isPdd, responseTimestamp));
        }
        return result;
    }

    public static String replace(BAdReq req, BayesDspResponse.Imp imp,
                                 String link, boolean isPdd, long responseTimestamp) {
        // A null or empty link is returned as is before req is read, so such entries pass through
        // unchanged.
        if (TextUtils.isEmpty(link)) return link;

        String androidid = req.getAndroidid();
        String imei = req.getImei();
        String oaid = req.getOaid();
        String idfa = req.getIdfa();
        long userId = req.getUserId();
        String channelName = req.getChannel();
        String package_name = req.getSrcApp();
        String appver = req.getAppver();
        float price = imp.getPrice();
        // PDD links get their own price token first, filled with the price truncated to an int
        // (12.9f becomes "12") and encrypted with a separate key.
        if (isPdd) {
            link = link.replace(PDD_WIN_PRICE, AESDigestUtil.pddPirceEncrypt(PDD_PRICE_SIGN_KEY, String.valueOf((int) price)));
        }
        // String.replace swaps every occurrence of each token. The win price is encrypted from
        // String.valueOf(price), so 12.5f becomes "12.5". Hashed variants call getMd5 only when
        // the value is non-empty, and a userId of 0 or less gives an empty string.
        return link.replace(WIN_PRICE, AESDigestUtil.encryptAES(String.valueOf(price), PRICE_SIGN_KEY, false))
                .replace(ANDROID_ID, TextUtils.isEmpty(androidid) ? "" : androidid)
                .replace(ANDROID_ID_MD5, TextUtils.isEmpty(androidid) ? "" : AESDigestUtil.getMd5(androidid))
                .replace(IMEI, TextUtils.isEmpty(imei) ? "" : imei)
                .replace(IMEI_MD5, TextUtils.isEmpty(imei) ? "" : AESDigestUtil.getMd5(imei))
                .replace(OAID, TextUtils.isEmpty(oaid) ? "" : oaid)
                .replace(OAID_MD5, TextUtils.isEmpty(oaid) ? "" : AESDigestUtil.getMd5(oaid))
                // IOS基本信息
                .replace(IDFA, TextUtils.isEmpty(idfa) ? "" : idfa)
                .replace(IDFA_MD5, TextUtils.isEmpty(idfa) ? "" : AESDigestUtil.getMd5(idfa))
                // 其余应用信息
                .replace(UID, userId > 0 ? String.valueOf(userId) : "")
                .replace(CHANNEL, TextUtils.isEmpty(channelName) ? "" : channelName)
                .replace(PKG, TextUtils.isEmpty(package_name) ? "" : package_name)
                .replace(RESPONSE_TIME, String.valueOf(responseTimestamp))
                // 当前App版本
                .replace(APPVER, TextUtils.isEmpty(appver) ? "" : appver);
    }

    // 曝光失败链接加密 价格、错误码
    public static List<String> replaceNoImpReason(String noImpReason, float price, List<String> list) {
        // Follows the same null and empty rule as replace. Entries and noImpReason must be
        // non-null, because String.replace is called with them.
        if (list == null || list.isEmpty()) return list;

        // The price is encrypted once and reused for every link in the list.
        String encryptPrice = AESDigestUtil.encryptAES(String.valueOf(price), PRICE_SIGN_KEY, false);
        List<String> result = new ArrayList<>(list.size());
        for (String link : list) {
            result.add(link.replace(NO_IMP_REASON, noImpReason).replace(WIN_PRICE, encryptPrice));
        }
        return result;
    }
}
