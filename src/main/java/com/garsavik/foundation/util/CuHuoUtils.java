/*
 * Handles a deep link that carries a cuhuoSource query parameter. routerSettingChDp logs an
 * analytics event and passes a decoded return link and button label to the routed page through the
 * Postcard. processCuHuoBack later turns those values into a visible back button on that page.
 * Both methods catch exceptions, so exceptions from a malformed link or a missing view do not
 * reach the caller.
 */
package com.garsavik.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.log.BLog;
import com.calnotix.android.browser.util.LqBrowserUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CuHuoUtils {

    private static final String TAG = "CuHuoUtils";

    /**
     * Extras are added only when cuhuoSource is non-empty and the user has agreed; otherwise the
     * postcard is left unchanged.
     */
    public static void routerSettingChDp(Activity context, Uri uri, Postcard postcard) {
        try {
            BLog.i(TAG, "uri:" + uri.toString());
            String cuhuoSource = uri.getQueryParameter("cuhuoSource");

            boolean agreeAll = AgreementManager.getInstance().getAgreementService().isAgree(context);

            if (!TextUtils.isEmpty(cuhuoSource) && agreeAll) {
                try {
                    BLog.i(TAG, "促活DeepLink:" + cuhuoSource);

                    Map<String, Object> params = new HashMap<>();
                    params.put("cuhuoSource", cuhuoSource);
                    BlhTjUtil.tj("BCuhuoDpOpen", params);

                    String btnBackUrl = "";
                    String backName = "";
                    // "back_url" takes precedence, and "backurl" is read only when the first is
                    // missing or rejected by backValid.
                    btnBackUrl = backValid(uri.getQueryParameter("back_url"));
                    if (TextUtils.isEmpty(btnBackUrl)) {
                        btnBackUrl = backValid(uri.getQueryParameter("backurl"));
                    }

                    // The label is read only when a return link was found, so a label without a
                    // link is dropped.
                    if (!TextUtils.isEmpty(btnBackUrl)) {
                        String temp = uri.getQueryParameter("btn_name");
                        backName = backValid(temp);
                    }
                    // Both values are non-null here, since backValid returns "" rather than null,
                    // so both extras are always written; for example "a%20b" decodes to "a b".
                    btnBackUrl = URLDecoder.decode(btnBackUrl, "UTF-8");
                    backName = URLDecoder.decode(backName, "UTF-8");

                    BLog.i(TAG, "backUrl:" + btnBackUrl + " backName:" + backName);
                    postcard.withString("chBackName", backName);
                    postcard.withString("chBackUrl", btnBackUrl);
                } catch (Exception e) {
                    BLog.e(TAG, "促活DeepLink异常", e);
                }
            }
        } catch (Exception e) {
            BLog.e(TAG, "exception", e);
        }
    }

    /**
     * Turns null, empty and the two literal values below into "", so callers can test the result
     * with TextUtils.isEmpty alone.
     */
    private static String backValid(String backUrl) {
        if (TextUtils.isEmpty(backUrl)) {
            return "";
        }
        if ("__BTN_NAME__".equals(backUrl)) {
            return "";
        }
        if ("__BACKURL__".equals(backUrl)) {
            return "";
        }
        return backUrl;
    }

    /**
     * The button is shown only when the remote config "ShowChCb" is exactly "1" and a return link
     * is present; otherwise its visibility is not changed.
     */
    public static void processCuHuoBack(Context context, TextView chback, String chBackUrl, String chBackName) {
        try {
            String configParams = ConfigManager.getInstance(context).getConfigParams("ShowChCb");
            if (!"1".equals(configParams)) {
                return;
            }
            if (TextUtils.isEmpty(chBackUrl) || chback == null) {
                BLog.i(TAG, "chbtn参数错误");
                return;
            }
            BLog.i(TAG, "btnBackUrl:" + chBackUrl + " backName:" + chBackName);
            chback.setVisibility(View.VISIBLE);

            // An empty name falls back to the default label.
            chback.setText(TextUtils.isEmpty(chBackName) ? "< 返回媒体" : chBackName);

            chback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The listener captures context and chBackUrl, so a click opens the link
                        // passed to this call.
                        LqBrowserUtil.openDeepLink(context, chBackUrl);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
