/*
 * Wraps device discovery and casting callbacks in a shared singleton that forwards SDK events to
 * one registered LinkListener. Discovery is driven through a Handler: the first leLinkBrowse waits
 * five seconds before startBrowse installs the SDK listener and browses, while later calls browse
 * at once. The latest device list is kept in a static field, and after a successful browse a
 * single analytics report counts the devices by type. destroy drops the handler, so the next
 * leLinkBrowse waits again.
 */
package com.garsavik.foundation.lelink;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.tv.LinkError;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.lelink.LelinkSourceSDKManager;
import com.garsavik.tv.listener.ILinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 乐播投屏管理类
 */
public class LinkManager {

    private static LinkManager lelinkManager;
    /**
     * Null means browsing has not been scheduled yet or destroy has run; leLinkBrowse uses this to
     * choose between the delayed first start and an immediate browse.
     */
    private static LelinkHandler lelinkHandler;

    /**
     * Replaced, not merged, on each successful browse; it starts empty, so getClingDeviceList
     * returns an empty list before the first result.
     */
    private static List<ClingDevice> clingDeviceList = new ArrayList<>();
    /**
     * One listener at a time; setting a new one replaces the old, and every forwarder checks it
     * for null.
     */
    private LinkListener linkListener;
    /**
     * Set once the report is sent and never reset, not even by destroy, so the search report goes
     * out at most once per instance.
     */
    private boolean isReport = false;

    private static final String TAG = "LelinkManager";

    public static final int LELINK_START = 0;
    public static final int LELINK_SUCCESS = 1;
    public static final int LELINK_FAIL = 2;

    public static LinkManager getInstance() {

        if (lelinkManager == null) {
            lelinkManager = new LinkManager();
        }

        return lelinkManager;
    }

    public void leLinkBrowse() {
        if (lelinkHandler == null) {
            // new Handler() binds to the looper of the calling thread, so the first call must come
            // from a thread that has one, normally the main thread.
            lelinkHandler = new LelinkHandler();
            lelinkHandler.sendEmptyMessageDelayed(LELINK_START, 5 * 1000);
        } else {
            // Once a handler exists, later calls skip the delay and also start a history browse.
            LelinkSourceSDKManager.startBrowse();
            LelinkSourceSDKManager.startBrowseHistory();
        }
    }

    public void startBrowse() {
        // A new SDK listener is installed on each call; every callback forwards to whatever
        // linkListener is set when it fires, not when browsing started.
        LinkSourceSDK.getInstance().setLinkListener(new ILinkListener() {
            @Override
            public void browseSuccess(List<ClingDevice> list) {
                if (list != null) {
                    if (linkListener != null) {
                        linkListener.browseSuccess(list);
                    }
                    clingDeviceList = list;
                    // lelinkHandler is null after destroy(); startBrowse is normally reached through its
                    // LELINK_START message. Each success pushes the report 5 seconds out, and the
                    // report counts the list current at that time.
                    if (lelinkHandler != null) {
                        lelinkHandler.sendEmptyMessageDelayed(LELINK_SUCCESS, 5 * 1000);
                    }
                }
            }

            @Override
            public void getHistoryDeviceSuccess(List<ClingDevice> list) {
                if (linkListener != null) {
                    linkListener.getHistorySuccess(list);
                }
            }

            @Override
            public void linkServiceInfoSuccess(ClingDevice clingDevice) {
                if (linkListener != null) {
                    linkListener.pinServiceInfoSuccess(clingDevice);
                }
            }

            @Override
            public void connectSuccess() {
                if (linkListener != null) {
                    linkListener.connectSuccess();
                }
            }

            @Override
            public void onError(LinkError.ERROR_TYPE type, int code ,   String msg) {

                // Only browse, connect and play errors are forwarded; any other error type is
                // dropped.
                if (type == LinkError.ERROR_TYPE.BROWSE_ERROR) {
                    if (linkListener != null) {
                        linkListener.browseFail(code ,msg);
                    }
                } else if (type == LinkError.ERROR_TYPE.CONNECT_ERROR) {
                    if (linkListener != null) {
                        linkListener.connectFail(code ,msg);
                    }
                } else if (type == LinkError.ERROR_TYPE.PLAY_ERROR) {
                    if (linkListener != null) {
                        linkListener.playFail(code ,msg);
                    }
                }
            }

            @Override
            public void onStop() {
                if (linkListener != null) {
                    linkListener.playStop();
                }
            }

            @Override
            public void onCompletion() {
                if (linkListener != null) {
                    linkListener.onCompletion();
                }
            }
        });
        LinkSourceSDK.getInstance().startBrowse();
    }

    public List<ClingDevice> getClingDeviceList() {
        return clingDeviceList;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * Counts devices whose types string contains "DLNA" and those containing "IM", so one device
     * can count in both. Example: types "DLNA,IM", "DLNA" and null give d_count 3, dlna_count 2,
     * le_count 1.
     */
    private void leLinkTj() {
        if (isReport == true) {
            return;
        }
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("source", 1);
        int dlna_cp = 0;
        int im_cp = 0;
        if (clingDeviceList.size() > 0) {
            for (int i = 0; i < clingDeviceList.size(); i++) {
                ClingDevice clingDevice = clingDeviceList.get(i);
                if (clingDevice != null) {
                    String types = clingDevice.getTypes();
                    if (!TextUtils.isEmpty(types)) {
                        if (types.contains("DLNA")) {
                            dlna_cp = dlna_cp + 1;
                        }
                        if (types.contains("IM")) {
                            im_cp = im_cp + 1;
                        }
                    }
                }
            }
        }
        p.put("d_count", clingDeviceList.size());
        p.put("dlna_count", dlna_cp);
        p.put("le_count", im_cp);
        p.put("succ", 1);
        BlhTjUtil.tj("bprojection_search_device", p);
        // Clears every queued message, so extra LELINK_SUCCESS messages from repeated successes do
        // not fire again.
        if (lelinkHandler != null) {
            lelinkHandler.removeCallbacksAndMessages(null);
        }
        isReport = true;
    }

    public void destroy() {
        // Drops pending start and report messages; the singleton and its listener stay, so a later
        // leLinkBrowse starts over with the five-second delay.
        if (lelinkHandler != null) {
            lelinkHandler.removeCallbacksAndMessages(null);
            lelinkHandler = null;
        }
    }

    /**
     * Inner class, so it calls the manager's startBrowse and leLinkTj directly; its messages run
     * on the thread that created it.
     */
    private class LelinkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LELINK_START:
                    startBrowse();
                    break;
                case LELINK_SUCCESS:
                    leLinkTj();
                    removeCallbacksAndMessages(null);
                    break;
                case LELINK_FAIL:
                    break;

            }
            super.handleMessage(msg);
        }
    }
}
