/*
 * Serializable holder for one video's details, with getters and setters, two image-URL helpers,
 * and value equality over every field. getImage16X9 and getImage4x3 rewrite the stored image URL.
 * Each keeps the part before the first "@" and appends its own fixed suffix.
 */
package com.garsavik.foundation.http.bean.video;

import java.io.Serializable;

/**
 * 视频详情数据解析
 */
public class VideoDataBean implements Serializable {
    /**
     * Set explicitly, so deserialization checks this value rather than one computed from the
     * class's current shape.
     */
    private static final long serialVersionUID = -9019420630531193602L;
    private String title;
    private String desc;
    private String pdate;
    private String url;
    private String qipuid;
    private int vid;
    private int publish;
    private String ykidstr;
    private int viewcount;
    private int ykid;
    private String image;
    private int tid;
    private int commentCount;
    private int channelid;
    private String brand;
    private int src;
    private int subcateid;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public String getQipuid() {
        return qipuid;
    }

    public void setQipuid(String qipuid) {
        this.qipuid = qipuid;
    }

    public int getYkid() {
        return ykid;
    }

    public void setYkid(int ykid) {
        this.ykid = ykid;
    }

    public String getYkidstr() {
        return ykidstr;
    }

    public void setYkidstr(String ykidstr) {
        this.ykidstr = ykidstr;
    }

    public String getImage() {
        return image;
    }

    /**
     * image must be non-null, since split is called on it directly. Everything from the first "@"
     * on is discarded. For example, "a.jpg@w_100" becomes "a.jpg@w_600,f_png", and a plain "a.jpg"
     * gets the same suffix.
     */
    public String getImage16X9() {
        String[] images = image.split("@");
        // split drops trailing empty strings, so an image made only of "@" characters gives an
        // empty array, and the unchanged image is returned.
        if (images.length >= 1) {
            return images[0] + "@w_600,f_png";//改变得到的图片格式
        }
        return image;
    }

    /**
     * Uses the same splitting and the same null and "@"-only cases as getImage16X9, with a longer
     * fixed suffix. The suffix is appended as written, including its already URL-encoded %7C.
     */
    public String getImage4x3() {
        String[] images = image.split("@");
        if (images.length >= 1) {
            return images[0] + "@c_1,x_120,y_0,w_790,h_540%7Cs_0,w_300,Q_90,cond_ge";//改变得到的图片格式
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getSubcateid() {
        return subcateid;
    }

    public void setSubcateid(int subcateid) {
        this.subcateid = subcateid;
    }

    /**
     * Compares all seventeen fields; two null strings count as equal. Because of the getClass
     * check, a subclass instance is never equal to a plain VideoDataBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoDataBean that = (VideoDataBean) o;

        if (vid != that.vid) return false;
        if (publish != that.publish) return false;
        if (viewcount != that.viewcount) return false;
        if (ykid != that.ykid) return false;
        if (tid != that.tid) return false;
        if (commentCount != that.commentCount) return false;
        if (channelid != that.channelid) return false;
        if (src != that.src) return false;
        if (subcateid != that.subcateid) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (pdate != null ? !pdate.equals(that.pdate) : that.pdate != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (qipuid != null ? !qipuid.equals(that.qipuid) : that.qipuid != null) return false;
        if (ykidstr != null ? !ykidstr.equals(that.ykidstr) : that.ykidstr != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        return brand != null ? brand.equals(that.brand) : that.brand == null;

    }

    /**
     * Combines the same seventeen fields as equals with the multiply-by-31 scheme, so equal
     * objects always hash equally. Null strings contribute 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = vid;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + publish;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (pdate != null ? pdate.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + viewcount;
        result = 31 * result + (qipuid != null ? qipuid.hashCode() : 0);
        result = 31 * result + ykid;
        result = 31 * result + (ykidstr != null ? ykidstr.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + tid;
        result = 31 * result + commentCount;
        result = 31 * result + channelid;
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + src;
        result = 31 * result + subcateid;
        return result;
    }
}
