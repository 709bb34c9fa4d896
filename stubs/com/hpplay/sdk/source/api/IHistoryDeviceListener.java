// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface IHistoryDeviceListener {
    void onGetDeviceList(int resultCode, int type, List<LelinkServiceInfo> list);

    void onRemoveDevice(int resultCode, int type);
}
