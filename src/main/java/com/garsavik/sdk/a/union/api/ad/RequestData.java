package com.garsavik.sdk.a.union.api.ad;

import android.content.Context;

import com.garsavik.sdk.a.union.core.http.data.BAdReq;

import java.util.Map;

public class RequestData extends BAdReq {

    /**
     * Passes every argument to BAdReq unchanged and in the same order, so the parameter order must
     * match BAdReq's.
     */
    public RequestData(final Context context,
                       final long userId,
                       final String adCode,
                       final int width,
                       final int height,
                       final int individuationSwitch,
                       final int charging_state,
                       final int flow_type,
                       final String spaceId,
                       final long seqId,
                       final Map<String, Integer> appInfo) {
        super(context,userId,adCode,width,height,individuationSwitch,charging_state,flow_type,spaceId,seqId,appInfo);
    }
}
