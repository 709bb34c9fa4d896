/*
 * Forwards casting commands to one ILinkSourceSDK implementation chosen by LinkSourceLoader,
 * behind a lazily created singleton. getInstance must be called first, since it both creates the
 * wrapper and loads the implementation into a static field that every instance method reads. Each
 * public method delegates only when that implementation is non-null and otherwise does nothing,
 * returning no status either way. The operations cover listener registration, browsing, device
 * lookup by pin code or QR code, connecting to a ClingDevice, and starting or stopping playback of
 * a single item or a drama list.
 */
package com.garsavik.tv;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.process.LelinkSourceSDKImp;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.link.ILinkSourceSDK;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;
import com.garsavik.tv.listener.ILinkListener;
import com.garsavik.tv.proxy.LinkSourceLoader;

public class LinkSourceSDK {

    private static LinkSourceSDK linkSourceSDK;
    private static ILinkSourceSDK iLinkSourceSDK;

    public static LinkSourceSDK getInstance() {
        // Locks on the implementation class object rather than this class, so under concurrent
        // first calls the wrapper is created and the implementation loaded exactly once.
        synchronized (LelinkSourceSDKImp.class) {
            if (linkSourceSDK == null) {
                linkSourceSDK = new LinkSourceSDK();
                // Loaded only alongside the first instance; if the loader returns null it is never
                // retried, so every method below stays a no-op for the life of the process.
                iLinkSourceSDK = LinkSourceLoader.loadSourceSDKImpl();
            }
            return linkSourceSDK;
        }
    }

    /**
     * 设置LinkListener
     *
     * @param linkListener
     */
    public void setLinkListener(ILinkListener linkListener) {
        // A missing implementation gives the caller no signal here; the listener is simply not
        // registered.
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.setLinkListener(linkListener);
        }
    }

    /**
     * 开始搜索
     */
    public void startBrowse() {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.startBrowse();
        }
    }

    /**
     * 停止搜索
     */
    public void stopBrowse() {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.stopBrowse();
        }
    }

    /**
     * 添加取码码连接
     *
     * @param pinCode                   PinCode码
     * @param lelinkServiceInfoListener 返回listener
     */
    public void addPinCodeToLelink(String pinCode, ILelinkServiceInfoParseListener lelinkServiceInfoListener) {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.addPinCodeToLelinkServiceInfo(pinCode, lelinkServiceInfoListener);
        }
    }

    /**
     * 添加二维码连接
     *
     * @param resultIdPldTv             二维码
     * @param lelinkServiceInfoListener 返回listener
     */
    public void addQRCodeToLelink(String resultIdPldTv, ILelinkServiceInfoParseListener lelinkServiceInfoListener) {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.addQRCodeToLelinkServiceInfo(resultIdPldTv, lelinkServiceInfoListener);
        }
    }

    /**
     * 开始连接
     *
     * @param lelinkServiceInfo
     */
    public void startConnect(ClingDevice lelinkServiceInfo) {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.startConnect(lelinkServiceInfo);
        }
    }

    private void stopConnect() {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.stopConnect();
        }
    }

    /**
     * 开始投屏
     *
     * @param linkPlayerInfo
     */
    public void startPlay(LinkPlayerInfo linkPlayerInfo) {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.startPlay(linkPlayerInfo);
        }

    }

    /**
     * 投屏剧集列表
     *
     * @param dramaInfoBeans
     */
    public void startPlayList(DramaInfoBean[] dramaInfoBeans, String sourceType) {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.startPlayList(dramaInfoBeans, sourceType);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (iLinkSourceSDK != null) {
            iLinkSourceSDK.stopPlay();
        }
    }

}
