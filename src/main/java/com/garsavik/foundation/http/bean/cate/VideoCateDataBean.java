/*
 * Describes one video category or card entry with its display fields, cover images and nested
 * video items. The static convertCMSCardData turns SongItemsBean cards into instances by taking
 * each card's data object, or a new one, and copying the card's action and view fields onto it.
 * getTitle falls back to subcatename2 and writes that value back. equals and hashCode cover the
 * same fixed subset of fields, and both must be kept in step when fields change.
 */
package com.garsavik.foundation.http.bean.cate;

import android.text.TextUtils;

import com.garsavik.foundation.http.bean.song.SongItemsBean;
import com.garsavik.foundation.http.bean.video.VideoDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCateDataBean implements Serializable {

    /**
     * Java serialization checks this value when reading an object back, so changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2468545440960729678L;

    /**
     * These five are the fields convertCMSCardData overwrites from each card. None of them takes
     * part in equals or hashCode, and neither do contentId, vid, url, subcatename2 or image.
     */
    private String actionType;
    private String viewParams;
    private String actionValue;
    private int contentId;
    private int vid;
    private String viewType;
    private String contentType;
    private String title;
    private String url;

    /**
     * The fields from bannercover through countrycode, plus subcateid and title, make up the
     * identity compared by equals and mixed into hashCode. subcatename2 is excluded.
     */
    private String bannercover;
    private String brandcover;
    private String image21;
    private int channelid;
    private String lastpdate;
    /**
     * equals compares this with List.equals, so two beans match only if their items lists hold
     * equal elements in the same order.
     */
    private List<VideoDataBean> items;
    private List<Object> tags;
    private int game;
    private int catetype;
    private int count;
    private String subcatename;
    private int publish;
    private int hot;
    private String icon;
    private String largecover;
    private int cacheexpire;
    private String countrycode;
    private String subcatename2;
    private int subcateid;


    /**
     * 封装卡片数据
     */
    public static List<VideoCateDataBean> convertCMSCardData(List<SongItemsBean> cardsBeans) {
        // A null input gives an empty list rather than null, so callers can iterate without
        // checks. Each element of a non-null input must itself be non-null, or card.getData()
        // throws a NullPointerException.
        List<VideoCateDataBean> list = new ArrayList<>();
        if (cardsBeans == null) {
            return list;
        }
        for (SongItemsBean card : cardsBeans) {
            // A card without a data object still yields an entry, built empty and carrying only
            // the copied card fields.
            VideoCateDataBean data = card.getData();
            if (data == null) {
                data = new VideoCateDataBean();
            }
            // These five setters run unconditionally, so a null field on the card replaces any
            // value the data object already had.
            data.setActionType(card.getActionType());
            data.setContentType(card.getContentType());
            data.setViewParams(card.getViewParams());
            data.setViewType(card.getViewType());
            data.setActionValue(card.getActionValue());

            String title = card.getTitle();
            // Unlike the fields above, an empty or null card title keeps the data object's own
            // title: a card title "" and a data title "Cats" gives "Cats".
            if(!TextUtils.isEmpty(title)) {
                data.setTitle(title);
            }

            list.add(data);
        }
        return list;
    }

    public String getSubcatename2() {
        return subcatename2;
    }

    public void setSubcatename2(String subcatename2) {
        this.subcatename2 = subcatename2;
    }

    public int getSubcateid() {
        return subcateid;
    }

    public void setSubcateid(int subcateid) {
        this.subcateid = subcateid;
    }


    public String getSubcatename() {
        return subcatename;
    }

    public void setSubcatename(String subcatename) {
        this.subcatename = subcatename;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLargecover() {
        return largecover;
    }

    public void setLargecover(String largecover) {
        this.largecover = largecover;
    }

    public String getBannercover() {
        return bannercover;
    }

    public void setBannercover(String bannercover) {
        this.bannercover = bannercover;
    }

    public String getBrandcover() {
        return brandcover;
    }

    public void setBrandcover(String brandcover) {
        this.brandcover = brandcover;
    }

    public String getImage21() {
        return image21;
    }

    public void setImage21(String image21) {
        this.image21 = image21;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public int getCatetype() {
        return catetype;
    }

    public void setCatetype(int catetype) {
        this.catetype = catetype;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCacheexpire() {
        return cacheexpire;
    }

    public void setCacheexpire(int cacheexpire) {
        this.cacheexpire = cacheexpire;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getLastpdate() {
        return lastpdate;
    }

    public void setLastpdate(String lastpdate) {
        this.lastpdate = lastpdate;
    }

    public List<VideoDataBean> getItems() {
        return items;
    }

    public void setItems(List<VideoDataBean> items) {
        this.items = items;
    }

    public List<Object> getTags() {
        return tags;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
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

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getViewParams() {
        return viewParams;
    }

    public void setViewParams(String viewParams) {
        this.viewParams = viewParams;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        // Writes the fallback into the field, so the first call on a bean with an empty title
        // changes its state: title "" with subcatename2 "Cats" returns "Cats" and stores it.
        // equals and hashCode read the field directly, so their results for that bean can differ
        // before and after this call.
        if(TextUtils.isEmpty(title)) {
            title = subcatename2;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only getImage and setImage read and write this field, and it is not part of equals or
     * hashCode.
     */
    private String image;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain VideoCateDataBean.
        if (o == null || getClass() != o.getClass()) return false;

        VideoCateDataBean that = (VideoCateDataBean) o;

        // Primitive fields are compared first, then each object field with a null-safe check in
        // which two nulls count as equal.
        if (subcateid != that.subcateid) return false;
        if (publish != that.publish) return false;
        if (game != that.game) return false;
        if (catetype != that.catetype) return false;
        if (hot != that.hot) return false;
        if (count != that.count) return false;
        if (cacheexpire != that.cacheexpire) return false;
        if (channelid != that.channelid) return false;
        if (subcatename != null ? !subcatename.equals(that.subcatename) : that.subcatename != null) return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        if (largecover != null ? !largecover.equals(that.largecover) : that.largecover != null) return false;
        if (bannercover != null ? !bannercover.equals(that.bannercover) : that.bannercover != null) return false;
        if (brandcover != null ? !brandcover.equals(that.brandcover) : that.brandcover != null) return false;
        if (image21 != null ? !image21.equals(that.image21) : that.image21 != null) return false;
        if (countrycode != null ? !countrycode.equals(that.countrycode) : that.countrycode != null) return false;
        if (lastpdate != null ? !lastpdate.equals(that.lastpdate) : that.lastpdate != null) return false;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        if (tags != null ? !tags.equals(that.tags) : that.tags != null) return false;
        return title != null ? title.equals(that.title) : that.title == null;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares; each step multiplies by 31 and adds the
        // field's hash, or 0 for null, and overflow wraps as Java int arithmetic does. With
        // subcateid 3 and every other field zero or null, the result is 3 multiplied by 31
        // eighteen times.
        int result = subcateid;
        result = 31 * result + (subcatename != null ? subcatename.hashCode() : 0);
        result = 31 * result + publish;
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (largecover != null ? largecover.hashCode() : 0);
        result = 31 * result + (bannercover != null ? bannercover.hashCode() : 0);
        result = 31 * result + (brandcover != null ? brandcover.hashCode() : 0);
        result = 31 * result + (image21 != null ? image21.hashCode() : 0);
        result = 31 * result + game;
        result = 31 * result + catetype;
        result = 31 * result + hot;
        result = 31 * result + count;
        result = 31 * result + cacheexpire;
        result = 31 * result + (countrycode != null ? countrycode.hashCode() : 0);
        result = 31 * result + channelid;
        result = 31 * result + (lastpdate != null ? lastpdate.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * Returns the same constant as the static field; serialization reads the field itself, not
     * this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
