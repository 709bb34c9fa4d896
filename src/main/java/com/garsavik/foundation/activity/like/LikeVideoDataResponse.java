/*
 * Wraps the liked-list reply: errorCode and errorMessage, plus a result that is a bare list of
 * DrawVideoDataResponse.ItemsBean rather than a paged ResultBean, so this reply has no page count.
 */
package com.garsavik.foundation.activity.like;

import com.garsavik.foundation.activity.drawvideo.DrawVideoDataResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server response of the liked list (/like/getAllLikeVideo): the same items as the vertical-video
 * feed, as one plain list.
 */
public class LikeVideoDataResponse implements Serializable {

    private int errorCode;
    private String errorMessage;
    private List<DrawVideoDataResponse.ItemsBean> result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<DrawVideoDataResponse.ItemsBean> getResult() {
        return result;
    }

    public void setResult(List<DrawVideoDataResponse.ItemsBean> result) {
        this.result = result;
    }

    /**
     * Only the list is checked here, not a nested object. An empty list with errorCode 0 counts as
     * a success.
     */
    public boolean isSuccess() {
        return errorCode == 0 && result != null;
    }
}
