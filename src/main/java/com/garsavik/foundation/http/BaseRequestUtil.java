/*
 * Builds the common parameter map sent with most data requests. It combines the user id and ak,
 * three ad flags, two membership status codes, an activation time from BlhSEMManager and optional
 * experiment values. BasePostRequest turns these into the map through getToMaps. The two status
 * helpers are public and turn the first element of a membership status array into a small set of
 * codes.
 */
package com.garsavik.foundation.http;

import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.foundation.base.BasePostRequest;
import com.garsavik.foundation.util.cpa.BlhSEMManager;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.user.UserManager;

import java.util.Map;

public class BaseRequestUtil {

    /**
     *
     * 获得基础请求Map参数
     *
     * @param context
     * @param userManager
     * @param expRandomBean
     * @return
     */
    public static Map<String, Object> getBaseParams(Context context, UserManager userManager, ExpRandomBean expRandomBean) {
        // When the user id is positive and a refresh bean exists, the id and ak from RefreshAkBean
        // replace the stored id. Otherwise the stored id is sent with the empty initial ak; for
        // example, a user id of 0 is sent as 0.
        long userId = userManager.getUserId();
        String ak = "";
        RefreshAkBean refreshAkBean = userManager.getRefreshAk();
        if (userId > 0 && refreshAkBean != null) {
            userId = refreshAkBean.getUserId();
            ak = refreshAkBean.getAk();
        }

        // Each ad flag is inverted. It is 0 when AdManager reports that the ad type should show
        // and 1 when it should not.
        int isShowAD = AdManager.getInstance().showSplash() ? 0 : 1;

        int isShowADNew = AdManager.getInstance().showBanner() ? 0 : 1;

        int isInteractionShowAD = AdManager.getInstance().showInteraction() ? 0 : 1;

        int VIPOriginStatus = getSVipStatus(userManager);
        int BIPOriginStatus = getEgVipStatus(userManager);
        long activeTime = BlhSEMManager.getInstance().getActiveTime(context);

        // Experiment values are added only when an ExpRandomBean is given. With null, params stays
        // null and is passed on as null.
        Map<String, Integer> params = null;
        if (expRandomBean != null) {
            params = ExpRandomBean.toMapParams(expRandomBean);
        }
        return new BasePostRequest(context, userId, ak, isShowAD, isShowADNew, isInteractionShowAD, VIPOriginStatus,
                BIPOriginStatus, "1", activeTime, params).getToMaps();
    }

    /**
     * 获取超级VIP状态
     *
     * @param userManager
     * @return
     */
    public static int getSVipStatus(UserManager userManager) {
        // The first array element picks the code: -1 gives 0, -3 gives 3, and 0 gives 4 if renewal
        // is on or 1 if it is off. Any other value, such as 1, gives 2.
        int status = userManager.getMembershipStatus(MembershipName.SUPERVIP)[0];
        switch (status) {
            case -1:
                return 0;
            case 0:
                if (userManager.getRenewStatus(MembershipName.SUPERVIP)) {
                    return 4;
                }
                return 1;
            case -3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * 获取教育vip状态
     *
     * @param userManager
     * @return
     */
    public static int getEgVipStatus(UserManager userManager) {
        // Uses the same mapping as getSVipStatus for a different MembershipName constant. For
        // example, status 0 with renewal off returns 1.
        int status = userManager.getMembershipStatus(MembershipName.BEILEHUVIP)[0];
        switch (status) {
            case -1:
                return 0;
            case 0:
                if (userManager.getRenewStatus(MembershipName.BEILEHUVIP)) {
                    return 4;
                }
                return 1;
            case -3:
                return 3;
            default:
                return 2;
        }
    }
}
