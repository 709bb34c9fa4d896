/*
 * Holds a parsed cartoon-page response: an error code, an error message and a ResultBean with
 * three card lists. CartoonFragmentDataBean uses isSuccess as its gate before it reads the lists.
 */
package com.garsavik.foundation.http.bean.cartoon;

import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.song.SongItemsBean;

import java.io.Serializable;
import java.util.List;

public class CartoonVideoDataResponse implements Serializable {

    private String errorMessage;
    private int errorCode;
    private ResultBean result;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Fails on a non-zero errorCode, a null result, or a null or empty top_subcates or more_items
     * list. icon_subcates is not checked and may be null or empty on success, and errorMessage
     * plays no part.
     */
    public boolean isSuccess() {
        if (errorCode != 0) {
            return false;
        }
        if (result == null) {
            return false;
        }
        if (result.top_subcates == null || result.top_subcates.size() < 1) {
            return false;
        }
        if (result.more_items == null || result.more_items.size() < 1) {
            return false;
        }
        return true;
    }

    /**
     * more_items and icon_subcates hold raw SongItemsBean cards that callers convert with
     * VideoCateDataBean.convertCMSCardData, while top_subcates already holds VideoCateDataBean
     * entries.
     */
    public static class ResultBean {
        private List<SongItemsBean> more_items;
        private List<SongItemsBean> icon_subcates;
        private List<VideoCateDataBean> top_subcates;

        public List<SongItemsBean> getMore_items() {
            return more_items;
        }

        public void setMore_items(List<SongItemsBean> more_items) {
            this.more_items = more_items;
        }

        public List<SongItemsBean> getIcon_subcates() {
            return icon_subcates;
        }

        public void setIcon_subcates(List<SongItemsBean> icon_subcates) {
            this.icon_subcates = icon_subcates;
        }

        public List<VideoCateDataBean> getTop_subcates() {
            return top_subcates;
        }

        public void setTop_subcates(List<VideoCateDataBean> top_subcates) {
            this.top_subcates = top_subcates;
        }

    }
}
