// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.baseinfo.JADLocation): only the members this project calls.
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
    public JADLocation(double lat, double lon, double radius) {}
}
