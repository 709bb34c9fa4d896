/*
 * Holds a parsed server response: an error code, a message, and a ResultBean with three lists of
 * CMS cards. isSuccess decides whether the data can be used. The three lists share SongItemsBean
 * as their element type.
 */
package com.garsavik.foundation.http.bean.song;

import java.io.Serializable;
import java.util.List;

/**
 * Server response of the songs and cartoon home pages: three lists of CMS cards.
 */
public class SongDataBean implements Serializable {

    private int errorCode;
    private String errorMessage;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Like the page beans built from it, success needs errorCode 0 and non-empty top and more
     * lists; icon_items may be null or empty.
     */
    public boolean isSuccess() {
        // The checks run in order: error code, then a missing result, then the two required lists.
        // Each failure returns false straight away.
        if (errorCode != 0) return false;
        if (result == null) return false;
        // With errorCode 0, three top_items and an empty more_items list, the result is false at
        // the next check.
        if (result.top_items == null || result.top_items.size() < 1) return false;
        if (result.more_items == null || result.more_items.size() < 1) return false;
        return true;
    }

    /**
     * The field names keep their underscores to match the response's keys, so renaming a field or
     * its accessors changes which key it is read from.
     */
    public static class ResultBean implements Serializable {
        private List<SongItemsBean> top_items;
        /**
         * isSuccess never checks icon_items, so readers must handle null or an empty list here.
         */
        private List<SongItemsBean> icon_items;
        private List<SongItemsBean> more_items;

        public List<SongItemsBean> getTop_items() {
            return top_items;
        }

        public void setTop_items(List<SongItemsBean> top_items) {
            this.top_items = top_items;
        }

        public List<SongItemsBean> getIcon_items() {
            return icon_items;
        }

        public void setIcon_items(List<SongItemsBean> icon_items) {
            this.icon_items = icon_items;
        }

        public List<SongItemsBean> getMore_items() {
            return more_items;
        }

        public void setMore_items(List<SongItemsBean> more_items) {
            this.more_items = more_items;
        }
    }
}
