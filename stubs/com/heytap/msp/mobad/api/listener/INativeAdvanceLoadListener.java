// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> ads);
    void onAdFailed(int code, String msg);
}
