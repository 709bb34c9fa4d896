/*
 * Carries shareCustomMsg's fields exactly as set, with no checks or defaults beyond Java's. The
 * two ints stay 0 until set, and a sceneType of 0 is the friend-chat case.
 */
package com.calnotix.android.jssdk.impl.dto;

/**
 * Data of shareCustomMsg. shareType 1 shares the picture at image, 2 the one at shareBitmap;
 * sceneType 0 is a chat with a friend.
 */
public class ShareDataDto {

    /**
     * Picks which picture field is read: 1 reads image and 2 reads shareBitmap, so only one of the
     * two needs to be filled.
     */
    private int shareType;
    private int sceneType;
    private String title;
    private String content;
    private String url;
    private String image;
    private String shareBitmap;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(String shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
