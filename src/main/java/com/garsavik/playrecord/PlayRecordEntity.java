package com.garsavik.playrecord;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 播放记录：videoId 为主键，模型以 JSON 保存
 */
@Entity
public class PlayRecordEntity {

    @Id
    private String videoId;

    private String modelJson;

    public PlayRecordEntity(String videoId, Object model) {
        this.videoId = videoId;
        this.modelJson = JSON.toJSONString(model);
    }

    @Generated(hash = 1858148480)
    public PlayRecordEntity(String videoId, String modelJson) {
        this.videoId = videoId;
        this.modelJson = modelJson;
    }

    @Generated(hash = 1244467648)
    public PlayRecordEntity() {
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
