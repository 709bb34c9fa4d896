// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
