/*
 * Describes one ad request sent as a POST body: placement, app and count fields, a group of device
 * and store markers, and three screen values read from InfoUtil at construction. Construction runs
 * in a fixed order: the BasePostRequest constructor first, then the field initializers below, then
 * BAdReqCreator.create, which receives this object once iaenpt, density and dpi already hold
 * device values. Every other field is left for that creator or later setters to fill, and the
 * class itself validates nothing.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.content.Context;

import com.garsavik.foundation.base.BasePostRequest;
import com.garsavik.foundation.util.InfoUtil;

import java.util.HashSet;
import java.util.Map;

/**
 * 广告请求
 */
public class BAdReq extends BasePostRequest {

    private String apiVersion;
    private String appId;
    private String placementId; // 广告位id
    private String groupPlacementId;
    /**
     * Plain int with no bound enforced here; 0 until set.
     */
    private int adCount; // 请求广告个数
    private int personalizedState; // 个性化状态

    private String appStoreVer;
    private String aaid;
    private String bootMark;
    private String updateMark;
    private String hmsVerCode;
    private String agVerCode;
    private String agCountryCode;
    /**
     * A HashSet, so a tag added twice is kept once, and iteration and toString order follow
     * hashing rather than insertion.
     */
    private HashSet<String> appTagList;

    /**
     * Each of these three initializers calls InfoUtil.getDeviceInfo() on its own when the object
     * is built, so the values are captured once per request and are not refreshed unless a setter
     * replaces them.
     */
    private String iaenpt = InfoUtil.getDeviceInfo().getIaenpt();
    private float density = InfoUtil.getDeviceInfo().getDensity(); // 屏幕像素密度
    private int dpi = InfoUtil.getDeviceInfo().getDpi(); // 屏幕dpi

    /**
     * All base request parameters go unchanged to BasePostRequest. The request fields are filled
     * afterwards by BAdReqCreator.
     */
    public BAdReq(Context context,
                  long userId,
                  String ak,
                  int isShowAD,
                  int isShowADNew,
                  int isInteractionShowAD,
                  int vipOriginStatus,
                  int bipOriginStatus,
                  String reqVersion,
                  long firstLaunchTime,
                  Map<String, Integer> params) {
        // Java runs this call before the field initializers above, so while the superclass
        // constructor runs, iaenpt, density and dpi in this class still hold null and 0.
        super(context, userId, ak, isShowAD, isShowADNew, isInteractionShowAD, vipOriginStatus, bipOriginStatus, reqVersion, firstLaunchTime, params);

        // Runs after super and after the initializers, so the creator sees the device screen
        // values and may overwrite any field through the setters.
        BAdReqCreator.create(context, this);
    }

    /**
     * Covers the request fields and iaenpt but not density or dpi, so two requests differing only
     * in screen values print the same.
     */
    @Override
    public String toString() {
        return "BAdReq{" +
                "apiVersion='" + apiVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", groupPlacementId='" + groupPlacementId + '\'' +
                ", adCount=" + adCount +
                ", personalizedState=" + personalizedState +
                ", appStoreVer='" + appStoreVer + '\'' +
                ", aaid='" + aaid + '\'' +
                ", bootMark='" + bootMark + '\'' +
                ", updateMark='" + updateMark + '\'' +
                ", hmsVerCode='" + hmsVerCode + '\'' +
                ", agVerCode='" + agVerCode + '\'' +
                ", agCountryCode='" + agCountryCode + '\'' +
                ", iaenpt='" + iaenpt + '\'' +
                ", appTagList=" + appTagList +
                '}';
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getGroupPlacementId() {
        return groupPlacementId;
    }

    public void setGroupPlacementId(String groupPlacementId) {
        this.groupPlacementId = groupPlacementId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getPersonalizedState() {
        return personalizedState;
    }

    public void setPersonalizedState(int personalizedState) {
        this.personalizedState = personalizedState;
    }

    public String getAppStoreVer() {
        return appStoreVer;
    }

    public void setAppStoreVer(String appStoreVer) {
        this.appStoreVer = appStoreVer;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getBootMark() {
        return bootMark;
    }

    public void setBootMark(String bootMark) {
        this.bootMark = bootMark;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    public void setUpdateMark(String updateMark) {
        this.updateMark = updateMark;
    }

    public String getHmsVerCode() {
        return hmsVerCode;
    }

    public void setHmsVerCode(String hmsVerCode) {
        this.hmsVerCode = hmsVerCode;
    }

    public String getAgVerCode() {
        return agVerCode;
    }

    public void setAgVerCode(String agVerCode) {
        this.agVerCode = agVerCode;
    }

    public String getAgCountryCode() {
        return agCountryCode;
    }

    public void setAgCountryCode(String agCountryCode) {
        this.agCountryCode = agCountryCode;
    }

    public HashSet<String> getAppTagList() {
        return appTagList;
    }

    /**
     * Stores the caller's set itself; later changes the caller makes to it show up in this
     * request.
     */
    public void setAppTagList(HashSet<String> appTagList) {
        this.appTagList = appTagList;
    }

    public String getIaenpt() {
        return iaenpt;
    }

    public void setIaenpt(String iaenpt) {
        this.iaenpt = iaenpt;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}
