package com.garsavik.sdk.a.exp.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One experiment's config: its key, which random value it uses (expP, "exp1".."exp10") and the
 * types with their upper weight bounds.
 */
public class ExpConfigBean implements Serializable {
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

    public static class ConfigsBean implements Serializable {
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
