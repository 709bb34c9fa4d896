package com.garsavik.foundation.http.bean.mine;

/**
 * VIP tips text of a page (/api/v1/tips/{supId}) and the link it opens.
 */
public class VipHintBean {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
