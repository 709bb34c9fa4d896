// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADYunSdk): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

import android.app.Application;

public class JADYunSdk {
    public static void init(Application app, JADYunSdkConfig config) {}
}
