/*
 * The callback contract through which a small-patch ad view reports load, failure, show, click and
 * close events.
 */
package com.garsavik.ad.v2.xvsmallpatch.agent.view;

import com.garsavik.ad.v2.base.IAdView;

public interface IXVSmallPatchView extends IAdView {

    interface XVSmallPatchViewListener {
        void onAdLoad();

        void onFailed(int code, String message);

        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 广告点击
         */
        void onAdClick();

        /**
         * 广告关闭点击
         */
        void onAdClickClose();
    }
}
