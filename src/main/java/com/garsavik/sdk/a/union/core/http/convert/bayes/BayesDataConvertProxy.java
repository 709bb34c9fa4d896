/*
 * Converts between the SDK's ad types and this DSP's JSON. A request goes out as the BAdReq
 * serialized unchanged. A response is parsed into BayesDspResponse, and toAdInfo maps each imp
 * into one AdInfo. toAdInfo picks the material type from the video URL and the image count, and
 * picks the action type in a fixed order of mini program, deep link, download and landing page.
 * Group responses are not supported, so that path always returns null.
 */
package com.garsavik.sdk.a.union.core.http.convert.bayes;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garsavik.sdk.a.union.api.ad.ActionType;
import com.garsavik.sdk.a.union.api.ad.AdSource;
import com.garsavik.sdk.a.union.api.ad.MaterialType;
import com.garsavik.sdk.a.union.core.http.DataConvertProxy;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;
import com.garsavik.sdk.a.union.core.http.data.BAdRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description : 倍业 DSP 接口数据转换代理：请求同自家接口，返回的 imp 列表在填好监测宏以后转为 AdInfo
 */
public class BayesDataConvertProxy implements DataConvertProxy {

    @Override
    public String convertReqToJson(BAdReq req) {
        // fastjson serializes the whole BAdReq, so the JSON field names come from its getters.
        return JSON.toJSONString(req);
    }

    /**
     * Every returned imp becomes one ad; the response's code and msg are kept as the error fields.
     */
    @Override
    public BAdRes<List<AdInfo>> convertNativeResponse(BAdReq req, String resStr) {
        // Malformed JSON makes fastjson throw, and the exception is not caught here.
        BayesDspResponse response = JSON.parseObject(resStr, BayesDspResponse.class);
        // A null parse result gives null rather than an empty BAdRes, so callers have to handle
        // both a null BAdRes and an empty result list.
        if (response == null) {
            return null;
        }
        List<AdInfo> adList = new ArrayList<>();
        // A missing imp list still gives a BAdRes with the code, the message and an empty list.
        // Null entries are skipped, so an imp array of [a, null, b] gives two ads.
        if (response.getImp() != null) {
            for (BayesDspResponse.Imp imp : response.getImp()) {
                if (imp != null) {
                    adList.add(toAdInfo(req, imp));
                }
            }
        }
        BAdRes<List<AdInfo>> res = new BAdRes<>();
        res.setErrorCode(response.getCode());
        res.setErrorMessage(response.getMsg());
        res.setResult(adList);
        return res;
    }

    /**
     * The DSP has no group request.
     */
    @Override
    public BAdRes<Map<String, List<AdInfo>>> convertGroupNativeResponse(BAdReq req, String resStr) {
        return null;
    }

    /**
     * Builds one AdInfo from one imp. It changes the imp in place before reading it, so the same
     * imp must not be converted twice.
     */
    private AdInfo toAdInfo(BAdReq req, BayesDspResponse.Imp imp) {
        // The source check ignores case. The flag sets the ad source below and is also passed to
        // replaceGreat.
        boolean isPdd = AdSource.PDD.equalsIgnoreCase(imp.getAdsource());
        // replaceGreat runs before any field is copied, so every URL and value read below is the
        // one it leaves on the imp.
        imp.replaceGreat(req, isPdd);

        AdInfo adInfo = new AdInfo();
        adInfo.setDspType(AdInfo.DspType.BAYES);
        adInfo.setAdId(imp.getImpid());
        adInfo.setTitle(imp.getTitle());
        adInfo.setDesc(imp.getDesc());
        adInfo.setAdLogo(imp.getLogo());
        adInfo.setAdSource(isPdd ? AdSource.PDD : AdSource.BAYES);
        adInfo.setEcpm(imp.getPrice());
        adInfo.setAdType(imp.getAdtype());
        adInfo.setLinkUrl(imp.getLink());
        adInfo.setClickFollowUrl(imp.getClicktk());
        adInfo.setImpFollowUrl(imp.getImptk());
        adInfo.setNoImpFollowUrl(imp.getNoimptk());

        // Each image URL takes the imp's single width and height. For example, three URLs with a
        // width of 640 and a height of 320 give three 640x320 images.
        List<AdInfo.AdUnionImage> images = new ArrayList<>();
        if (imp.getImage() != null) {
            for (String url : imp.getImage()) {
                AdInfo.AdUnionImage image = new AdInfo.AdUnionImage();
                image.setUrl(url);
                image.setWidth(imp.getWidth());
                image.setHeight(imp.getHeight());
                images.add(image);
            }
        }
        // An imp without images still gets an empty list, not null.
        adInfo.setImages(images);

        // A non-empty vurl makes the ad a video whatever its images are. Without one the image
        // count decides: 2 or more is a group, exactly 1 is a single image and 0 is text. So no
        // vurl and three images gives GROUP_IMAGE.
        if (!TextUtils.isEmpty(imp.getVurl())) {
            AdInfo.AdUnionVideo video = new AdInfo.AdUnionVideo();
            video.setVideoUrl(imp.getVurl());
            video.setVideoCover(imp.getVideo_image());
            video.setDuration(imp.getDuration());
            // Mute falls back to 0 when the imp has no ext.
            video.setMute(imp.getExt() == null ? 0 : imp.getExt().getBlhVideoMute());
            video.setWidth(imp.getVideo_width());
            video.setHeight(imp.getVideo_height());
            video.setStartFollowUrl(imp.getStarttk());
            video.setFirstFollowUrl(imp.getFirsttk());
            video.setMidFollowUrl(imp.getMidtk());
            video.setThirdFollowUrl(imp.getThirdtk());
            video.setEndFollowUrl(imp.getEndtk());
            video.setClosedFollowUrl(imp.getClosetk());
            adInfo.setVideo(video);
            adInfo.setMaterialType(MaterialType.VIDEO);
        } else if (images.size() > 1) {
            adInfo.setMaterialType(MaterialType.GROUP_IMAGE);
        } else if (images.size() == 1) {
            adInfo.setMaterialType(MaterialType.SINGLE_IMAGE);
        } else {
            adInfo.setMaterialType(MaterialType.TEXT);
        }

        // A mini program wins over a deep link, a deep link over a download, and the landing page
        // is the fallback.
        BayesDspResponse.Imp.Ext ext = imp.getExt();
        // Only a non-empty userName selects the mini program; appId and path are not checked.
        // deeplinktk serves as the follow URL for both the mini program and the deep link.
        if (ext != null && !TextUtils.isEmpty(ext.getUserName())) {
            AdInfo.AdUnionMiniProgram miniProgram = new AdInfo.AdUnionMiniProgram();
            miniProgram.setType(AdInfo.AdUnionMiniProgram.Type.WECHAT);
            miniProgram.setAppId(ext.getAppId());
            miniProgram.setUserName(ext.getUserName());
            miniProgram.setPath(ext.getPath());
            miniProgram.setEnv(ext.getMiniprogramType());
            miniProgram.setMiniPorgramFollowUrl(imp.getDeeplinktk());
            adInfo.setMiniProgramInfo(miniProgram);
            adInfo.setActionType(ActionType.MINI_PROGRAM);
        } else if (!TextUtils.isEmpty(imp.getDeeplink())) {
            AdInfo.AdUnionDeepLink deepLink = new AdInfo.AdUnionDeepLink();
            deepLink.setDeepLinkUrl(imp.getDeeplink());
            deepLink.setDeepLinkFollowUrl(imp.getDeeplinktk());
            adInfo.setDeepLinkInfo(deepLink);
            adInfo.setActionType(ActionType.DEEP_LINK);
        } else if (imp.getDownload_app() != null) {
            BayesDspResponse.Imp.DownloadApp app = imp.getDownload_app();
            AdInfo.AdUnionDownload download = new AdInfo.AdUnionDownload();
            download.setDownloadUrl(imp.getLink());
            // Name and package come from download_app first and fall back to the imp's app_name
            // and package_name when empty.
            download.setAppName(TextUtils.isEmpty(app.getName()) ? imp.getApp_name() : app.getName());
            download.setPkg(TextUtils.isEmpty(app.getBundle()) ? imp.getPackage_name() : app.getBundle());
            download.setDeveloper(app.getDeveloper());
            download.setAppVersion(app.getAppver());
            download.setPrivacyUrl(app.getPrivacy_url());
            download.setPermissionUrl(app.getPermission_url());
            download.setPermissionsDesc(app.getPermissions_desc());
            download.setDescUrl(app.getDesc_url());
            download.setDesc(app.getDesc());
            download.setSize(app.getSize());
            download.setIcon(app.getIcon());
            download.setDownloadFollowUrl(imp.getDownloadtk());
            download.setDownloadEndFollowUrl(imp.getDownloadedtk());
            download.setInstallFollowUrl(imp.getInstalltk());
            download.setInstallEndFollowUrl(imp.getInstalledtk());
            adInfo.setDownloadInfo(download);
            adInfo.setActionType(ActionType.DOWNLOAD_APP);
        } else {
            // The landing page is the linkUrl already set from imp.getLink().
            adInfo.setActionType(ActionType.LAND_PAGE);
        }

        // Without an interaction the default style is kept. With one, all four values are copied
        // over the defaults.
        AdInfo.AdUnionInteractiveStyle style = AdInfo.AdUnionInteractiveStyle.createDefaultStyle();
        BayesDspResponse.Imp.Interaction interaction = imp.getInteraction();
        if (interaction != null) {
            style.setInteractionStyle(interaction.getType());
            style.setShakeRatio(interaction.getShake_ratio());
            style.setSwipeDirection(interaction.getSwipe_direction());
            style.setSwipeMinDistance(interaction.getSwipe_distance());
        }
        adInfo.setAdUnionInteractiveStyle(style);
        return adInfo;
    }
}
