/*
 * Holds one experiment's settings as a plain bean: the experiment key, which split value to read
 * (expP) and a list of groups, each with a weight and a type. There is no logic beyond the
 * getters, setters and a toString that prints all three fields for logging.
 */
package com.garsavik.sdk.a.exp.api.bean;

import java.util.List;

/**
 * 实验配置：实验 key、取哪个分流值 (expP) 以及各分组的权重上限 w 与类型 type
 */
public class ExpConfigBean {
    private String expKey;
    private String expP;
    private List<ConfigsBean> configs;

    public String getExpKey() {
        return expKey;
    }

    public void setExpKey(String expKey) {
        this.expKey = expKey;
    }

    public String getExpP() {
        return expP;
    }

    public void setExpP(String expP) {
        this.expP = expP;
    }

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigsBean> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        return "ExpConfigBean{expKey='" + expKey + "', expP='" + expP + "', configs=" + configs + '}';
    }

    /**
     * One group of the experiment; w and type are stored exactly as set, and nothing here checks
     * their range, order or uniqueness across the list.
     */
    public static class ConfigsBean {
        private int w;
        private String type;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "{w=" + w + ", type='" + type + "'}";
        }
    }
}
