package com.garsavik.tv.manager;

import com.garsavik.tv.entity.LinkPlayerInfo;

/**
 * Holder of the DLNA (Cling) service used on the BLH_LINK path, and of what is being cast there.
 * This build has no UPnP stack (Cling stands in with only the members the code calls), so the
 * service finds no devices.
 */
public class ClingManager {

    private static ClingManager sInstance;

    private boolean serviceStarted;
    private LinkPlayerInfo linkPlayerInfo;

    public static synchronized ClingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ClingManager();
        }
        return sInstance;
    }

    public void startClingService() {
        serviceStarted = true;
    }

    public void setLinkPlayerInfo(LinkPlayerInfo linkPlayerInfo) {
        this.linkPlayerInfo = linkPlayerInfo;
    }

    /**
     * Stops the service and forgets the cast source.
     */
    public void destroy() {
        serviceStarted = false;
        linkPlayerInfo = null;
    }
}
