/*
 * Converts ad requests to JSON and JSON responses back into ad objects with fastjson, matching
 * fields by name with no extra reshaping.
 */
package com.garsavik.sdk.a.union.core.http.convert.garsavik;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.sdk.a.union.core.http.DataConvertProxy;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;
import com.garsavik.sdk.a.union.core.http.data.BAdRes;

import java.util.List;
import java.util.Map;

/**
 * @Description : 自家API接口数据转换代理
 */
public class GarsavikDataConvertProxy implements DataConvertProxy {

    @Override
    public String convertReqToJson(BAdReq req) {
        return JSON.toJSONString(req);
    }


    @Override
    public BAdRes<List<AdInfo>> convertNativeResponse(BAdReq request, String result) {
        // The anonymous TypeReference subclass keeps the nested generic type, so fastjson builds
        // AdInfo elements instead of plain JSON objects.
        return JSON.parseObject(result, new TypeReference<BAdRes<List<AdInfo>>>() {
        });
    }

    @Override
    public BAdRes<Map<String, List<AdInfo>>> convertGroupNativeResponse(BAdReq request, String result) {
        // Same approach for a response whose data maps string keys to lists of ads.
        return JSON.parseObject(result, new TypeReference<BAdRes<Map<String, List<AdInfo>>>>() {
        });
    }
}
