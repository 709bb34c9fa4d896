// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
// No TV is reached: browsing finds one stand-in TV, and connect, play and stop answer later on the main thread
// through the listeners set here, as the SDK does.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in one instance per process, and each callback is posted to the main looper, so
 * no answer arrives inside the call that asked for it; only one receiver ever exists, and every
 * connect to it succeeds.
 */
public class LelinkSourceSDK {
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 0;
    public static final int PUSH_ERROR = 210000;
    public static final int PUSH_ERROR_NOT_ONLINE = 210004;

    private static LelinkSourceSDK sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The one receiver on this network. */
    private final LelinkServiceInfo standInTv;
    private final List<LelinkServiceInfo> historyDevices = new ArrayList<>();

    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private IHistoryDeviceListener historyDeviceListener;
    private INewPlayerListener playerListener;
    private boolean browsing;
    private boolean historyEnabled;
    private boolean debugMode;
    private String sourceId;
    private LelinkServiceInfo connected;
    private CastBean casting;

    private LelinkSourceSDK() {
        standInTv = new LelinkServiceInfo("standin-tv-1", "客厅的电视", "127.0.0.1", "IM,DLNA");
        BrowserInfo dlna = new BrowserInfo();
        dlna.getExtras().put("dln_UUID", "uuid:standin-tv-1");
        standInTv.getBrowserInfos().put(3, dlna);
    }

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    /** No licence server checks appId and appSecret here, so the bind is never confirmed. */
    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBindCallback(false);
                }
            }
        });
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getSDKInfos(int type) {
        return "standin-source";
    }

    public void setSourceID(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    public void startBrowse() {
        browsing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (browsing && browseListener != null) {
                    List<LelinkServiceInfo> list = new ArrayList<>();
                    list.add(standInTv);
                    browseListener.onBrowse(RESULT_OK, list);
                }
            }
        });
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void enableHistoryDevice(boolean enable) {
        this.historyEnabled = enable;
    }

    public void setHistoryDeviceListener(IHistoryDeviceListener listener) {
        this.historyDeviceListener = listener;
    }

    /** Answers with the receivers connected before, when history is enabled. */
    public void getHistoryDeviceList(final int type, int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (historyEnabled && historyDeviceListener != null) {
                    historyDeviceListener.onGetDeviceList(RESULT_OK, type, new ArrayList<>(historyDevices));
                }
            }
        });
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void connect(final LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = info;
                if (!historyDevices.contains(info)) {
                    historyDevices.add(info);
                }
                if (connectListener != null) {
                    // Every connect succeeds here with connect type 1, unlike the Lebo SDK, whose
                    // failed connections come back through onDisconnect.
                    connectListener.onConnect(info, 1);
                }
            }
        });
    }

    public void disConnect(LelinkServiceInfo info) {
        // This only clears the connection and sends no onDisconnect, unlike the Lebo SDK, which
        // reports the disconnect to the connect listener.
        if (info != null && connected != null && TextUtils.equals(info.getUid(), connected.getUid())) {
            connected = null;
        }
    }

    public boolean isSupportPlayList(LelinkServiceInfo info) {
        return info != null;
    }

    public void setNewPlayListener(INewPlayerListener listener) {
        this.playerListener = listener;
    }

    public void clearPlayList() {
        // the stand-in TV keeps no play list between casts
    }

    /** Plays on the connected receiver; without one the push fails as "receiver not online". */
    public void startPlayMedia(final LelinkPlayerInfo playerInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CastBean bean = new CastBean();
                bean.url = urlOf(playerInfo);
                if (playerListener == null) {
                    return;
                }
                if (connected == null) {
                    playerListener.onError(bean, PUSH_ERROR, PUSH_ERROR_NOT_ONLINE);
                    return;
                }
                casting = bean;
                playerListener.onLoading(bean);
                // A cast only goes through onLoading and onStart; no position, completion or error
                // updates follow, because nothing plays.
                playerListener.onStart(bean);
            }
        });
    }

    public void stopPlay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CastBean bean = casting;
                casting = null;
                if (bean != null && playerListener != null) {
                    playerListener.onStop(bean);
                }
            }
        });
    }

    public void addPinCodeToLelinkServiceInfo(String pinCode, IServiceInfoParseListener listener) {
        parse(pinCode, listener);
    }

    public void addQRCodeToLelinkServiceInfo(String qrUrl, IServiceInfoParseListener listener) {
        parse(qrUrl, listener);
    }

    /** Any code names the stand-in TV; an empty one names nothing. */
    private void parse(final String code, final IServiceInfoParseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    listener.onParseResult(RESULT_FAIL, null);
                } else {
                    listener.onParseResult(RESULT_OK, standInTv);
                }
            }
        });
    }

    private static String urlOf(LelinkPlayerInfo info) {
        if (info.url != null) {
            return info.url;
        }
        DramaInfoBean[] list = info.playList;
        if (list != null && list.length > 0 && list[0].urls != null && list[0].urls.length > 0
                && list[0].urls[0] != null) {
            return list[0].urls[0].url;
        }
        return null;
    }
}
