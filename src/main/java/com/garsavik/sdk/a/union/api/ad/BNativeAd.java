/*
 * Contract for one loaded native ad. It combines the base ad type and the bidding interface, which
 * adds an eCPM price and a loss report, with text, image, action, material and source accessors.
 * Video material is attached to a media view through bindMedia, using a playback config and a
 * listener, and is then controlled by pauseVideo, resumeVideo and destroy.
 */
package com.garsavik.sdk.a.union.api.ad;

import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.core.ad.BAd;

import java.util.List;

public interface BNativeAd extends BAd, BBiddng {


    String getTitle();

    String getDesc();

    String getAdLogo();

    /**
     * @return  deeplink,http url,app
     */
    @ActionType
    int getActionType();


    String getDownloadAppName();

    String getAdId();

    /**
     * 获取广告图片
     * @return image
     */
    List<BImage> getImageList();

    @MaterialType
    int getMaterialType();

    /**
     * Returns one image, where getImageList returns the full list.
     */
    BImage filterOneImage();


    @AdSource
    String getAdSource();

    /**
     * 绑定媒体
     *
     * @param mMediaView          media view
     * @param bVideoConfig        视频配置（是否自动播放、是否循环播放）
     * @param bUnionVideoListener 视频回调
     */
    void bindMedia(final BMediaView mMediaView,
                   final BVideoConfig bVideoConfig,
                   final BUnionVideoListener bUnionVideoListener);


    int getVideoHeight();

    int getVideoWidth();




    void pauseVideo();

    void resumeVideo();

    void destroy();
}
