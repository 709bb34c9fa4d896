/*
 * Defines an interaction ad loader and the listener for its request, load, failure, click,
 * impression and close events; Builder creates the implementation, and setParams chooses the video
 * option.
 */
package com.garsavik.ad.v2.interaction;

import android.app.Activity;

import com.garsavik.ad.v2.base.IAdLoader;
import com.garsavik.ad.v2.interaction.loader.InteractionLoaderImpl;

public interface InteractionLoader extends IAdLoader {
    interface InteractionAdListener {
        //开始加载
        void onAdRequest();
        //加载失败
        void onAdFailed(String message);
        //加载成功
        void onAdLoaded();
        //广告被点击
        void onAdClick();
        //广告被展示
        void onAdImp();
        //广告被关闭
        void onAdClickClose();
    }
    class Builder{
        /**
         * Always returns a new InteractionLoaderImpl that is bound to the given activity and
         * listener.
         */
        public InteractionLoader build(Activity activity ,InteractionAdListener listener){
            return new InteractionLoaderImpl(activity,listener);
        }
    }

    /**
     * 参数设置
     */
    void setParams(boolean isVideo);
}
