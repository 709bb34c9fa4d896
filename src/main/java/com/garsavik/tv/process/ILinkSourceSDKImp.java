/*
 * Routes screen-casting calls to one of two backends chosen by VConstants.Link_type. For BLH_LINK
 * it drives ClingManager, DeviceManager and ControlManager directly, and for LB_LINK it forwards
 * to LelinkSourceSDKManager. One process-wide instance holds a single ILinkListener that receives
 * results and errors. startBrowse must run before events can be received, because it registers the
 * instance on the default EventBus; device, history and service-parse events then arrive on the
 * main thread and are passed to the listener. For BLH_LINK playback, the cast state kept in
 * ControlManager decides whether a new cast may start, and the shared controlCallback updates that
 * state.
 */
package com.garsavik.tv.process;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.process.LelinkSourceSDKImp;
import com.garsavik.tv.LinkError;
import com.garsavik.tv.VConstants;
import com.garsavik.tv.callback.ControlCallback;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.event.DeviceEvent;
import com.garsavik.tv.event.HistoryDeviceEvent;
import com.garsavik.tv.event.LeLinkServiceParseEvent;
import com.garsavik.tv.lelink.LelinkSourceSDKManager;
import com.garsavik.tv.link.ILinkSourceSDK;
import com.garsavik.tv.link.LinkType;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;
import com.garsavik.tv.listener.ILinkListener;
import com.garsavik.tv.manager.ClingManager;
import com.garsavik.tv.manager.ControlManager;
import com.garsavik.tv.manager.DeviceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ILinkSourceSDKImp implements ILinkSourceSDK {

    private static final String TAG = "ILinkSourceSDKImp";
    private static ILinkSourceSDKImp sInstance;

    /**
     * Creates the single instance on first use. LinkSourceLoader reaches this method by reflection
     * through its exact name, so renaming it breaks loading.
     */
    public static synchronized ILinkSourceSDKImp getInstance() {
        synchronized (LelinkSourceSDKImp.class) {
            if (sInstance == null) {
                sInstance = new ILinkSourceSDKImp();
            }
        }
        return sInstance;
    }

    @Override
    public void startBrowse() {
        // EventBus throws if the same subscriber registers twice, so repeated startBrowse calls
        // must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            ClingManager.getInstance().startClingService();
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.startBrowse();
            LelinkSourceSDKManager.startBrowseHistory();
        }
    }

    @Override
    public void stopBrowse() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            ClingManager.getInstance().destroy();
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.stopBrowse();
        }
    }

    @Override
    public void addPinCodeToLelinkServiceInfo(String pinCode, ILelinkServiceInfoParseListener
            iLelinkServiceInfoParseListener) {
        LelinkSourceSDKManager.addPinCodeToLelinkServiceInfo(pinCode, iLelinkServiceInfoParseListener);
    }

    @Override
    public void addQRCodeToLelinkServiceInfo(String url, ILelinkServiceInfoParseListener
            iLelinkServiceInfoParseListener) {
        LelinkSourceSDKManager.addQRCodeToLelinkServiceInfo(url, iLelinkServiceInfoParseListener);
    }

    @Override
    public void stopConnect() {
    }

    @Override
    public void startConnect(ClingDevice device) {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            ClingDevice clingDevice = DeviceManager.getInstance().getCurrClingDevice();
            // For BLH_LINK, connecting only records the device as current. The open control
            // session is torn down only when a different device, compared by UUID, replaces the
            // current one; reconnecting the same device keeps it.
            if (clingDevice != null && !clingDevice.getUUID().equals(device.getUUID())) {
                ControlManager.getInstance().destroy();
            }
            DeviceManager.getInstance().setCurrClingDevice(device);

        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.startConnect(device.getLelinkServiceInfo());
        }

    }

    @Override
    public void startPlay(LinkPlayerInfo linkPlayerInfo) {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            startPlayCast(linkPlayerInfo);
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.startPlay(linkPlayerInfo);
        }
    }

    @Override
    public void startPlayList(DramaInfoBean[] dramaInfoBeans, String s) {
        // Only LB_LINK supports playlists; under BLH_LINK this call does nothing and reports
        // nothing.
        if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.startPlayList(dramaInfoBeans, s);
        }
    }

    @Override
    public void stopPlay() {

        if (VConstants.Link_type == LinkType.BLH_LINK) {
            ControlManager.getInstance().unInitScreenCastCallback();
            // If stopping succeeds, the state becomes STOPED so a later startPlay is accepted. If
            // it fails, the state is left unchanged and only the error goes to the listener.
            ControlManager.getInstance().stopCast(new ControlCallback() {
                @Override
                public void onSuccess() {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                }

                @Override
                public void onError(int cod, String msg) {
                    if (iLinkListener != null) {
                        iLinkListener.onError(LinkError.ERROR_TYPE.PLAY_ERROR, cod, msg);
                    }
                }
            });
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            LelinkSourceSDKManager.stopPlay();
        }
    }

    /**
     * There is only one listener; setLinkListener replaces it. It may be null, so every use checks
     * it first.
     */
    private ILinkListener iLinkListener;
    private boolean isPlaying = false;

    @Override
    public void setLinkListener(ILinkListener iLinkListener) {
        this.iLinkListener = iLinkListener;
    }

    public ILinkListener getiLinkListener() {
        return iLinkListener;
    }


    /**
     * Whether a new cast starts depends on the current state. STOPED or PLAYING starts a new cast,
     * TRANSITIONING reports PLAY_ERROR, and any other state is ignored. For example, two quick
     * startPlay calls: the first sets TRANSITIONING, so the second gets the error until
     * controlCallback fires.
     */
    private void startPlayCast(LinkPlayerInfo linkPlayerInfo) {
        if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED
                || ControlManager.getInstance().getState() == ControlManager.CastState.PLAYING) {
            //控制页面处于停止或投屏状态时，重新投屏
            newPlayCast(linkPlayerInfo);
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.TRANSITIONING) {
            //控制页面正在连接投影时
            if (iLinkListener != null) {
                iLinkListener.onError(LinkError.ERROR_TYPE.PLAY_ERROR, LinkError
                        .PLAY_ERROR, "正在连接设备，稍后操作");
            }
        }
    }

    private void newPlayCast(LinkPlayerInfo linkPlayerInfo) {
        // The state is set to TRANSITIONING before the request is sent, so overlapping startPlay
        // calls are rejected while this cast is pending.
        ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
        ClingManager clingManager = ClingManager.getInstance();
        clingManager.setLinkPlayerInfo(linkPlayerInfo);
        ControlManager.getInstance().newPlayCast(linkPlayerInfo, controlCallback);
    }

    /**
     * One callback is shared by every new cast. Success moves the state to PLAYING and installs
     * the screen-cast callback. Error moves it back to STOPED so the caller can retry.
     */
    private final ControlCallback controlCallback = new ControlCallback() {
        @Override
        public void onSuccess() {
            ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
            ControlManager.getInstance().initScreenCastCallback();
        }

        @Override
        public void onError(int code, String msg) {
            ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
            if (iLinkListener != null) {
                iLinkListener.onError(LinkError.ERROR_TYPE.PLAY_ERROR, code,
                        msg);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DeviceEvent event) {
        // The event carries no data that is used here; the full device list is read again from
        // DeviceManager each time and handed over whole.
        List<ClingDevice> lelinkServiceInfoList = DeviceManager.getInstance().getClingDeviceList();
        if (iLinkListener != null) {
            iLinkListener.browseSuccess(lelinkServiceInfoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEvent(HistoryDeviceEvent event) {
        List<ClingDevice> oldClingDeviceList = DeviceManager.getInstance()
                .getHistoryDeviceList();
        if (iLinkListener != null) {
            iLinkListener.getHistoryDeviceSuccess
                    (oldClingDeviceList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkServiceEvent(LeLinkServiceParseEvent event) {
        if (iLinkListener != null) {
            // The parsed service info is wrapped in a new ClingDevice, built only when a listener
            // is present.
            ClingDevice clingDevice = new ClingDevice(event.info);
            iLinkListener.linkServiceInfoSuccess(clingDevice);
        }
    }
}
