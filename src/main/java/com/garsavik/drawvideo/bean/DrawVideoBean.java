/*
 * Serializable bean for one page of the feed. getDrawType tells ad pages from video pages by vid
 * alone, and isLiked turns the integer liked flag into a boolean. Beyond those two, each field
 * only has a getter and a setter.
 */
package com.garsavik.drawvideo.bean;

import java.io.Serializable;

/**
 * One page of the vertical video feed. A bean with no vid (0) is an ad placeholder page.
 */
public class DrawVideoBean implements Serializable {
    public static final int DRAW_AD = 0;
    public static final int DRAW_VIDEO = 1;

    private int vid;
    private int subcateid;
    private String title;
    private String desc;
    private String brand;
    private String image;
    private String url;
    private int likeCount;
    private int liked;//1已点赞

    /**
     * Ad placeholders are inserted as empty beans, so the type follows the vid.
     */
    public int getDrawType() {
        // A real video has a non-zero vid. Any bean left with vid 0, such as a new
        // DrawVideoBean(), is treated as an ad page, whatever its other fields hold.
        return vid == 0 ? DRAW_AD : DRAW_VIDEO;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getSubcateid() {
        return subcateid;
    }

    public void setSubcateid(int subcateid) {
        this.subcateid = subcateid;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        // Only 1 counts as liked; 0 or any other value reads as not liked.
        return liked == 1;
    }

    /**
     * The setter takes the raw int, so callers pass 1 to mark the page liked and anything else to
     * clear it.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }
}
