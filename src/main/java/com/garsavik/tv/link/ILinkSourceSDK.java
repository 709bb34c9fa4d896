package com.garsavik.tv.link;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;
import com.garsavik.tv.listener.ILinkListener;

/**
 * Casting operations over a third-party library; every method returns void, so results and
 * failures reach the caller only through the listener given to setLinkListener.
 */
public interface ILinkSourceSDK {
    void startBrowse();

    void stopBrowse();
    
    /**
     * Takes a ClingDevice, the same type that ILinkListener uses to report browsed, history and
     * resolved devices.
     */
    void startConnect(ClingDevice device);

    void stopConnect();

    void setLinkListener(ILinkListener listener);

    /**
     * 添加pinCode
     * @param pinCode pin码
     * @param listener 监听
     */
    void addPinCodeToLelinkServiceInfo(String pinCode,ILelinkServiceInfoParseListener listener);

    /**
     * 添加二维码
     * @param qrCode 二维码内容
     * @param listener 监听
     */
    void addQRCodeToLelinkServiceInfo(String qrCode,ILelinkServiceInfoParseListener listener);

    /**
     * 单集投屏
     * @param playerInfo 视频投屏所需的相关参数
     */
    void startPlay(LinkPlayerInfo playerInfo);

    /**
     * 连续剧(多集)投屏
     * @param  playerInfoArray 用于表示一个剧投屏所包含的数据集合
     * @param category 影片分类
     */
    void startPlayList(DramaInfoBean[] playerInfoArray, String category);

    /**
     * 停止投屏
     */
    void stopPlay();
}
