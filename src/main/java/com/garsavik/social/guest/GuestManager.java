/*
 * Lazily builds one shared GuestManager, refusing construction with IllegalArgumentException until
 * Social reports it is initialized; recycle drops that instance so the next getInstance call
 * builds a new one.
 */
package com.garsavik.social.guest;

import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.Social;

public class GuestManager {
    private static GuestManager guestManager;

    private GuestManager() {
        if (!Social.isInit()) {
            throw new IllegalArgumentException(
                    "you must init init in socialConfig first");
        }
    }

    public synchronized static GuestManager getInstance() {
        if (guestManager == null) {
            guestManager = new GuestManager();
        }
        return guestManager;
    }


    public static void recycle() {
        if (guestManager != null) {
            // Hands the instance to HttpUtil.cancel before the reference is cleared.
            HttpUtil.cancel(guestManager);
            guestManager = null;
        }
    }
}
