/*
 * Holds a parsed Bayes DSP reply: a status code and message plus a list of Imp entries. Each Imp
 * carries creative fields, tracking URL lists and optional nested DownloadApp, Interaction and Ext
 * objects. Every type is a plain mutable bean: its getters and setters store and return the given
 * references unchanged, so whatever fills them decides between null and empty. Before tracking
 * URLs are used, replaceGreat on an Imp rewrites each of its tracking lists through
 * BayesReplaceGreatUtil. That substitutes device, app, price and timestamp macros taken from the
 * originating BAdReq and from the Imp itself.
 */
package com.garsavik.sdk.a.union.core.http.convert.bayes;

import com.garsavik.sdk.a.union.core.http.data.BAdReq;

import java.util.List;

/**
 * Top-level reply object with no checks of its own. code is 0 and msg and imp are null until set,
 * so callers must test imp before iterating it.
 */
public class BayesDspResponse {

    private int code;
    private String msg;
    /**
     * Ad entries in the order they were set. getImp returns this same list reference, so edits
     * made through the getter change this object.
     */
    private List<Imp> imp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Imp> getImp() {
        return imp;
    }

    public void setImp(List<Imp> imp) {
        this.imp = imp;
    }

    /**
     * Builds a debug string by concatenation. A null imp prints as "null", and each Imp in the
     * list contributes its own toString output through List.toString.
     */
    @Override
    public String toString() {
        return "BayesDspResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", imp=" + imp +
                '}';
    }

    /**
     * One ad returned for an impression. Scalar fields default to 0 or null when unset. The lists
     * whose names end in tk are exactly the fields replaceGreat rewrites; link, vurl, deeplink,
     * image and the other strings are kept as received.
     */
    public static class Imp {

        /**
         * Stored as given; nothing in this class compares it with the request or checks it for
         * null.
         */
        private String impid;
        /**
         * Kept as raw ints; this class attaches no meaning or range to adtype or creative_type.
         */
        private int adtype;
        private int creative_type;
        private String dealid;
        /**
         * Bid price as a float. BayesReplaceGreatUtil reads it through getPrice to fill the
         * win-price macros: the general macro gets String.valueOf(price), so 12.5f becomes "12.5"
         * before encryption. The PDD macro gets the value after an int cast, so 12.9f becomes
         * "12".
         */
        private float price;
        private String adsource;
        /**
         * Image URLs are held as one list and are not passed through macro replacement, unlike the
         * tk lists.
         */
        private List<String> image;
        private String video_image;
        private int action;
        private int isgdt;
        // 广告跳转URL
        private String link;
        // 曝光监测链接
        private List<String> imptk;
        // 未曝光上报链接
        private List<String> noimptk;
        // 点击监测链接
        private List<String> clicktk;
        // 视频URL
        private String vurl;
        // 视频广告时长
        private int duration;
        // 广告物料渲染超时时间
        private int render_timeout;
        private String logo;
        private String title;
        private String desc;
        private String material_id;
        /**
         * The deeplink string itself is left untouched by replaceGreat; only the separate
         * deeplinktk list is rewritten.
         */
        private String deeplink;
        /**
         * Rewritten by replaceGreat like the other tk lists. A null or empty list is kept as the
         * same reference; otherwise the field is swapped for a new list.
         */
        private List<String> deeplinktk;
        /**
         * Package name as sent in the reply. It plays no part in macro filling, because the PKG
         * macro is filled from BAdReq.getSrcApp instead.
         */
        private String package_name;
        private String app_name;
        // 视频开始播放时上报链接
        private List<String> starttk;
        // 视频1/4处上报链接
        private List<String> firsttk;
        // 视频2/4处上报链接
        private List<String> midtk;
        // 视频3/4处上报链接
        private List<String> thirdtk;
        // 视频结束时上报链接
        private List<String> endtk;
        // 关闭按钮上报监测链接
        private List<String> closetk;
        // 开始下载上报链接
        private List<String> downloadtk;
        // 下载完成上报链接
        private List<String> downloadedtk;
        // 开始安装上报链接
        private List<String> installtk;
        // 安装完成上报链接
        private List<String> installedtk;
        // 素材内容width
        private int width;
        // 素材内容height
        private int height;
        /**
         * Kept apart from width and height, so the video size and the content size can differ.
         * Nothing here reconciles them.
         */
        private int video_width;
        private int video_height;
        /**
         * Nested objects stay null when absent, and no default instance is created. replaceGreat
         * does not descend into them, so any URLs they hold keep their raw form.
         */
        private DownloadApp download_app;
        private Interaction interaction;
        private Ext ext;
        private String html;

        public String getImpid() {
            return impid;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public int getCreative_type() {
            return creative_type;
        }

        public void setCreative_type(int creative_type) {
            this.creative_type = creative_type;
        }

        public String getDealid() {
            return dealid;
        }

        public void setDealid(String dealid) {
            this.dealid = dealid;
        }

        /**
         * Read by BayesReplaceGreatUtil.replace for every link. Changing the price after
         * replaceGreat has run does not alter URLs that were already rewritten.
         */
        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getAdsource() {
            return adsource;
        }

        public void setAdsource(String adsource) {
            this.adsource = adsource;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getIsgdt() {
            return isgdt;
        }

        public void setIsgdt(int isgdt) {
            this.isgdt = isgdt;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Before replaceGreat runs, this returns the list with raw macros; afterwards it returns
         * the new rewritten list. A reference taken earlier keeps pointing at the old, unreplaced
         * list.
         */
        public List<String> getImptk() {
            return imptk;
        }

        public void setImptk(List<String> imptk) {
            this.imptk = imptk;
        }

        public List<String> getNoimptk() {
            return noimptk;
        }

        public void setNoimptk(List<String> noimptk) {
            this.noimptk = noimptk;
        }

        public List<String> getClicktk() {
            return clicktk;
        }

        public void setClicktk(List<String> clicktk) {
            this.clicktk = clicktk;
        }

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getRender_timeout() {
            return render_timeout;
        }

        public void setRender_timeout(int render_timeout) {
            this.render_timeout = render_timeout;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public String getMaterial_id() {
            return material_id;
        }

        public void setMaterial_id(String material_id) {
            this.material_id = material_id;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public List<String> getDeeplinktk() {
            return deeplinktk;
        }

        public void setDeeplinktk(List<String> deeplinktk) {
            this.deeplinktk = deeplinktk;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public List<String> getStarttk() {
            return starttk;
        }

        public void setStarttk(List<String> starttk) {
            this.starttk = starttk;
        }

        public List<String> getFirsttk() {
            return firsttk;
        }

        public void setFirsttk(List<String> firsttk) {
            this.firsttk = firsttk;
        }

        public List<String> getMidtk() {
            return midtk;
        }

        public void setMidtk(List<String> midtk) {
            this.midtk = midtk;
        }

        public List<String> getThirdtk() {
            return thirdtk;
        }

        public void setThirdtk(List<String> thirdtk) {
            this.thirdtk = thirdtk;
        }

        public List<String> getEndtk() {
            return endtk;
        }

        public void setEndtk(List<String> endtk) {
            this.endtk = endtk;
        }

        public List<String> getClosetk() {
            return closetk;
        }

        public void setClosetk(List<String> closetk) {
            this.closetk = closetk;
        }

        public List<String> getDownloadtk() {
            return downloadtk;
        }

        public void setDownloadtk(List<String> downloadtk) {
            this.downloadtk = downloadtk;
        }

        public List<String> getDownloadedtk() {
            return downloadedtk;
        }

        public void setDownloadedtk(List<String> downloadedtk) {
            this.downloadedtk = downloadedtk;
        }

        public List<String> getInstalltk() {
            return installtk;
        }

        public void setInstalltk(List<String> installtk) {
            this.installtk = installtk;
        }

        public List<String> getInstalledtk() {
            return installedtk;
        }

        public void setInstalledtk(List<String> installedtk) {
            this.installedtk = installedtk;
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

        public int getVideo_width() {
            return video_width;
        }

        public void setVideo_width(int video_width) {
            this.video_width = video_width;
        }

        public int getVideo_height() {
            return video_height;
        }

        public void setVideo_height(int video_height) {
            this.video_height = video_height;
        }

        /**
         * May return null, because this class never creates a DownloadApp on its own.
         */
        public DownloadApp getDownload_app() {
            return download_app;
        }

        public void setDownload_app(DownloadApp download_app) {
            this.download_app = download_app;
        }

        public Interaction getInteraction() {
            return interaction;
        }

        public void setInteraction(Interaction interaction) {
            this.interaction = interaction;
        }

        public Ext getExt() {
            return ext;
        }

        public void setExt(Ext ext) {
            this.ext = ext;
        }

        /**
         * Concatenates fields for logging. Strings are wrapped in single quotes, lists print
         * through List.toString, nested objects through their own toString, and null values print
         * as null.
         */
        @Override
        public String toString() {
            return "Imp{" +
                    "impid='" + impid + '\'' +
                    ", adtype=" + adtype +
                    ", creative_type=" + creative_type +
                    ", dealid='" + dealid + '\'' +
                    ", price=" + price +
                    ", adsource='" + adsource + '\'' +
                    ", image=" + image +
                    ", video_image='" + video_image + '\'' +
                    ", action=" + action +
                    ", isgdt=" + isgdt +
                    ", link='" + link + '\'' +
                    ", imptk=" + imptk +
                    ", clicktk=" + clicktk +
                    ", vurl='" + vurl + '\'' +
                    ", duration=" + duration +
                    ", render_timeout=" + render_timeout +
                    ", logo='" + logo + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", material_id='" + material_id + '\'' +
                    ", deeplink='" + deeplink + '\'' +
                    ", deeplinktk=" + deeplinktk +
                    ", package_name='" + package_name + '\'' +
                    ", app_name='" + app_name + '\'' +
                    ", starttk=" + starttk +
                    ", firsttk=" + firsttk +
                    ", midtk=" + midtk +
                    ", thirdtk=" + thirdtk +
                    ", endtk=" + endtk +
                    ", closetk=" + closetk +
                    ", downloadtk=" + downloadtk +
                    ", downloadedtk=" + downloadedtk +
                    ", installtk=" + installtk +
                    ", installedtk=" + installedtk +
                    ", width=" + width +
                    ", height=" + height +
                    ", video_width=" + video_width +
                    ", video_height=" + video_height +
                    ", download_app=" + download_app +
                    ", ext=" + ext +
                    '}';
        }

        /**
         * 上报链接加密替换
         */
        public void replaceGreat(BAdReq req, boolean isPdd) {
            // One timestamp is taken before any list is processed, so every rewritten URL in this
            // Imp carries the same __RESPONSE_TIME__ value. req is read for every non-empty link,
            // so it has to be non-null whenever any list holds one.
            long responseTs = System.currentTimeMillis();
            // Each assignment swaps the field for the list returned by
            // BayesReplaceGreatUtil.replace. The original lists are not modified, and the lines
            // can run in any order because each list is handled independently.
            clicktk = BayesReplaceGreatUtil.replace(req, this, clicktk, isPdd, responseTs);
            imptk = BayesReplaceGreatUtil.replace(req, this, imptk, isPdd, responseTs);
            // noimptk gets the same device, price and timestamp substitution here. Its
            // __NO_IMP_REASON__ macro is left untouched by this call and is filled only by
            // BayesReplaceGreatUtil.replaceNoImpReason.
            noimptk = BayesReplaceGreatUtil.replace(req, this, noimptk, isPdd, responseTs);
            deeplinktk = BayesReplaceGreatUtil.replace(req, this, deeplinktk, isPdd, responseTs);
            starttk = BayesReplaceGreatUtil.replace(req, this, starttk, isPdd, responseTs);
            firsttk = BayesReplaceGreatUtil.replace(req, this, firsttk, isPdd, responseTs);
            midtk = BayesReplaceGreatUtil.replace(req, this, midtk, isPdd, responseTs);
            thirdtk = BayesReplaceGreatUtil.replace(req, this, thirdtk, isPdd, responseTs);
            endtk = BayesReplaceGreatUtil.replace(req, this, endtk, isPdd, responseTs);
            closetk = BayesReplaceGreatUtil.replace(req, this, closetk, isPdd, responseTs);
            downloadtk = BayesReplaceGreatUtil.replace(req, this, downloadtk, isPdd, responseTs);
            downloadedtk = BayesReplaceGreatUtil.replace(req, this, downloadedtk, isPdd, responseTs);
            installtk = BayesReplaceGreatUtil.replace(req, this, installtk, isPdd, responseTs);
            installedtk = BayesReplaceGreatUtil.replace(req, this, installedtk, isPdd, responseTs);
        }

        /**
         * Optional extension block of strings and int flags. It holds values only, does no
         * validation, and is not touched by replaceGreat.
         */
        public static class Ext {

            private String appId;
            private String userName;
            private String path;
            private int miniprogramType;
            private int bid_source;
            private int blhVideoMute;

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

            public int getMiniprogramType() {
                return miniprogramType;
            }

            public void setMiniprogramType(int miniprogramType) {
                this.miniprogramType = miniprogramType;
            }

            public int getBid_source() {
                return bid_source;
            }

            public void setBid_source(int bid_source) {
                this.bid_source = bid_source;
            }

            public int getBlhVideoMute() {
                return blhVideoMute;
            }

            public void setBlhVideoMute(int blhVideoMute) {
                this.blhVideoMute = blhVideoMute;
            }

            @Override
            public String toString() {
                return "Ext{" +
                        "appId='" + appId + '\'' +
                        ", userName='" + userName + '\'' +
                        ", path='" + path + '\'' +
                        ", miniprogramType=" + miniprogramType +
                        ", bid_source=" + bid_source +
                        ", blhVideoMute=" + blhVideoMute +
                        '}';
            }
        }

        /**
         * Interaction settings stored exactly as given, with no range checks on shake_ratio,
         * swipe_direction or swipe_distance; unset values read as 0.
         */
        public static class Interaction {

            private int type;
            private float shake_ratio;
            private int swipe_direction;
            private int swipe_distance;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public float getShake_ratio() {
                return shake_ratio;
            }

            public void setShake_ratio(float shake_ratio) {
                this.shake_ratio = shake_ratio;
            }

            public int getSwipe_direction() {
                return swipe_direction;
            }

            public void setSwipe_direction(int swipe_direction) {
                this.swipe_direction = swipe_direction;
            }

            public int getSwipe_distance() {
                return swipe_distance;
            }

            public void setSwipe_distance(int swipe_distance) {
                this.swipe_distance = swipe_distance;
            }

            @Override
            public String toString() {
                return "Interaction{" +
                        "type=" + type +
                        ", shake_ratio=" + shake_ratio +
                        ", swipe_direction=" + swipe_direction +
                        ", swipe_distance=" + swipe_distance +
                        '}';
            }
        }

        /**
         * Details of a downloadable app. String fields stay null when absent and size defaults to
         * 0; no unit for size is fixed by this code.
         */
        public static class DownloadApp {

            // 应用名称
            private String name;
            // 应用包名
            private String bundle;
            // 开发者名称
            private String developer;
            // 应用版本
            private String appver;
            // 隐私权限地址
            private String privacy_url;
            // 权限地址
            private String permission_url;
            // 权限描述
            private String permissions_desc;
            // 功能介绍地址
            private String desc_url;
            // 介绍描述
            private String desc;
            private int size;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBundle() {
                return bundle;
            }

            public void setBundle(String bundle) {
                this.bundle = bundle;
            }

            public String getDeveloper() {
                return developer;
            }

            public void setDeveloper(String developer) {
                this.developer = developer;
            }

            public String getAppver() {
                return appver;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public String getPrivacy_url() {
                return privacy_url;
            }

            public void setPrivacy_url(String privacy_url) {
                this.privacy_url = privacy_url;
            }

            public String getPermission_url() {
                return permission_url;
            }

            public void setPermission_url(String permission_url) {
                this.permission_url = permission_url;
            }

            public String getPermissions_desc() {
                return permissions_desc;
            }

            public void setPermissions_desc(String permissions_desc) {
                this.permissions_desc = permissions_desc;
            }

            public String getDesc_url() {
                return desc_url;
            }

            public void setDesc_url(String desc_url) {
                this.desc_url = desc_url;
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

            @Override
            public String toString() {
                return "DownloadApp{" +
                        "name='" + name + '\'' +
                        ", bundle='" + bundle + '\'' +
                        ", developer='" + developer + '\'' +
                        ", appver='" + appver + '\'' +
                        ", privacy_url='" + privacy_url + '\'' +
                        ", permission_url='" + permission_url + '\'' +
                        ", permissions_desc='" + permissions_desc + '\'' +
                        ", desc_url='" + desc_url + '\'' +
                        ", desc='" + desc + '\'' +
                        ", size=" + size +
                        ", icon='" + icon + '\'' +
                        '}';
            }
        }
    }
}
