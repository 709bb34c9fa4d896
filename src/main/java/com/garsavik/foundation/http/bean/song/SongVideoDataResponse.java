/*
 * Holds a server response: an error code, a message and a result with three item lists of the same
 * type. isSuccess decides whether the data is complete enough to be turned into display lists.
 */
package com.garsavik.foundation.http.bean.song;

import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;

import java.io.Serializable;
import java.util.List;

public class SongVideoDataResponse implements Serializable {

    private int errorCode;
    private String errorMessage;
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
     * The response is usable only when errorCode is 0 and both videos and subcates2 hold at least
     * one item. subcates is not checked, so it may still be null or empty when this returns true.
     */
    public boolean isSuccess() {
        if (this.errorCode != 0) return false;
        if (this.result == null) return false;
        if (this.result.videos == null || this.result.videos.size() < 1) return false;
        if (this.result.subcates2 == null || this.result.subcates2.size() < 1) return false;
        return true;
    }

    /**
     * Three lists of one item type. The song screen builds its focus row from videos, its quick
     * row from subcates and its main list from subcates2.
     */
    public static class ResultBean {
        private List<VideoCateDataBean> subcates;
        private List<VideoCateDataBean> subcates2;
        private List<VideoCateDataBean> videos;

        public List<VideoCateDataBean> getSubcates() {
            return subcates;
        }

        public void setSubcates(List<VideoCateDataBean> subcates) {
            this.subcates = subcates;
        }

        public List<VideoCateDataBean> getSubcates2() {
            return subcates2;
        }

        public void setSubcates2(List<VideoCateDataBean> subcates2) {
            this.subcates2 = subcates2;
        }

        public List<VideoCateDataBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoCateDataBean> videos) {
            this.videos = videos;
        }
    }

}
