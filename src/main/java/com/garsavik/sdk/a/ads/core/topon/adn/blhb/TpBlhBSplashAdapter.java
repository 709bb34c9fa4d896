/*
 * Reuses TpBlhSplashAdapter unchanged except that it reports request mode 2.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blhb;

import com.garsavik.sdk.a.ads.core.topon.adn.blh.TpBlhSplashAdapter;

public class TpBlhBSplashAdapter extends TpBlhSplashAdapter {

    @Override
    protected int getAdRequestMode() {
        return 2;
    }
}
