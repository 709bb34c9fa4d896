package com.garsavik.foundation.http.bean;

import java.io.Serializable;

/**
 * A local entry of the home quick list (e.g. "3D热门"): its title, a drawable resource and the
 * action its tap runs.
 */
public class CustomViewBean implements Serializable {

    private String title;
    private int imageResource;
    private String actionType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
