// Stand-in for the JD ad SDK (com.jd.ad.sdk.banner.JADBannerListener): only the members this project calls.
package com.jd.ad.sdk.banner;

import com.jd.ad.sdk.dl.model.JdStandIn;

public interface JADBannerListener extends JdStandIn.ViewAdListener {
}
