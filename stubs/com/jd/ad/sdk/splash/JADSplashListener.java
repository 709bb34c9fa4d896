// Stand-in for the JD ad SDK (com.jd.ad.sdk.splash.JADSplashListener): only the members this project calls.
package com.jd.ad.sdk.splash;

import com.jd.ad.sdk.dl.model.JdStandIn;

public interface JADSplashListener extends JdStandIn.ViewAdListener {
}
