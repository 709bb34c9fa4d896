// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.model.NativeAdExtraData): only the members this project calls.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public NativeAdExtraData() {}
    public void setShowLiveStatus(int p0) {  }
    public void setShowLiveStyle(int p0) {  }
}
