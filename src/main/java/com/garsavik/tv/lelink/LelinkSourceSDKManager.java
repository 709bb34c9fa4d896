/*
 * Wraps the Lelink casting SDK in static calls for binding, finding devices, looking up history,
 * connecting, pushing media and stopping, and turns the SDK's callbacks into app-level results.
 * Browse, history and pin/QR parse callbacks build ClingDevice lists, hand them to DeviceManager
 * and post an EventBus event so subscribers can refresh. Connect and playback callbacks are
 * forwarded to the listener held by ILinkSourceSDKImp: success, completion and stop are posted to
 * the main thread, while errors are mapped to messages and reported directly. The device list and
 * the last connected service are static state shared by all of these paths, and each start method
 * registers its SDK listener before it issues the request that listener belongs to.
 */
package com.garsavik.tv.lelink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.IHistoryDeviceListener;
import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.garsavik.tv.LinkError;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.event.DeviceEvent;
import com.garsavik.tv.event.HistoryDeviceEvent;
import com.garsavik.tv.event.LeLinkServiceParseEvent;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;
import com.garsavik.tv.manager.DeviceManager;
import com.garsavik.tv.process.ILinkSourceSDKImp;
import com.garsavik.tv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has only static members, so every caller shares the same device lists, connected service and
 * main-thread handler.
 */
public class LelinkSourceSDKManager {
    private static final String TAG = "LelinkManager";
    /**
     * Holds the devices from the latest successful browse plus any added by pin or QR parsing. It
     * is null until one of those callbacks succeeds, and each successful browse replaces it
     * entirely.
     */
    private static List<ClingDevice> clingDeviceList;
    /**
     * Holds the online devices from the last successful history query and is rebuilt on every such
     * result.
     */
    private static List<ClingDevice> clingHistoryDeviceList;
    /**
     * Set on each successful connect and read by disConnect(false) to spare the casting device;
     * nothing in this class clears it.
     */
    private static LelinkServiceInfo connectServiceInfo;
    /**
     * Bound to the main looper, so connect success, completion and stop reach the app listener on
     * the UI thread whatever thread the SDK calls back on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With isAll true, disconnects every device in clingDeviceList; with false, skips the one that
     * isContains matches to connectServiceInfo. Devices not in the list are left alone, and a null
     * or empty list does nothing. If connectServiceInfo is null, isContains returns false for each
     * entry, so false acts like true.
     */
    private static void disConnect(boolean isAll) {
        // 断开设备连接
        if (clingDeviceList != null && clingDeviceList.size() > 0) {
            for (int i = 0; i < clingDeviceList.size(); i++) {
                if (isAll) {
                    LelinkSourceSDK.getInstance().disConnect(clingDeviceList.get(i).getLelinkServiceInfo());
                } else {
                    // 判断除当前投屏服务设备以外的设备都断开连接
                    if (!isContains(connectServiceInfo, clingDeviceList.get(i).getLelinkServiceInfo())) {
                        LelinkSourceSDK.getInstance().disConnect(clingDeviceList.get(i).getLelinkServiceInfo());
                    }
                }
            }
        }
    }

    /**
     * 判断两个LelinkServiceInfo数据是否相同
     */
    public static boolean isContains(LelinkServiceInfo info1, LelinkServiceInfo info2) {
        // A null on either side counts as different rather than throwing.
        if (info1 == null || info2 == null) {
            return false;
        }
        boolean isSame = false;
        try {
            // The uid decides only when both uids are present and equal. Two different uids do not
            // end the check; they fall through to the ip-and-name test.
            if (info2.getUid() != null && info1.getUid() != null && TextUtils.equals(info2.getUid(), info1.getUid())
            ) {
                isSame = true;
            } else {
                // Example: uids "a" and "b" with the same ip and name give true. A null uid on one
                // side with matching ip and name also gives true, while equal uids are enough even
                // if the ip differs.
                isSame = TextUtils.equals(info2.getIp(), info1.getIp()) && TextUtils.equals(info2.getName(), info1.getName());
            }
        } catch (Exception e) {
            // Any exception from the getters is treated as a mismatch.
            isSame = false;
        }
        return isSame;
    }

    /**
     * 初始化SDK
     */
    public static void lelinkInit(Context context, String appID, String appKey, boolean debug) {
        // Binding is asynchronous; its result only reaches the log through onBindCallback, and the
        // caller gets no success flag back.
        LelinkSourceSDK.getInstance().bindSdk(context, appID, appKey, new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean success) {
                LogUtils.i("LinkSourceSDK", "init: " + success);
            }
        });
        // Debug mode is set right after the bind is requested, without waiting for the bind
        // callback.
        LelinkSourceSDK.getInstance().setDebugMode(debug);
    }

    /**
     * 搜索设备
     */
    public static void startBrowse() {
        // 注册搜索监听回调
        LelinkSourceSDK.getInstance().setBrowseResultListener(iBrowseListener);
        // 开启搜索
        LelinkSourceSDK.getInstance().startBrowse();
    }

    /**
     * Stops discovery only; the last browse result stays in clingDeviceList and DeviceManager.
     */
    public static void stopBrowse() {
        // 停止搜索
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    /**
     * The history feature is enabled, the source id set and the listener registered before the
     * list is requested; results arrive later in iHistoryDeviceListener.
     */
    public static void startBrowseHistory() {
        // 历史记录
        LelinkSourceSDK.getInstance().enableHistoryDevice(true);
        // The source id is read back from the SDK itself rather than supplied by the caller.
        LelinkSourceSDK.getInstance().
                setSourceID(LelinkSourceSDK.getInstance().getSDKInfos(1));
        LelinkSourceSDK.getInstance().setHistoryDeviceListener(iHistoryDeviceListener);
        // 获取历史设备
        LelinkSourceSDK.getInstance().getHistoryDeviceList(1, 0);
    }

    /**
     * Registers iConnectListener before connecting so this connect's result is caught; the outcome
     * arrives later in onConnect or onDisconnect, not as a return value.
     */
    public static void startConnect(LelinkServiceInfo info) {
        //注册连接监听回调
        LelinkSourceSDK.getInstance().setConnectListener(iConnectListener);
        // 连接接收端
        LelinkSourceSDK.getInstance().connect(info);
    }

    /**
     * Pushes a single URL with the title as the media name. The player listener is registered
     * first so loading, stop, completion and error callbacks for this push reach iPlayerListener.
     */
    public static void startPlay(LinkPlayerInfo linkPlayerInfo) {
        //注册播放监听回调
        LelinkSourceSDK.getInstance().setNewPlayListener(iPlayerListener);
        // 推送地址
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setType(102);

        // linkPlayerInfo must be non-null; its url and title are copied into the SDK objects here.
        lelinkPlayerInfo.setUrl(linkPlayerInfo.getUrl());
        MediaAssetBean bean = new MediaAssetBean();
        bean.setName(linkPlayerInfo.getTitle());
        lelinkPlayerInfo.setMediaAsset(bean);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }

    /**
     * Clears any earlier receiver play list, then pushes dramaInfoBeans under videoName with the
     * same player listener as startPlay.
     */
    public static void startPlayList(DramaInfoBean[] dramaInfoBeans, String videoName) {
        // 清空播放列表
        LelinkSourceSDK.getInstance().clearPlayList();
        LelinkSourceSDK.getInstance().setNewPlayListener(iPlayerListener);
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setType(102);
        lelinkPlayerInfo.setPlayList(dramaInfoBeans, videoName, 0, 0, 0);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }

    /**
     * Disconnects every device in clingDeviceList first, then asks the SDK to stop playback. A
     * connected device that is no longer in the list, for example after a later browse replaced
     * it, is not disconnected here.
     */
    public static void stopPlay() {
        // 断开所有设备后停止播放
        disConnect(true);
        LelinkSourceSDK.getInstance().stopPlay();
    }

    //下面是投屏消息回调
    private static final IBrowseListener iBrowseListener = new IBrowseListener() {
        /**
         * SDK搜索回调
         * @param resultCode 1 成功，其他失败
         * @param list 搜素结果
         */
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {

            // resultCode 1 is success; any other code is reported to the app listener as
            // BROWSE_ERROR with that code. A success with a null list does nothing.
            if (resultCode == 1) {
                if (list != null) {
                    // A fresh list each time means a successful browse drops devices added earlier
                    // by pin or QR parsing.
                    clingDeviceList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ClingDevice taskEntity = new ClingDevice(list.get(i));
                        clingDeviceList.add(taskEntity);
                    }
                    // DeviceManager gets the new list before DeviceEvent is posted, so a
                    // subscriber that reads DeviceManager while handling the event sees this
                    // result.
                    DeviceManager.getInstance().setClingDeviceList(clingDeviceList);
                    //                    发布扫描事件
                    EventBus.getDefault().post(new DeviceEvent());
                }
            } else {
                // Browse errors go to the listener on the callback thread, not through handler.
                if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                    ILinkSourceSDKImp.getInstance().getiLinkListener().onError(LinkError.ERROR_TYPE.BROWSE_ERROR,
                            resultCode, "搜索失败");
                }
            }
        }
    };

    /**
     * 连接回调
     */
    private static final IConnectListener iConnectListener = new IConnectListener() {
        /**
         * 连接成功
         */
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            // A connect with an empty name comes from a pin-code device; it is recorded and
            // reported like any other.
            if (TextUtils.isEmpty(lelinkServiceInfo.getName())) {
                LogUtils.i(TAG, "onConnect: pin code device");
            }
            // Recorded before the listener is notified; later disConnect(false) uses it to keep
            // this device connected.
            connectServiceInfo = lelinkServiceInfo;
            if (handler != null) {
                // connectSuccess runs on the main thread after this callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                            ILinkSourceSDKImp.getInstance().getiLinkListener().connectSuccess();
                        }
                    }
                });
            } else {
                if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                    ILinkSourceSDKImp.getInstance().getiLinkListener().connectSuccess();
                }
            }
        }

        /**
         * 失败
         */
        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int errorCode, int extra) {
            // Default message for any code not matched below; the listener receives errorCode,
            // never extra.
            String msg = "未知错误";
            // 212012 means waiting for user confirmation. 212000 is an automatic disconnect, split
            // by pin-code device and then by extra. 212010 is a failed connect, split by extra.
            if (errorCode == 212012) {
                msg = "等待用户确认";
            } else if (errorCode == 212000) {
                // 自动断开
                if (TextUtils.isEmpty(lelinkServiceInfo.getName())) {
                    msg = "pin码连接断开";
                } else {
                    // 非pin码设备的自动断开
                    if (extra == 212013) {
                        msg = "此次连接被用户拒绝";
                    } else if (extra == 212014) {
                        msg = "用户未选择允许或拒绝，连接超时";
                    } else if (extra == 212015) {
                        msg = "此用户被加入电视黑名单中";
                    }
                }
            } else if (errorCode == 212010) {
                // 根据extra扩展码详细处理
                if (extra == 212011) {
                    msg = "局域网设备网络不通";
                } else if (extra == 212018) {
                    msg = "收端设备不在线";
                } else {
                    msg = "连接失败";
                }
            }
            // Connect errors are reported on the callback thread, unlike connect success.
            if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                ILinkSourceSDKImp.getInstance().getiLinkListener().onError(LinkError.ERROR_TYPE.CONNECT_ERROR,
                        errorCode, msg);
            }
        }
    };

    /**
     * 播放回调
     */
    private static final INewPlayerListener iPlayerListener = new INewPlayerListener() {
        // 开始加载事件
        @Override
        public void onLoading(CastBean castBean) {
            LogUtils.i("LinkSourceSDK", "onLoading: ");
        }

        // 播放开始回调
        @Override
        public void onStart(CastBean castBean) {
            LogUtils.i("LinkSourceSDK", "LB onStart ");
        }

        // 播放暂停事件
        @Override
        public void onPause(CastBean castBean) {
            LogUtils.i("LinkSourceSDK", "onPause: ");
        }

        // 播放完成
        @Override
        public void onCompletion(CastBean castBean, int errorCode) {
            // Completion is forwarded on the main thread; castBean and errorCode are not passed
            // on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                        ILinkSourceSDKImp.getInstance().getiLinkListener().onCompletion();
                    }
                }
            });
        }

        // 播放停止
        @Override
        public void onStop(CastBean castBean) {
            // Stop is logged here and forwarded to the app listener on the main thread.
            LogUtils.i("LinkSourceSDK", "LB onStop ");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                            ILinkSourceSDKImp.getInstance().getiLinkListener().onStop();
                        }
                    }
                });
            } else {
                if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                    ILinkSourceSDKImp.getInstance().getiLinkListener().onStop();
                }
            }
        }

        // 播放错误
        @Override
        public void onError(CastBean castBean, int type, int errorCode) {
            // Maps errorCode to a message: 100000 is an invalid push, 210000 and 210010 a failed
            // push, 210004 an offline receiver, 210011 a network error, 0 and -2 an SDK auth
            // failure, and anything else unknown. The type argument is not used.
            String msg = "未知错误";
            if (errorCode == 100000) {
                msg = "无效推送";
            } else if ((errorCode == 210000) || (errorCode == 210010)) {
                msg = "视频推送失败";
            } else if (errorCode == 210004) {
                msg = "接收端不在线";
            } else if (errorCode == 210011) {
                msg = "网络通讯异常";
            } else if ((errorCode == 0) || (errorCode == -2)) {
                msg = "SDK认证失败";
            }
            // Reported as PLAY_ERROR on the callback thread, before the message is logged.
            if (ILinkSourceSDKImp.getInstance().getiLinkListener() != null) {
                ILinkSourceSDKImp.getInstance().getiLinkListener().onError(LinkError.ERROR_TYPE.PLAY_ERROR,
                        errorCode, msg);
            }
            LogUtils.i("LinkSourceSDK", "LB onError " + msg);
        }

        // The info, seek and volume callbacks are left empty, so the app hears nothing about them.
        @Override
        public void onInfo(CastBean castBean, int errorCode, int extra) {
        }

        @Override
        public void onInfo(CastBean castBean, int i, String s) {
        }

        // 播放进度回调
        @Override
        public void onPositionUpdate(CastBean castBean, long time, long timeTotal) {
            // Progress is only logged; the app listener is not told about position updates.
            LogUtils.i("LinkSourceSDK", "onPositionUpdate: " + time + "---" + timeTotal);
        }

        @Override
        public void onSeekComplete(CastBean castBean, int i) {
        }

        @Override
        public void onVolumeChanged(CastBean castBean, float v) {
        }
    };

    /**
     * 历史回调
     */
    private static final IHistoryDeviceListener iHistoryDeviceListener = new IHistoryDeviceListener() {
        /**
         * @param resultCode 1 成功，其他失败
         * @param list       搜素结果
         */
        @Override
        public void onGetDeviceList(int resultCode, int type, List<LelinkServiceInfo> list) {
            // A failed query or a null list leaves the previous history list and DeviceManager
            // untouched and posts no event.
            if ((resultCode == 1) && (list != null)) {
                clingHistoryDeviceList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Offline history devices are dropped, so an empty list can still be published
                    // and HistoryDeviceEvent still posted.
                    if (list.get(i).isOnLine()) {
                        ClingDevice taskEntity = new ClingDevice(list.get(i));
                        clingHistoryDeviceList.add(taskEntity);
                    }
                }
                // Published before the event, in the same order as browse results.
                DeviceManager.getInstance().setHistoryDeviceList(clingHistoryDeviceList);
                EventBus.getDefault().post(new HistoryDeviceEvent());
            }
        }

        @Override
        public void onRemoveDevice(int i, int i1) {
        }
    };

    /**
     * Resolves a pin code to a service asynchronously. On success the device is appended to
     * clingDeviceList, which is created if no browse has run yet, and parseListener and a
     * LeLinkServiceParseEvent are both notified; on failure only parseListener hears of it.
     * parseListener may be null.
     */
    public static void addPinCodeToLelinkServiceInfo(String pinCode, ILelinkServiceInfoParseListener parseListener) {
        LelinkSourceSDK.getInstance().addPinCodeToLelinkServiceInfo(pinCode, new IServiceInfoParseListener() {

            @Override
            public void onParseResult(int resultCode, LelinkServiceInfo info) {
                if (resultCode == 1) {
                    ClingDevice taskEntity = new ClingDevice(info);
                    if (clingDeviceList == null) {
                        clingDeviceList = new ArrayList<>();
                    }
                    // Appended without an isContains check, so parsing the same code twice adds
                    // the device twice.
                    clingDeviceList.add(taskEntity);
                    DeviceManager.getInstance().setClingDeviceList(clingDeviceList);

                    if (parseListener != null) {
                        parseListener.serviceParseSuccess();
                    }
                    //                    发布解析事件
                    EventBus.getDefault().post(new LeLinkServiceParseEvent(info));
                } else {
                    if (parseListener != null) {
                        parseListener.serviceParseError();
                    }
                }

            }
        });
    }

    /**
     * Follows the same flow as addPinCodeToLelinkServiceInfo but resolves the service from a QR
     * code URL. The appended device is lost at the next successful browse, because onBrowse
     * rebuilds the list.
     */
    public static void addQRCodeToLelinkServiceInfo(String codeUrl, ILelinkServiceInfoParseListener parseListener) {
        // 解析二维码
        LelinkSourceSDK.getInstance().addQRCodeToLelinkServiceInfo(codeUrl, new IServiceInfoParseListener() {
            @Override
            public void onParseResult(int resultCode, LelinkServiceInfo info) {
                if (resultCode == 1) {
                    ClingDevice taskEntity = new ClingDevice(info);
                    if (clingDeviceList == null) {
                        clingDeviceList = new ArrayList<>();
                    }
                    // The whole list, not just the new device, is handed to DeviceManager again.
                    clingDeviceList.add(taskEntity);
                    DeviceManager.getInstance().setClingDeviceList(clingDeviceList);

                    if (parseListener != null) {
                        parseListener.serviceParseSuccess();
                    }
                    //                    发布解析事件
                    EventBus.getDefault().post(new LeLinkServiceParseEvent(info));
                } else {
                    if (parseListener != null) {
                        parseListener.serviceParseError();
                    }
                }
            }
        });
    }


}
