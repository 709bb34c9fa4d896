// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
