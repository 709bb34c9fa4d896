// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.browse.api;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

import java.util.HashMap;
import java.util.Map;

/** A receiver (TV) found by browsing or by a pin/QR code. */
public class LelinkServiceInfo {
    private final String uid;
    private final String name;
    private final String ip;
    private final String types;
    private final Map<Integer, BrowserInfo> browserInfos = new HashMap<>();

    public LelinkServiceInfo(String uid, String name, String ip, String types) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
        this.types = types;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getTypes() {
        return types;
    }

    /** Keyed by protocol; key 3 is the DLNA entry. */
    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return browserInfos;
    }

    public boolean isOnLine() {
        return true;
    }
}
