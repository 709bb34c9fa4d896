/*
 * Holds which vendor push channels to enable, their credentials and a debug flag. Because the
 * constructor is private, instances come only from Builder.build, which copies every builder field
 * into a new object. Changing the builder afterwards does not alter a config that was already
 * built.
 */
package com.garsavik.sdk.a.push.api;

public class PushConfig {
    /**
     * Flags default to false and credentials to null until the matching builder method runs.
     */
    private boolean debugMode;
    private boolean openOppo;
    private String oppoKey;
    private String oppoSecret;
    private boolean openVivo;

    private boolean openHuawei;

    private boolean openXiaomi;
    private String xiaomiId;
    private String xiaomiKey;

    private boolean openMeizu;
    private String meizuAppId;
    private String meizuAppKey;

    private boolean openHornor;

    /**
     * Private so that an instance can only be made through Builder.
     */
    private PushConfig() {
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isOpenXiaomi() {
        return openXiaomi;
    }

    public String getXiaomiId() {
        return xiaomiId;
    }

    public String getXiaomiKey() {
        return xiaomiKey;
    }

    public boolean isOpenHuawei() {
        return openHuawei;
    }


    public boolean isOpenMeizu() {
        return openMeizu;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public boolean isOpenOppo() {
        return openOppo;
    }

    public String getOppoKey() {
        return oppoKey;
    }

    public String getOppoSecret() {
        return oppoSecret;
    }

    public boolean isOpenVivo() {
        return openVivo;
    }

    public boolean isOpenHornor() {
        return openHornor;
    }

    /**
     * Each open method sets its flag to true and stores that vendor's credentials. No method sets
     * a flag back to false, so a reused Builder keeps every channel it has opened.
     */
    public static class Builder {
        private boolean debugMode = false;
        private boolean openOppo;
        private String oppoKey;
        private String oppoSecret;
        private boolean openVivo;

        private boolean openHuawei;

        private boolean openXiaomi;
        private String xiaomiId;
        private String xiaomiKey;

        private boolean openMeizu;
        private String meizuAppId;
        private String meizuAppKey;

        private boolean openHornor;

        public Builder setDebug(boolean value) {
            debugMode = value;
            return this;
        }

        /**
         * Key and secret are stored as given, with no null or empty check; calling this again
         * overwrites both.
         */
        public Builder openOppo(String key, String secret) {
            openOppo = true;
            oppoKey = key;
            oppoSecret = secret;
            return this;
        }

        /**
         * Vivo, Huawei and Hornor take no credentials here, only the enable flag.
         */
        public Builder openVivo() {
            openVivo = true;
            return this;
        }

        public Builder openHuawei() {
            openHuawei = true;
            return this;
        }

        public Builder openXiaoMi(String id, String key) {
            openXiaomi = true;
            xiaomiId = id;
            xiaomiKey = key;
            return this;
        }

        public Builder openMeizu(String appId, String appKey) {
            openMeizu = true;
            meizuAppId = appId;
            meizuAppKey = appKey;
            return this;
        }

        public Builder openHornor() {
            openHornor = true;
            return this;
        }

        /**
         * Can be called any number of times; each call returns a separate snapshot of the
         * builder's current state.
         */
        public PushConfig build() {
            PushConfig pushConfig = new PushConfig();
            pushConfig.debugMode = debugMode;
            pushConfig.openOppo = openOppo;
            pushConfig.oppoKey = oppoKey;
            pushConfig.oppoSecret = oppoSecret;
            pushConfig.openVivo = openVivo;

            pushConfig.openHuawei = openHuawei;

            pushConfig.openXiaomi = openXiaomi;
            pushConfig.xiaomiId = xiaomiId;
            pushConfig.xiaomiKey = xiaomiKey;

            pushConfig.openMeizu = openMeizu;
            pushConfig.meizuAppId = meizuAppId;
            pushConfig.meizuAppKey = meizuAppKey;

            pushConfig.openHornor = openHornor;
            return pushConfig;
        }

    }
}
