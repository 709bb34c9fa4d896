// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BiddingListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> extra);
}
