/*
 * Callbacks through which a corner ad agent reports close, failure, click and impression, and
 * through which the host can handle mini-program, deep-link and click URL actions.
 */
package com.garsavik.ad.v2.corner;

import android.view.View;

public interface CornerAgentListener {

    void onAdClose();//关闭

    void onAdFailed(String message);//失败

    void onAdClick();//点击

    void onAdImpress(View adView, int place, int autoHide);//展示

    boolean openWxMiniProgram(String id, int type, String path);

    boolean openDeepLink(String deepLink);

    boolean interceptBlhAdClick(String url);

    String replaceBlhAdClickUrlKeyWords(String url);
}
