/*
 * Settings for one ad load request, built through the nested Builder. Its setters record values
 * over defaults, and build copies them into a new config whose constructor is private. Because
 * build copies the tag set, one builder can be reused for several independent configs.
 */
package com.garsavik.sdk.a.union.api.cfg;

import com.garsavik.sdk.a.union.api.ad.AdRequestMode;

import java.util.HashSet;

public class BAdConfig {


    private String placementId;
    /**
     * 展示个数
     */
    private int adCount;
    /**
     * 支持两种广告样式
     * 一种是单独的广告，
     * 还有一种 是组合的，批量获取的多种类型广告
     */
    private boolean isGroup;

    /**
     * Holds only 0 or 1, as set by the builder's boolean setter.
     */
    private int personalizedState;

    private HashSet<String> tagList;

    @AdRequestMode
    private int adRequestMode;


    /**
     * Private, so Builder.build is the only way to create a config.
     */
    private BAdConfig() {
    }

    public boolean isGroup() {
        return isGroup;
    }

    public int getPersonalizedState() {
        return personalizedState;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdRequestMode() {
        return adRequestMode;
    }

    /**
     * Returns the config's own set, so a caller that changes it changes this config.
     */
    public HashSet<String> getTagList() {
        return tagList;
    }

    public static class Builder {

        /**
         * An empty string unless setPlacementId is called.
         */
        private String placementId = "";
        /**
         * 暂时先传一个广告位
         */
        private int adCount = 1;

        private boolean isGroup = false;

        private int personalizedState = 0;

        @AdRequestMode
        private int adRequestMode = AdRequestMode.UNKNOWN;

        /**
         * A HashSet, so adding the same tag twice keeps a single entry.
         */
        private HashSet<String> tagList = new HashSet<>();

        public Builder() {

        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setGroupAd(boolean isGroupAd) {
            this.isGroup = isGroupAd;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setPersonalizedState(boolean enable) {
            // Maps the flag to an int: true stores 1, false stores 0.
            this.personalizedState = enable ? 1 : 0;
            return this;
        }

        public Builder addTag(String tag) {
            this.tagList.add(tag);
            return this;
        }

        /**
         * A null array is skipped, but a null element inside it is added as a null tag.
         */
        public Builder addTags(String... tag) {
            if (tag != null) {
                for (String t : tag) {
                    this.addTag(t);
                }
            }

            return this;
        }


        public Builder setAdRequestMode(@AdRequestMode int adRequestMode) {
            this.adRequestMode = adRequestMode;
            return this;
        }

        public BAdConfig build() {
            final BAdConfig bAdConfig = new BAdConfig();
            bAdConfig.placementId = placementId;
            bAdConfig.adCount = adCount;
            // Copies the set so that tags added to the builder later do not reach configs already
            // built.
            bAdConfig.tagList = new HashSet<>(tagList);
            bAdConfig.isGroup = isGroup;
            bAdConfig.personalizedState = personalizedState;
            bAdConfig.adRequestMode = adRequestMode;
            return bAdConfig;
        }
    }

}
