// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADYunSdk): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdk {
    public static void init(android.app.Application p0, Object p1) {  }
}
