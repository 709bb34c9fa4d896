/*
 * Supplies one shared BUnionRequestProxy whose createRequest gathers user, ad-switch, VIP, SEM
 * active time and experiment state into a new RequestData on each call, so each request reflects
 * current state. The Context passed on the first getInstance call is captured for the proxy's
 * lifetime; contexts passed later are ignored.
 */
package com.garsavik.foundation.ssp;

import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.util.cpa.BlhSEMManager;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.api.ad.RequestData;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.user.UserManager;

import java.util.Map;

public class BeilehuUnionRequestProxy {
    private static BUnionRequestProxy bUnionRequestProxy;

    public static BUnionRequestProxy getInstance(final Context context) {
        if (bUnionRequestProxy == null) {
            // Locks on BeilehuUnionInteractionProxy's class object, the same lock that proxy's
            // getInstance uses, so first creation of either proxy waits on the other.
            synchronized (BeilehuUnionInteractionProxy.class) {
                if (bUnionRequestProxy == null) {
                    bUnionRequestProxy = createProxy(context);
                }
            }
        }
        return bUnionRequestProxy;
    }

    private static BUnionRequestProxy createProxy(final Context context) {
        return new BUnionRequestProxy() {
            @Override
            public RequestData createRequest() {
                UserManager userManager = UserManager.getInstance();
                ExpRandomBean expRandomBean = ExpSDK.getInstance().getExpRandom(context);
                long beilehuId = userManager.getUserId();
                RefreshAkBean ak = userManager.getRefreshAk();
                String bminAk = "";
                // A logged-in user (id above 0) with a RefreshAkBean sends that bean's user id and
                // ak; otherwise the UserManager id is sent with an empty ak.
                if (beilehuId > 0 && ak != null) {
                    beilehuId = ak.getUserId();
                    bminAk = ak.getAk();
                }
                int showFsp = 0;
                int showBsp = 0;
                int showBisp = 0;
                // Each flag is inverted from AdManager: it is 1 when that ad type should not be
                // shown, e.g. showSplash() false gives showFsp 1, and 0 otherwise.
                if (!AdManager.getInstance().showSplash()) {
                    showFsp = 1;
                }
                if (!AdManager.getInstance().showBanner()) {
                    showBsp = 1;
                }
                if (!AdManager.getInstance().showInteraction()) {
                    showBisp = 1;
                }
                int postSVipStatus = BaseRequestUtil.getSVipStatus(userManager);
                int postEgVipStatus = BaseRequestUtil.getEgVipStatus(userManager);
                // The CPA user status is always sent as "1".
                String cpaUserStatus = "1";
                long sem = BlhSEMManager.getInstance().getActiveTime(context);


                Map expParams = null;
                // Experiment params stay null when ExpSDK returns no random bean for this context.
                if (expRandomBean != null) {
                    expParams = ExpRandomBean.toMapParams(expRandomBean);
                }
                return new RequestData(context, beilehuId, bminAk, showFsp, showBsp, showBisp, postSVipStatus, postEgVipStatus, cpaUserStatus, sem, expParams);
            }
        };
    }
}
