/*
 * Holds the settings used to start the ad SDK: the application, the debug, membership and
 * personalisation flags, the two union proxies, and per-network app ids and default config
 * strings. The private constructor means instances come only from Builder.build. The Builder
 * constructor takes the four required values; the chained optional setters fill in the rest. Each
 * build call copies the builder's current values into a new instance, so a builder can be reused,
 * and changing it later does not alter a config already built. Every value is read-only after
 * build.
 */
package com.garsavik.sdk.a.ads.api.config;

import android.app.Application;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;

/**
 * 广告基本配置项
 */
public class BAdsInitConfig {

    private boolean debugMode;
    private Application application;
    /**
     * Passed in through the required Builder constructor; no setter can change it afterwards.
     */
    private boolean isMemberShip;
    /**
     * Defaults to true through the builder unless supportPersonalized(false) is called.
     */
    private boolean supportPersonalized;
    private BUnionInteractionProxy bUnionInteractionProxy;
    private BUnionRequestProxy bUnionRequestProxy;
    private String wxAppId;
    private String blhSSPId;
    private String bayesAppId;
    private String toponAppId;
    private String toponSecret;
    /**
     * Default config strings are stored exactly as given; nothing here parses or checks them.
     */
    private String toponDefaultConfig;
    private String gromoreDefaultConfig;
    private String pangleAppId;
    private String kuaiShouAppId;
    private String baiduAppId;
    private String gdtAppId;
    private String beiziAppId;
    private String oppoAppId;

    /**
     * Private so that Builder.build is the only way to create a config.
     */
    private BAdsInitConfig(){}

    /**
     * 获取是否为调试模式
     * @return
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isMemberShip() {
        return isMemberShip;
    }

    public boolean isSupportPersonalized() {
        return supportPersonalized;
    }

    public BUnionInteractionProxy getbUnionInteractionProxy() {
        return bUnionInteractionProxy;
    }

    public BUnionRequestProxy getbUnionRequestProxy() {
        return bUnionRequestProxy;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getBlhSSPId() {
        return blhSSPId;
    }

    public String getBayesAppId() {
        return bayesAppId;
    }

    public String getToponAppId() {
        return toponAppId;
    }

    public String getToponSecret() {
        return toponSecret;
    }

    public String getToponDefaultConfig() {
        return toponDefaultConfig;
    }

    public String getGromoreDefaultConfig() {
        return gromoreDefaultConfig;
    }

    public String getPangleAppId() {
        return pangleAppId;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getBeiziAppId() {
        return beiziAppId;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public static class Builder {

        /**
         * The four required values are final, so they are fixed when the builder is constructed.
         */
        private final boolean debugMode;
        private final Application application;
        private final boolean isMemberShip;
        private final String wxAppId;
        /**
         * The only optional value with a non-null default; unset ids, secrets and proxies stay
         * null.
         */
        private boolean supportPersonalized = true;
        private BUnionInteractionProxy bUnionInteractionProxy;
        private BUnionRequestProxy bUnionRequestProxy;
        private String blhSSPId;
        private String bayesAppId;
        private String toponAppId;
        private String toponSecret;
        private String toponDefaultConfig;
        private String gromoreDefaultConfig;
        private String pangleAppId;
        private String kuaiShouAppId;
        private String baiduAppId;
        private String gdtAppId;
        private String beiziAppId;
        private String oppoAppId;

        /**
         * 初始化必须参数
         * @param application
         * @param debugMode
         * @param isMemberShip
         * @param wxAppId 微信id
         */
        public Builder(Application application, boolean debugMode, boolean isMemberShip, String wxAppId){
            // No check is made here; a null application or wxAppId is stored as given.
            this.debugMode = debugMode;
            this.application = application;
            this.isMemberShip = isMemberShip;
            this.wxAppId = wxAppId;
        }

        /**
         * 设置是否能够使用个性化广告
         * @param supportPersonalized
         * @return
         */
        public Builder supportPersonalized(boolean supportPersonalized) {
            // Each setter returns this, so calls can be chained before build.
            this.supportPersonalized = supportPersonalized;
            return this;
        }

        /**
         * 设置联盟交互代理
         * @return
         */
        public Builder settingBUnionProxy(BUnionInteractionProxy bUnionInteractionProxy, BUnionRequestProxy bUnionRequestProxy) {
            // Both proxies are replaced together, so passing null for one clears any value set
            // earlier.
            this.bUnionInteractionProxy = bUnionInteractionProxy;
            this.bUnionRequestProxy = bUnionRequestProxy;
            return this;
        }

        /**
         * 开启Blh平台
         * @param blhSSPId
         * @return
         */
        public Builder openBlh(String blhSSPId) {
            this.blhSSPId = blhSSPId;
            return this;
        }

        /**
         * 开启Bayes平台
         * @param bayesAppId
         * @return
         */
        public Builder openBayes(String bayesAppId) {
            this.bayesAppId = bayesAppId;
            return this;
        }

        /**
         * 开启TopOn平台
         * @param appId
         * @param secret
         * @return
         */
        public Builder openTopon(String appId, String secret, String defaultConfig) {
            // The app id, secret and default config are set as one group; a second call overwrites
            // all three.
            this.toponAppId = appId;
            this.toponSecret = secret;
            this.toponDefaultConfig = defaultConfig;
            return this;
        }

        /**
         * 设置gromore默认配置
         * @param gromoreDefaultConfig
         * @return
         */
        public Builder setGmDefaultConfig(String gromoreDefaultConfig) {
            // Only stored here; the value reaches the config when build is called.
            this.gromoreDefaultConfig = gromoreDefaultConfig;
            return this;
        }

        /**
         * 开启穿山甲平台
         * @param pangleAppId
         * @return
         */
        public Builder openPangle(String pangleAppId) {
            // Like the other open methods, this only stores the id. A later call replaces it, and
            // null clears it.
            this.pangleAppId = pangleAppId;
            return this;
        }

        /**
         * 开启快手平台
         * @param kuaiShouAppId
         * @return
         */
        public Builder openKuaiShou(String kuaiShouAppId) {
            this.kuaiShouAppId = kuaiShouAppId;
            return this;
        }

        /**
         * 开启百度平台
         * @param baiduAppId
         * @return
         */
        public Builder openBaidu(String baiduAppId) {
            this.baiduAppId = baiduAppId;
            return this;
        }

        /**
         * 开启广点通平台
         * @param gdtAppId
         * @return
         */
        public Builder openGdt(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        /**
         * 开启Beizi平台
         * @param beiziAppId
         * @return
         */
        public Builder openBeizi(String beiziAppId) {
            this.beiziAppId = beiziAppId;
            return this;
        }

        /**
         * 开启oppo平台
         * @param oppoAppId
         * @return
         */
        public Builder openOppo(String oppoAppId) {
            this.oppoAppId = oppoAppId;
            return this;
        }

        /**
         * 获取配置实例
         * @return
         */
        public BAdsInitConfig build() {
            // Builds a fresh instance on every call and copies each field one by one. A field
            // added to both classes must also be copied here, or it stays at its Java default.
            BAdsInitConfig config = new BAdsInitConfig();
            config.debugMode = this.debugMode;
            config.application = this.application;
            config.isMemberShip = this.isMemberShip;
            config.supportPersonalized = this.supportPersonalized;
            config.bUnionInteractionProxy = this.bUnionInteractionProxy;
            config.bUnionRequestProxy = this.bUnionRequestProxy;
            config.wxAppId = this.wxAppId;
            config.blhSSPId = this.blhSSPId;
            config.bayesAppId = this.bayesAppId;
            config.toponAppId = this.toponAppId;
            config.toponSecret = this.toponSecret;
            config.toponDefaultConfig = this.toponDefaultConfig;
            config.gromoreDefaultConfig = this.gromoreDefaultConfig;
            config.pangleAppId = this.pangleAppId;
            config.kuaiShouAppId = this.kuaiShouAppId;
            config.baiduAppId = this.baiduAppId;
            config.gdtAppId = this.gdtAppId;
            config.beiziAppId = this.beiziAppId;
            config.oppoAppId = this.oppoAppId;
            // The builder keeps its values, so calling build again yields an equal but separate
            // config.
            return config;
        }
    }
}
