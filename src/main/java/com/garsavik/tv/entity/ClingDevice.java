/*
 * Wraps one discovered cast target, either a UPnP device or a Lelink service, and answers name,
 * type, identity and playlist queries about it. Every public getter reads the global
 * VConstants.Link_type on each call to pick which wrapped object to use. A wrapper built for one
 * link type therefore gives null, empty or placeholder answers once that global points at the
 * other type.
 */
package com.garsavik.tv.entity;

import android.text.TextUtils;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.garsavik.tv.VConstants;
import com.garsavik.tv.link.LinkType;

import org.fourthline.cling.model.meta.Device;

public class ClingDevice {

    private Device device;  // UPnP设备对象
    private LelinkServiceInfo lelinkServiceInfo; // 乐播设备对象

    /**
     * Leaves lelinkServiceInfo null, so this instance is only meaningful while Link_type is
     * BLH_LINK.
     */
    public ClingDevice(Device device) {
        this.device = device;
    }

    /**
     * Leaves device null, so this instance is only meaningful while Link_type is LB_LINK.
     */
    public ClingDevice(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    /**
     * 返回Device对象
     */
    public Device getDevice() {
        // Returns null unless the current link type is BLH_LINK, even when a device is held.
        Device device = null;
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            device = this.device;
        }
        return device;
    }

    /**
     * 返回LelinkServiceInfo对象
     */
    public LelinkServiceInfo getLelinkServiceInfo() {
        LelinkServiceInfo lelinkServiceInfo = null;
        if (VConstants.Link_type == LinkType.LB_LINK) {
            lelinkServiceInfo = this.lelinkServiceInfo;
        }
        return lelinkServiceInfo;
    }

    /**
     * 获取设备名称
     */
    public String getName() {
        // Falls back to the same placeholder when the wrapped object for the current mode is null,
        // or when the mode is neither link type.
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return device != null ? device.getDetails().getFriendlyName() : "未知设备";
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            return lelinkServiceInfo != null ? lelinkServiceInfo.getName() : "未知设备";
        }
        return "未知设备";
    }

    /**
     * 获取设备模型的名称
     */
    private String getMoudelName() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return device.getDetails().getModelDetails().getModelName();
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            return "";
        }
        return "";
    }

    /**
     * 获取设备模型的描述
     */
    private String getMoudelDetails() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return device.getDetails().getModelDetails().getModelDescription();
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            return "";
        }
        return "";
    }

    /**
     * Every BLH_LINK device is reported as "DLNA"; Lelink devices report the SDK's type string, or
     * empty when no service is held.
     */
    public String getTypes() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return "DLNA";
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            if (lelinkServiceInfo == null) {
                return "";
            }
            return lelinkServiceInfo.getTypes();
        }
        return "";
    }

    /**
     * 获取设备的UUID/Identify
     */
    public String getUUID() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return device.getIdentity().getUdn().getIdentifierString();
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            // 优先用getBrowserInfos()[3]中的"dln_UUID"区别不同设备，缺失时使用设备名称
            BrowserInfo info = (BrowserInfo) lelinkServiceInfo.getBrowserInfos().get(3);
            // An absent entry and an empty dln_UUID both fall back to the service name, so two
            // Lelink devices with the same name and no UUID get the same identifier.
            if (info != null) {
                String uuid = (String) info.getExtras().get("dln_UUID");
                if (!TextUtils.isEmpty(uuid)) {
                    return uuid;
                } else {
                    return lelinkServiceInfo.getName();
                }
            } else {
                return lelinkServiceInfo.getName();
            }
        }
        return "";
    }

    public boolean isSupportPlayList() {
        if (VConstants.Link_type == LinkType.BLH_LINK) {
            return false;
        } else if (VConstants.Link_type == LinkType.LB_LINK) {
            // Playlist support is asked of the SDK singleton only in LB_LINK mode; UPnP devices
            // always report false.
            return LelinkSourceSDK.getInstance().isSupportPlayList(lelinkServiceInfo);
        }
        return false;
    }
}
