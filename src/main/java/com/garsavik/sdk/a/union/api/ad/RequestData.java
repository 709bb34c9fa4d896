/*
 * Public subclass of the core request type that adds only a constructor, so API callers can build
 * request data.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.content.Context;

import com.garsavik.sdk.a.union.core.http.data.BAdReq;

import java.util.Map;

public class RequestData extends BAdReq {

    public RequestData(final Context context,
                       final long userId,
                       final String ak,
                       final int isShowAD,
                       final int isShowADNew,
                       final int isInteractionShowAD,
                       final int vipOriginStatus,
                       final int bipOriginStatus,
                       final String reqVersion,
                       final long firstLaunchTime,
                       final Map<String, Integer> params) {
        // Passes all eleven arguments to the parent in the same order; any change to that
        // signature must be matched here.
        super(context,userId,ak,isShowAD,isShowADNew,isInteractionShowAD,vipOriginStatus,bipOriginStatus,reqVersion,firstLaunchTime,params);
    }
}
