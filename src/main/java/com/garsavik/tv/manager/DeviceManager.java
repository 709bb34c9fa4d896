package com.garsavik.tv.manager;

import com.garsavik.tv.entity.ClingDevice;

import java.util.List;

/**
 * Holds the devices the last search found, the devices used before and the device picked for
 * casting. The lists are kept as given, not copied.
 */
public class DeviceManager {

    private static DeviceManager sInstance;

    private List<ClingDevice> clingDeviceList;
    private List<ClingDevice> historyDeviceList;
    private ClingDevice currClingDevice;

    public static synchronized DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
        return sInstance;
    }

    public List<ClingDevice> getClingDeviceList() {
        return clingDeviceList;
    }

    public void setClingDeviceList(List<ClingDevice> clingDeviceList) {
        this.clingDeviceList = clingDeviceList;
    }

    public List<ClingDevice> getHistoryDeviceList() {
        return historyDeviceList;
    }

    public void setHistoryDeviceList(List<ClingDevice> historyDeviceList) {
        this.historyDeviceList = historyDeviceList;
    }

    public ClingDevice getCurrClingDevice() {
        return currClingDevice;
    }

    public void setCurrClingDevice(ClingDevice currClingDevice) {
        this.currClingDevice = currClingDevice;
    }
}
