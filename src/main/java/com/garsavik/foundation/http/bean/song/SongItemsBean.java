/*
 * A plain bean for one CMS card: title, action type and value, content and view type, a raw
 * view-params string, and a nested VideoCateDataBean. It has accessors only and no logic, so any
 * field is null when the response leaves it out.
 */
package com.garsavik.foundation.http.bean.song;

import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;

import java.io.Serializable;

/**
 * One CMS card of a home list (top, icon or more items). data holds the category or episode the
 * card shows; VideoCateDataBean.convertCMSCardData copies the card's own fields onto it.
 */
public class SongItemsBean implements Serializable {

    private String title;
    private String actionType;
    private String actionValue;
    private String contentType;
    private String viewType;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String viewParams;
    /**
     * May be null. This bean copies nothing between the card's own fields and data.
     */
    private VideoCateDataBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewParams() {
        return viewParams;
    }

    public void setViewParams(String viewParams) {
        this.viewParams = viewParams;
    }

    public VideoCateDataBean getData() {
        return data;
    }

    public void setData(VideoCateDataBean data) {
        this.data = data;
    }
}
