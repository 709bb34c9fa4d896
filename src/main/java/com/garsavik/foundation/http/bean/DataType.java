package com.garsavik.foundation.http.bean;

/***
 * description 数据类型
 *
 */
public enum DataType {
    //视频
    VIDEO,
    //视频分类数据
    VIDEO_CATE,
    SSP,
    //自定义view
    CUSTOM_VIEW
}
