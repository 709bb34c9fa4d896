/*
 * Holds one ad as a plain mutable bean: top-level text, price and type fields plus nested holders
 * for images, a video, a deep link, a mini program, a download and an interactive style, each
 * reached through its own getter and setter pair. Nothing is validated or copied; setters store
 * the given reference or value as is and getters hand back the same object, so lists and nested
 * holders are shared with callers. Identity rests on adId alone: equals and hashCode read only it,
 * so adId must be set before an instance is compared or hashed. toString builds a one-line dump
 * that nests the child holders' own toString output.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.widget.FrameLayout;

import com.garsavik.sdk.a.union.api.ad.ActionType;
import com.garsavik.sdk.a.union.api.ad.InteractiveStyle;

import java.util.HashMap;
import java.util.List;

/**
 * 对外广告信息
 */
public class AdInfo {

    /**
     * Read through getDspType and written through setDspType; the only constant declared in
     * DspType at the end of this class is BAYES, equal to 1, while a new instance holds 0 until
     * set.
     */
    @DspType
    private int dspType;

    private String adId; // 广告id
    private String title; // 标题
    private String desc; // 描述
    private String adLogo; // 广告logo
    private String adSource; // 广告来源
    /**
     * Kept as a float exactly as given, with no rounding or range check; 0 until setEcpm is
     * called.
     */
    private float ecpm; // ecpm
    private int adType; // 广告类型
    private int materialType; // 素材类型
    /**
     * Stored as given; this class never checks the value against what ActionType declares.
     */
    @ActionType
    private int actionType; // 交互类型
    /**
     * Null until setImages is called; the list kept here is the caller's own instance, so edits
     * made through either reference show up in both.
     */
    private List<AdUnionImage> images; // 图片
    private AdUnionVideo video; // 视频
    private String linkUrl; // 点击url
    /**
     * These three tracking lists are stored by reference and start null; this class fires none of
     * them, it only carries the URLs for other code to use.
     */
    private List<String> clickFollowUrl; // 点击跟踪
    private List<String> impFollowUrl; // 曝光跟踪
    private List<String> noImpFollowUrl; // 不曝光跟踪
    /**
     * Each nested holder stays null unless set, so an ad without a deep link, mini program or
     * download leaves these fields null and readers have to check before use.
     */
    private AdUnionDeepLink deepLinkInfo;
    private AdUnionMiniProgram miniProgramInfo;
    private AdUnionDownload downloadInfo;
    /**
     * Not created automatically: a caller that wants defaults must get them from
     * AdUnionInteractiveStyle.createDefaultStyle and pass them to setAdUnionInteractiveStyle.
     */
    private AdUnionInteractiveStyle adUnionInteractiveStyle;
    /**
     * Extra data keyed by string; values are untyped Object, so readers must cast, and being a
     * HashMap it keeps no key order.
     */
    private HashMap<String, Object> ext;

    /**
     * Settings for the interactive part of an ad: style code, full-screen click switch, swipe
     * direction and threshold, shake sensitivity and where the interactive view is placed.
     */
    public static class AdUnionInteractiveStyle {

        /**
         * Private, so code outside AdInfo can only get an instance through createDefaultStyle and
         * then adjust it with the setters.
         */
        private AdUnionInteractiveStyle() {
        }

        /**
         * Returns a new instance on each call with every field at its initializer: style 0, both
         * booleans false, direction, distance and ratio 0, layout params null.
         */
        public static AdUnionInteractiveStyle createDefaultStyle() {
            return new AdUnionInteractiveStyle();
        }

        @InteractiveStyle
        private int interactionStyle = 0; // 互动类型
        /**
         * Starts false, so by default full-screen click is not disabled.
         */
        private boolean disableFullScreenClick = false; // 是否禁用全屏点击
        private boolean clickShowLabel = false;
        /**
         * Direction, threshold and sensitivity all start at 0, and their setters accept any value,
         * negatives included.
         */
        private int swipeDirection = 0; // 全屏滑动方向
        private float swipeMinDistance = 0; // 滑动阈值
        private float shakeRatio = 0; // 灵敏度
        /**
         * Null by default; no layout is built here, so code placing the interactive view has to
         * handle the null case.
         */
        private FrameLayout.LayoutParams interactiveViewLayoutParams; // 互动视图布局参数

        @InteractiveStyle
        public int getInteractionStyle() {
            return interactionStyle;
        }

        public void setInteractionStyle(@InteractiveStyle int interactionStyle) {
            this.interactionStyle = interactionStyle;
        }

        public boolean isDisableFullScreenClick() {
            return disableFullScreenClick;
        }

        public void setDisableFullScreenClick(boolean disableFullScreenClick) {
            this.disableFullScreenClick = disableFullScreenClick;
        }

        public boolean isClickShowLabel() {
            return clickShowLabel;
        }

        public void setClickShowLabel(boolean clickShowLabel) {
            this.clickShowLabel = clickShowLabel;
        }

        public int getSwipeDirection() {
            return swipeDirection;
        }

        public void setSwipeDirection(int swipeDirection) {
            this.swipeDirection = swipeDirection;
        }

        public float getSwipeMinDistance() {
            return swipeMinDistance;
        }

        public void setSwipeMinDistance(float swipeMinDistance) {
            this.swipeMinDistance = swipeMinDistance;
        }

        public float getShakeRatio() {
            return shakeRatio;
        }

        public void setShakeRatio(float shakeRatio) {
            this.shakeRatio = shakeRatio;
        }

        public FrameLayout.LayoutParams getInteractiveViewLayoutParams() {
            return interactiveViewLayoutParams;
        }

        public void setInteractiveViewLayoutParams(FrameLayout.LayoutParams layoutParams) {
            this.interactiveViewLayoutParams = layoutParams;
        }

        /**
         * Prints the six scalar settings and leaves out the layout params, so two styles that
         * differ only in layout give the same text.
         */
        @Override
        public String toString() {
            return "AdUnionInteractionStyle{" +
                    "interactionStyle=" + interactionStyle +
                    ", disableFullScreenClick=" + disableFullScreenClick +
                    ", clickShowLabel=" + clickShowLabel +
                    ", swipeDirection=" + swipeDirection +
                    ", swipeMinDistance=" + swipeMinDistance +
                    ", shakeRatio=" + shakeRatio +
                    '}';
        }
    }

    /**
     * Data needed to open a mini program: its type, app id, user name, path, env code and the URLs
     * reported when it is launched.
     */
    public static class AdUnionMiniProgram {

        /**
         * Annotation type used as a holder of string constants; its field is implicitly public
         * static final, and WECHAT is the only value declared.
         */
        public @interface Type {
            String WECHAT = "WECHAT";
        }

        /**
         * setType takes any String, so a value other than Type.WECHAT is stored unchanged.
         */
        @Type
        private String type; // 小程序类型
        private String appId; // 小程序 ID
        private String userName; // 小程序用户名
        private String path; // 小程序的路径
        /**
         * Plain int passed through unchanged; this class gives its values no meaning.
         */
        private int env; // 小程序的版本类型
        /**
         * Stored by reference and null until set, like the other tracking lists in these holders.
         */
        private List<String> miniPorgramFollowUrl; // 拉起跟踪

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getEnv() {
            return env;
        }

        public void setEnv(int env) {
            this.env = env;
        }

        public List<String> getMiniPorgramFollowUrl() {
            return miniPorgramFollowUrl;
        }

        public void setMiniPorgramFollowUrl(List<String> miniPorgramFollowUrl) {
            this.miniPorgramFollowUrl = miniPorgramFollowUrl;
        }

        @Override
        public String toString() {
            // Quotes the four string fields and prints env and the list raw; a null string still
            // sits inside quotes, e.g. an unset type prints as type='null'.
            return "AdUnionMiniProgram{" +
                    "type='" + type + '\'' +
                    ", appId='" + appId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", path='" + path + '\'' +
                    ", env=" + env +
                    ", miniPorgramFollowUrl=" + miniPorgramFollowUrl +
                    '}';
        }
    }

    /**
     * Pairs a deep link with the tracking URLs tied to it; both stay null until set.
     */
    public static class AdUnionDeepLink {

        private String deepLinkUrl; // 链接
        private List<String> deepLinkFollowUrl; // 拉起跟踪

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
        }

        public List<String> getDeepLinkFollowUrl() {
            return deepLinkFollowUrl;
        }

        public void setDeepLinkFollowUrl(List<String> deepLinkFollowUrl) {
            this.deepLinkFollowUrl = deepLinkFollowUrl;
        }

        @Override
        public String toString() {
            return "AdUnionDeepLink{" +
                    "deepLinkUrl='" + deepLinkUrl + '\'' +
                    ", deepLinkFollowUrl=" + deepLinkFollowUrl +
                    '}';
        }
    }

    /**
     * Everything a download ad carries: where to fetch the app, its identity and legal links,
     * description, size, icon, link type, and four tracking lists for the download and install
     * stages.
     */
    public static class AdUnionDownload {

        private String downloadUrl; // 下载链接
        private String appName; // APP名称
        private String pkg; // 包名
        private String developer; // 开发商/作者
        private String appVersion; // APP版本
        private String privacyUrl; // 隐私协议
        private String permissionUrl; // 权限列表
        private String permissionsDesc; // 权限列表描述

        private String descUrl; // 介绍url
        private String desc; // 介绍txt
        /**
         * Held as an int, so nothing above 2147483647 fits; this class attaches no unit to it.
         */
        private int size; // 文件大小
        private String icon; // 安装包的icon
        /**
         * Plain int with no meaning assigned in this class; stored and returned unchanged.
         */
        private int urlType; //下载类型

        /**
         * Four separate lists, one per stage from download start to install end; each is set and
         * read on its own and none is derived from another.
         */
        private List<String> downloadFollowUrl; // 下载跟踪
        private List<String> downloadEndFollowUrl; // 下载完成跟踪
        private List<String> installFollowUrl; // 安装跟踪
        private List<String> installEndFollowUrl; // 安装完成跟踪

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getDeveloper() {
            return developer;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public String getPermissionUrl() {
            return permissionUrl;
        }

        public void setPermissionUrl(String permissionUrl) {
            this.permissionUrl = permissionUrl;
        }

        public String getPermissionsDesc() {
            return permissionsDesc;
        }

        public void setPermissionsDesc(String permissionsDesc) {
            this.permissionsDesc = permissionsDesc;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public List<String> getDownloadFollowUrl() {
            return downloadFollowUrl;
        }

        public void setDownloadFollowUrl(List<String> downloadFollowUrl) {
            this.downloadFollowUrl = downloadFollowUrl;
        }

        public List<String> getDownloadEndFollowUrl() {
            return downloadEndFollowUrl;
        }

        public void setDownloadEndFollowUrl(List<String> downloadEndFollowUrl) {
            this.downloadEndFollowUrl = downloadEndFollowUrl;
        }

        public List<String> getInstallFollowUrl() {
            return installFollowUrl;
        }

        public void setInstallFollowUrl(List<String> installFollowUrl) {
            this.installFollowUrl = installFollowUrl;
        }

        public List<String> getInstallEndFollowUrl() {
            return installEndFollowUrl;
        }

        public void setInstallEndFollowUrl(List<String> installEndFollowUrl) {
            this.installEndFollowUrl = installEndFollowUrl;
        }

        @Override
        public String toString() {
            // Quotes every string field and prints numbers and lists raw, so the dump grows with
            // the number of tracking URLs held.
            return "AdUnionDownload{" +
                    "downloadUrl='" + downloadUrl + '\'' +
                    ", appName='" + appName + '\'' +
                    ", pkg='" + pkg + '\'' +
                    ", developer='" + developer + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", permissionUrl='" + permissionUrl + '\'' +
                    ", permissionsDesc='" + permissionsDesc + '\'' +
                    ", descUrl='" + descUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", size=" + size +
                    ", icon='" + icon + '\'' +
                    ", urlType=" + urlType +
                    ", downloadFollowUrl=" + downloadFollowUrl +
                    ", downloadEndFollowUrl=" + downloadEndFollowUrl +
                    ", installFollowUrl=" + installFollowUrl +
                    ", installEndFollowUrl=" + installEndFollowUrl +
                    '}';
        }
    }

    /**
     * Video creative plus six tracking lists, one per playback point; width, height and duration
     * start at 0, and mute is set to 0 explicitly.
     */
    public static class AdUnionVideo {
        private String videoUrl; // 视频url
        private String videoCover; // 视频封面
        private int duration; // 视频时长
        /**
         * An int rather than a boolean, so callers compare numbers; setMute accepts any int.
         */
        private int mute = 0; // 是否静音
        private int width; // 宽
        private int height; // 高

        /**
         * Each list is stored and returned by reference; a playback point that was never set stays
         * null rather than empty.
         */
        private List<String> startFollowUrl; // 开始播放
        private List<String> firstFollowUrl; // 首四分之一播放
        private List<String> midFollowUrl; // 中点
        private List<String> thirdFollowUrl; // 后四分之一
        private List<String> endFollowUrl; // 完成播放
        private List<String> closedFollowUrl; // 关闭

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public List<String> getStartFollowUrl() {
            return startFollowUrl;
        }

        public void setStartFollowUrl(List<String> startFollowUrl) {
            this.startFollowUrl = startFollowUrl;
        }

        public List<String> getFirstFollowUrl() {
            return firstFollowUrl;
        }

        public void setFirstFollowUrl(List<String> firstFollowUrl) {
            this.firstFollowUrl = firstFollowUrl;
        }

        public List<String> getMidFollowUrl() {
            return midFollowUrl;
        }

        public void setMidFollowUrl(List<String> midFollowUrl) {
            this.midFollowUrl = midFollowUrl;
        }

        public List<String> getThirdFollowUrl() {
            return thirdFollowUrl;
        }

        public void setThirdFollowUrl(List<String> thirdFollowUrl) {
            this.thirdFollowUrl = thirdFollowUrl;
        }

        public List<String> getEndFollowUrl() {
            return endFollowUrl;
        }

        public void setEndFollowUrl(List<String> endFollowUrl) {
            this.endFollowUrl = endFollowUrl;
        }

        public List<String> getClosedFollowUrl() {
            return closedFollowUrl;
        }

        public void setClosedFollowUrl(List<String> closedFollowUrl) {
            this.closedFollowUrl = closedFollowUrl;
        }

        @Override
        public String toString() {
            return "AdUnionVideo{" +
                    "videoUrl='" + videoUrl + '\'' +
                    ", videoCover='" + videoCover + '\'' +
                    ", duration=" + duration +
                    ", mute=" + mute +
                    ", width=" + width +
                    ", height=" + height +
                    ", startFollowUrl=" + startFollowUrl +
                    ", firstFollowUrl=" + firstFollowUrl +
                    ", midFollowUrl=" + midFollowUrl +
                    ", thirdFollowUrl=" + thirdFollowUrl +
                    ", endFollowUrl=" + endFollowUrl +
                    ", closedFollowUrl=" + closedFollowUrl +
                    '}';
        }
    }

    /**
     * One image with its pixel size and address; width and height are 0 until set.
     */
    public static class AdUnionImage {
        private int width; // 宽
        private int height; // 高
        private String url; // url

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Example: width 640, height 360 and url x print as AdUnionImage{width=640,
            // height=360, url='x'}.
            return "AdUnionImage{" +
                    "width=" + width +
                    ", height=" + height +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * The top-level accessors from here on read or write a field directly, with no copying,
     * checking or derived values.
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Changes the key used by equals and hashCode; changing it while the instance is in a HashSet
     * or is a HashMap key leaves it filed under the old hash, so lookups stop finding it.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getDspType() {
        return dspType;
    }

    public void setDspType(@DspType int dspType) {
        this.dspType = dspType;
    }

    /**
     * Returns the stored list itself, which may be null; adding to it changes this ad.
     */
    public List<AdUnionImage> getImages() {
        return images;
    }

    public void setImages(List<AdUnionImage> images) {
        this.images = images;
    }

    public AdUnionVideo getVideo() {
        return video;
    }

    public void setVideo(AdUnionVideo video) {
        this.video = video;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<String> getClickFollowUrl() {
        return clickFollowUrl;
    }

    public void setClickFollowUrl(List<String> clickFollowUrl) {
        this.clickFollowUrl = clickFollowUrl;
    }

    public List<String> getImpFollowUrl() {
        return impFollowUrl;
    }

    public void setImpFollowUrl(List<String> impFollowUrl) {
        this.impFollowUrl = impFollowUrl;
    }

    public List<String> getNoImpFollowUrl() {
        return noImpFollowUrl;
    }

    public void setNoImpFollowUrl(List<String> noImpFollowUrl) {
        this.noImpFollowUrl = noImpFollowUrl;
    }

    public AdUnionDeepLink getDeepLinkInfo() {
        return deepLinkInfo;
    }

    public void setDeepLinkInfo(AdUnionDeepLink deepLinkInfo) {
        this.deepLinkInfo = deepLinkInfo;
    }

    public AdUnionMiniProgram getMiniProgramInfo() {
        return miniProgramInfo;
    }

    public void setMiniProgramInfo(AdUnionMiniProgram miniProgramInfo) {
        this.miniProgramInfo = miniProgramInfo;
    }

    public AdUnionDownload getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(AdUnionDownload downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Returns null when no style was set; nothing here falls back to createDefaultStyle.
     */
    public AdInfo.AdUnionInteractiveStyle getAdUnionInteractiveStyle() {
        return adUnionInteractiveStyle;
    }

    public void setAdUnionInteractiveStyle(AdInfo.AdUnionInteractiveStyle adUnionInteractiveStyle) {
        this.adUnionInteractiveStyle = adUnionInteractiveStyle;
    }

    /**
     * Returns the live map, so entries a caller puts in become part of this ad and appear in
     * toString.
     */
    public HashMap<String, Object> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, Object> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Nests each holder's own toString and prints null for any holder or list never set, e.g.
        // video=null.
        return "AdUnionDto{" +
                "adId='" + adId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", adLogo='" + adLogo + '\'' +
                ", adSource='" + adSource + '\'' +
                ", ecpm=" + ecpm +
                ", adType=" + adType +
                ", materialType=" + materialType +
                ", actionType=" + actionType +
                ", dspType=" + dspType +
                ", images=" + images +
                ", video=" + video +
                ", linkUrl='" + linkUrl + '\'' +
                ", clickFollowUrl=" + clickFollowUrl +
                ", impFollowUrl=" + impFollowUrl +
                ", noImpFollowUrl=" + noImpFollowUrl +
                ", deepLinkInfo=" + deepLinkInfo +
                ", miniProgramInfo=" + miniProgramInfo +
                ", downloadInfo=" + downloadInfo +
                ", adUnionInteractiveStyle=" + adUnionInteractiveStyle +
                ", ext=" + ext +
                '}';
    }

    /**
     * Two ads are equal when their adId strings are equal, whatever their other fields hold; the
     * getClass test means a subclass instance never equals a plain AdInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        AdInfo o = (AdInfo) obj;
        // Calls equals on this.adId, so this side needs a non-null adId; if o.adId is null the
        // result is false.
        return adId.equals(o.adId);
    }

    /**
     * Uses adId's hash alone, which keeps it in step with equals: equal adIds give equal hashes;
     * like equals it needs adId to be non-null.
     */
    @Override
    public int hashCode() {
        return adId.hashCode();
    }

    /**
     * Annotation type used as an int constant list; BAYES is 1, so a dspType never set stays 0,
     * which matches no declared constant.
     */
    public @interface DspType {
        int BAYES = 1;
    }
}
