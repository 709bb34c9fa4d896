package com.garsavik.foundation.http.bean.rec;

/**
 * One recommended resource of the player's left column: its icon and the link (router or deep
 * link) a tap opens.
 */
public class ResourceRecBean {

    private String title;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
