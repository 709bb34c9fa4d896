/*
 * Carries the data for one share request; setters accept any combination, and nothing ties
 * shareType to which fields are filled. A web-page share uses url, title, content and the image
 * bytes; a bitmap share uses shareBitmap. sceneType is stored as given.
 */
package com.garsavik.social.model;

import android.graphics.Bitmap;

/**
 * What to share: shareType 1 a web page (url, title, content, image as thumbnail bytes), 2 a
 * bitmap; sceneType is the WeChat scene (session, timeline).
 */
public class ShareBean {

    private int shareType;
    private int sceneType;
    private String title;
    private String content;
    private String url;
    /**
     * Thumbnail bytes, kept as the caller's array without copying.
     */
    private byte[] image;
    /**
     * Holds a live Bitmap, so this bean keeps it in memory for as long as the bean is referenced.
     */
    private Bitmap shareBitmap;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
