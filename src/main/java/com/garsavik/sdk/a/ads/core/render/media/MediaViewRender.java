package com.garsavik.sdk.a.ads.core.render.media;

import com.garsavik.sdk.a.ads.core.render.BaseViewRender;

/**
 * Mode codes; SimpleMediaViewRender starts at IMAGE_MODE_UNKNOWN and sets the others while
 * rendering.
 */
public interface MediaViewRender extends BaseViewRender<MediaViewRender> {
    /**
     * 未知 图片样式
     */
    int IMAGE_MODE_UNKNOWN = 0;
    /**
     * 单图 图片样式
     */
    int IMAGE_MODE_SINGLE_IMAGE = 1;
    /**
     * 三图 图片样式
     */
    int IMAGE_MODE_GROUP_IMAGE = 2;
    /**
     * 视频 模式
     */
    int IMAGE_MODE_VIDEO = 3;

    /**
     * 是否为视频模式
     */
    boolean isVideo();
}
