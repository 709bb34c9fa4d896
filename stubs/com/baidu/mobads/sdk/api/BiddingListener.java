// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BiddingListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface BiddingListener {
    default void onBiddingResult(boolean p0, String p1, java.util.HashMap<String, Object> p2) {  }
}
