// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.params.INativeAdFile): only the members this project calls.
package com.heytap.msp.mobad.api.params;

public class INativeAdFile {
    public String getUrl() { return null; }
}
