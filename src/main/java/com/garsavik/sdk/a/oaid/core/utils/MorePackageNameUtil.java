/*
 * Maps between an app's normal package name and a store-specific variant that ends in a channel
 * suffix. getLianYunPkgName adds a suffix only when both the channel and the package appear in the
 * hard-coded lists, while getNormalPkgByLianYunPkg strips any known suffix whether or not the
 * package is listed. For listed packages the two calls undo each other: sightwords.a with oppo
 * gains .nearme.gamecenter, and stripping removes it again.
 */
package com.garsavik.sdk.a.oaid.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public class MorePackageNameUtil {

    /**
     * Channels are compared with equals, so "Huawei" with a capital letter is treated as an
     * ordinary channel and gets no suffix.
     */
    public static final String HUAWEI_CHANNEL = "huawei";
    public static final String OPPO_CHANNEL = "oppo";
    public static final String VIVO_CHANNEL = "vivo";

    private static final String HUAWEI_SUFFIX = ".huawei";
    private static final String OPPO_SUFFIX = ".nearme.gamecenter";
    private static final String VIVO_SUFFIX = ".vivo";


    /**
     * 根据联运包名获取正常的包名
     */
    public static String getNormalPkgByLianYunPkg(String packageName) {
        // Null or empty input comes back unchanged, which also keeps endsWith from being called on
        // null.
        if (TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        // Only the first matching suffix is removed, e.g.
        // "com.garsavik.sightwords.a.nearme.gamecenter" becomes "com.garsavik.sightwords.a".
        if (packageName.endsWith(HUAWEI_SUFFIX)) {
            return getPackageNameWithOutSuffix(packageName, HUAWEI_SUFFIX);
        }
        if (packageName.endsWith(OPPO_SUFFIX)) {
            return getPackageNameWithOutSuffix(packageName, OPPO_SUFFIX);
        }

        // Although the vivo list is empty, a name ending in .vivo is still stripped here.
        if (packageName.endsWith(VIVO_SUFFIX)) {
            return getPackageNameWithOutSuffix(packageName, VIVO_SUFFIX);
        }

        return packageName;
    }

    /**
     * 根据正常包名 & 渠道名称获取联运包名
     */
    public static String getLianYunPkgName(String pkgName, String channel) {
        // Unknown or empty channels, and packages missing from that channel's list, return the
        // name unchanged; the vivo list is empty, so vivo never adds a suffix. For example,
        // pinyin.a with oppo stays as is.
        if (TextUtils.isEmpty(channel)) {
            return pkgName;
        }
        if (!isLianYunChannel(channel)) {
            return pkgName;
        }
        if (HUAWEI_CHANNEL.equals(channel)) {
            if (getHuaWeiHasSuffixNormalPkg().contains(pkgName)) {
                return pkgName + HUAWEI_SUFFIX;
            }
        } else if (OPPO_CHANNEL.equals(channel)) {
            if (getOppoHasSuffixNormalPkg().contains(pkgName)) {
                return pkgName + OPPO_SUFFIX;
            }
        } else if (VIVO_CHANNEL.equals(channel)) {
            if (getVivoHasSuffixNormalPkg().contains(pkgName)) {
                return pkgName + VIVO_SUFFIX;
            }
        }
        return pkgName;
    }

    /**
     * 需要获取联运包名的渠道
     */
    private static boolean isLianYunChannel(String channel) {
        // The list is rebuilt on every call. A channel added here also needs its own branch in
        // getLianYunPkgName; without one it passes this check but never gets a suffix.
        ArrayList<String> lianyunChannelList = new ArrayList<>();
        lianyunChannelList.add(HUAWEI_CHANNEL);
        lianyunChannelList.add(OPPO_CHANNEL);
        lianyunChannelList.add(VIVO_CHANNEL);
        return lianyunChannelList.contains(channel);
    }

    private static ArrayList<String> getHuaWeiHasSuffixNormalPkg() {
        //联运中多渠道包名
        ArrayList<String> huaweiHasSuffixNormalPkgList = new ArrayList<>();

        //拼音a
        huaweiHasSuffixNormalPkgList.add("com.garsavik.pinyin.a");
        //汉字a
        huaweiHasSuffixNormalPkgList.add("com.garsavik.hanzi.a");
        //数学a
        huaweiHasSuffixNormalPkgList.add("com.garsavik.mathgame.a");
        //识字a
        huaweiHasSuffixNormalPkgList.add("com.garsavik.sightwords.a");

        return huaweiHasSuffixNormalPkgList;
    }

    private static ArrayList<String> getOppoHasSuffixNormalPkg() {
        //联运中多渠道包名
        ArrayList<String> oppoHasSuffixNormalPkgList = new ArrayList<>();

        //识字a
        oppoHasSuffixNormalPkgList.add("com.garsavik.sightwords.a");

        return oppoHasSuffixNormalPkgList;
    }

    private static ArrayList<String> getVivoHasSuffixNormalPkg() {
        //联运中多渠道包名
        ArrayList<String> vivoHasSuffixNormalPkgList = new ArrayList<>();

        return vivoHasSuffixNormalPkgList;
    }

    /**
     * packageName must contain suffix, or lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getPackageNameWithOutSuffix(String packageName, String suffix) {
        return packageName.substring(0, packageName.lastIndexOf(suffix));
    }
}
