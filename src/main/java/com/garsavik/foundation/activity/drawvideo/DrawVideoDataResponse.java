/*
 * Holds one decoded page of the vertical-video feed: an error code and message, and a ResultBean
 * that carries the page count and the list of ItemsBean. Callers check isSuccess before they read
 * result.items. All three classes implement Serializable, so a whole response or a single item can
 * go into an Intent or a Bundle as a Serializable extra.
 */
package com.garsavik.foundation.activity.drawvideo;

import java.io.Serializable;
import java.util.List;

/**
 * Server response of the vertical-video feed (/vd/getVerVideo): one page of items and the number
 * of pages. ItemsBean is also the item of LikeVideoDataResponse, the liked list.
 */
public class DrawVideoDataResponse implements Serializable {

    /**
     * Zero is the only value isSuccess accepts. Any other code makes isSuccess false, whatever
     * result holds.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Stays null when the response carries no result, and isSuccess is then false.
     */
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
     * The callers walk result.items without null checks, so both must be there.
     */
    public boolean isSuccess() {
        // For example, errorCode 0 with result {totalPages 3, items []} passes as a success with
        // an empty page. errorCode 0 with items absent fails, and so does errorCode 5 with a full
        // list.
        return errorCode == 0 && result != null && result.items != null;
    }

    public static class ResultBean implements Serializable {
        /**
         * The page count as sent. It stays at the int default of 0 when the response leaves it
         * out, and nothing here checks it against the page that was asked for.
         */
        private int totalPages;
        private List<ItemsBean> items;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }
    }

    /**
     * One vertical video; liked is 1 when the current user (or device) likes it.
     */
    public static class ItemsBean implements Serializable {
        private int vid;
        private int subcateid;
        private String brand;
        private String title;
        private String desc;
        private String image9x16;
        private String url;
        /**
         * A plain count as sent. setLiked does not change it, so the count and the liked flag are
         * updated separately.
         */
        private int likeCount;
        /**
         * An int flag rather than a boolean. The class comment gives 1 as liked, and the field
         * holds the default 0 when the response leaves it out.
         */
        private int liked;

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

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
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

        public String getImage9x16() {
            return image9x16;
        }

        public void setImage9x16(String image9x16) {
            this.image9x16 = image9x16;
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

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }
    }
}
