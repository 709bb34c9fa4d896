package com.garsavik.tv.manager;

import com.garsavik.tv.LinkError;
import com.garsavik.tv.callback.ControlCallback;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;

/**
 * Cast control of the current DLNA device on the BLH_LINK path, and the cast state. The state
 * starts STOPED, so the first play starts a new cast.
 */
public class ControlManager {

    public enum CastState {
        TRANSITIONING, PLAYING, STOPED
    }

    private static ControlManager sInstance;

    private CastState state = CastState.STOPED;
    private boolean screenCastCallback;

    public static synchronized ControlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ControlManager();
        }
        return sInstance;
    }

    public CastState getState() {
        return state;
    }

    public void setState(CastState state) {
        this.state = state;
    }

    /**
     * Sends the source to the current device. Without a device the callback gets DEVICE_IS_NULL.
     * This build has no UPnP control point (Cling stands in with only the members the code calls),
     * so a device never offers its AVTransport service and the callback gets SERVICE_IS_NULL.
     */
    public void newPlayCast(LinkPlayerInfo linkPlayerInfo, ControlCallback callback) {
        control(callback);
    }

    /**
     * Stops the cast on the current device; answers like newPlayCast.
     */
    public void stopCast(ControlCallback callback) {
        control(callback);
    }

    private void control(ControlCallback callback) {
        ClingDevice device = DeviceManager.getInstance().getCurrClingDevice();
        if (device == null || device.getDevice() == null) {
            callback.onError(LinkError.DEVICE_IS_NULL, "设备为空");
        } else {
            callback.onError(LinkError.SERVICE_IS_NULL, "未找到投屏服务");
        }
    }

    /**
     * Starts following the device's play state while a cast runs.
     */
    public void initScreenCastCallback() {
        screenCastCallback = true;
    }

    public void unInitScreenCastCallback() {
        screenCastCallback = false;
    }

    /**
     * Ends the control session of the current device.
     */
    public void destroy() {
        unInitScreenCastCallback();
        state = CastState.STOPED;
    }
}
