/*
 * Renders a batch of express feed ads and reports back once, after every ad has called back. A
 * shared counter starts at the list size and each success or failure lowers it; each success is
 * wrapped with its rendered size. When the counter reaches zero, the callback gets the successes,
 * or the last failure's error if none succeeded. After a success report both lists are cleared.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * NativeExpress Render Callback
 */

public class AlexGromoreNativeExpressHandler {

    final static String TAG = AlexGromoreNativeExpressHandler.class.getSimpleName();

    /**
     * Called when the counter reaches zero; nothing is called for an empty list.
     */
    public interface RenderCallback{

        void onRenderSuccess(List<TTNativeExpressAdWrapper> resultList);
        void onRenderFail(String errorMsg, int errorCode);
    }

   final List<? extends TTFeedAd> expressAdList;
   /**
    * Passed to onRenderSuccess and cleared right after it returns, so a receiver must copy it to
    * keep the wrappers.
    */
   final List<TTNativeExpressAdWrapper> resultList;

    public AlexGromoreNativeExpressHandler(List<? extends TTFeedAd> list){
        this.expressAdList = list;
        this.resultList = new ArrayList<>();
    }


    public void startRender(final RenderCallback renderCallback){
        // A one-element array lets the anonymous listeners share and lower one count; with an
        // empty list no render starts and neither callback is ever called.
        final int[] resultCount = {this.expressAdList.size()};

        //render
        for (final TTFeedAd ttExpressFeedAd : new ArrayList<TTFeedAd>(expressAdList)) {

            ttExpressFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    Log.e(TAG, String.format("onRenderFail, errorCode: %d, errorMsg: %s", i, s));
                    resultCount[0] = resultCount[0] - 1;

                    if (resultCount[0] == 0) {

                        // With three ads, two failures and one success end in onRenderSuccess with
                        // one wrapper; three failures end in onRenderFail with the third failure's
                        // message and code.
                        if (resultList.size() == 0) {
                            if (renderCallback != null) {
                                renderCallback.onRenderFail(s, i);
                            }
                        } else {
                            if (renderCallback != null) {
                                renderCallback.onRenderSuccess(resultList);
                            }

                            resultList.clear();
                            expressAdList.clear();
                        }
                    }
                }


                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isNotStandard) {
                    Log.i(TAG, "onRenderSuccess()");
                    resultList.add(new TTNativeExpressAdWrapper(ttExpressFeedAd, width, height));
                    resultCount[0] = resultCount[0] - 1;
                    if (resultCount[0] == 0) {
                        if (renderCallback != null) {
                            renderCallback.onRenderSuccess(resultList);
                        }

                        resultList.clear();
                        expressAdList.clear();
                    }
                }
            });
            ttExpressFeedAd.render();

        }
    }

    /**
     * Pairs an ad with the width and height reported by its successful render.
     */
    public class TTNativeExpressAdWrapper {
         public TTFeedAd ttFeedAd;
         public float expressWidth;
         public float expressHeight;
        public TTNativeExpressAdWrapper(TTFeedAd ttFeedAd, float expressWidth, float expressHeight){
            this.ttFeedAd = ttFeedAd;
            this.expressWidth = expressWidth;
            this.expressHeight = expressHeight;
        }
    }
}
