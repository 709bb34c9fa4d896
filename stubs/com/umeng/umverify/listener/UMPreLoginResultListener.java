// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
