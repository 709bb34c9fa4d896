package com.garsavik.record;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 一条记录：分类 + keyId，模型以 JSON 保存
 */
@Entity
public class RecordEntity {

    @Id(autoincrement = true)
    private Long id;

    private int category;

    private String keyId;

    private String modelJson;

    public RecordEntity(int category, String keyId, Object model) {
        this.category = category;
        this.keyId = keyId;
        this.modelJson = JSON.toJSONString(model);
    }

    @Generated(hash = 1056548712)
    public RecordEntity(Long id, int category, String keyId, String modelJson) {
        this.id = id;
        this.category = category;
        this.keyId = keyId;
        this.modelJson = modelJson;
    }

    @Generated(hash = 867663846)
    public RecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getModelJson() {
        return this.modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }
}
