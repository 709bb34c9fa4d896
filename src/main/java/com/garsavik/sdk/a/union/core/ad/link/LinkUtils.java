/*
 * Sends an ad's click URL to the interaction proxy, choosing its handler by the URL's scheme
 * prefix.
 */
package com.garsavik.sdk.a.union.core.ad.link;

import android.text.TextUtils;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

public class LinkUtils {

    public static void openLink(String adSource, String clickUrl, BUnionInteractionProxy proxy) {
        if (proxy == null) {
            return;
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            // Any non-empty URL without the "http" prefix, which includes "https", is treated as a
            // deep link.
            if (clickUrl.startsWith("http")) {
                BUnionLog.i("open http url ~~~" + clickUrl);
                proxy.proxyHttpUrl(adSource, clickUrl);
            } else {
                BUnionLog.i("open deep link url ~~~" + clickUrl);
                proxy.proxyDeepLink(adSource, clickUrl);
            }
        }
    }


}
