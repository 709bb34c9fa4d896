/*
 * Declares the public loader type for small-patch ads, with a stateless Builder that constructs
 * the concrete XVSmallPatchLoaderImpl and a listener interface that receives the callbacks of each
 * request.
 */
package com.garsavik.ad.v2.xvsmallpatch;

import android.app.Activity;
import android.widget.FrameLayout;

import com.garsavik.ad.v2.base.IAdLoader;
import com.garsavik.ad.v2.xvsmallpatch.loader.XVSmallPatchLoaderImpl;

public interface XVSmallPatchLoader extends IAdLoader {
    class Builder {
        /**
         * The Builder keeps no fields, so each call constructs a separate XVSmallPatchLoaderImpl
         * bound to the given activity, container and listener.
         */
        public XVSmallPatchLoader build(Activity activity, FrameLayout parentLayout, XVSmallPatchAdListener xvSmallPatchAdListener) {
            return new XVSmallPatchLoaderImpl(activity, parentLayout, xvSmallPatchAdListener);
        }
    }

    interface XVSmallPatchAdListener {
        /**
         * 发起请求
         */
        void onAdRequest();

        /**
         * 请求成功
         */
        void onAdLoaded();

        /**
         * 广告请求失败
         *
         * @param msg 错误原因
         */
        void onAdFailed(String msg);

        /**
         * 广告曝光
         */
        void onAdImp();

        /**
         * 广告点击
         */
        void onAdClick();

        /**
         * 广告关闭
         */
        void onAdClickClose();
    }
}
