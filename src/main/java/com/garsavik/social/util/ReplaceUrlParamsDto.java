/*
 * Holds the four values ReplaceUrlUtils substitutes into URL placeholders: page source, tracking
 * page id, product id and category id. Instances come from Builder because the constructor is
 * private, though the setters still allow changes later.
 */
package com.garsavik.social.util;

public class ReplaceUrlParamsDto {
    private String from;//页面来源
    private String pbspageId;//埋点页面id（名称）
    private String pid;//产品id
    private String cateId;//品类id
    //get set

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPbspageId() {
        return pbspageId;
    }

    public void setPbspageId(String pbspageId) {
        this.pbspageId = pbspageId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Copies the builder's current values, so later builder calls do not affect this instance.
     */
    private ReplaceUrlParamsDto(Builder builder) {
        this.from = builder.from;
        this.pbspageId = builder.pbspageId;
        this.pid = builder.pid;
        this.cateId = builder.cateId;
    }

    /**
     * Each setter returns the builder for chaining. Unset fields stay null, which ReplaceUrlUtils
     * treats like empty, leaving that placeholder in the URL.
     */
    public static class Builder {
        private String from;//页面来源
        private String pbspageId;//埋点页面id（名称）
        private String pid;//产品id
        private String cateId;//品类id

        public Builder() {
        }

        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder pbspageId(String pbspageId) {
            this.pbspageId = pbspageId;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder cateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        public ReplaceUrlParamsDto build() {
            return new ReplaceUrlParamsDto(this);
        }
    }
}
