package com.garsavik.favorite;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 收藏：videoId 为主键，模型以 JSON 保存
 */
@Entity
public class FavoriteEntity {

    @Id
    private String videoId;

    private String modelJson;

    public FavoriteEntity(String videoId, Object model) {
        this.videoId = videoId;
        this.modelJson = JSON.toJSONString(model);
    }

    @Generated(hash = 1631481171)
    public FavoriteEntity(String videoId, String modelJson) {
        this.videoId = videoId;
        this.modelJson = modelJson;
    }

    @Generated(hash = 1184291067)
    public FavoriteEntity() {
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getModelJson() {
        return this.modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }
}
