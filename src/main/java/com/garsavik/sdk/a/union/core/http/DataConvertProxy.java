package com.garsavik.sdk.a.union.core.http;

import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;
import com.garsavik.sdk.a.union.core.http.data.BAdRes;

import java.util.List;
import java.util.Map;

/**
 * 数据转化器
 */

public interface DataConvertProxy {

    /**
     * 请求数据转化
     * @param req 请求数据对象
     * @return json字符串
     */
    String convertReqToJson(BAdReq req);
    /**
     * json数据解析, 单广告请求专用
     * @param req 请求数据对象
     * @param resStr 返回广告数据的Json串
     */
    BAdRes<List<AdInfo>> convertNativeResponse(BAdReq req, String resStr);
    /**
     * json数据解析, 广告组请求专用
     * @param req 请求数据对象
     * @param resStr 返回广告组数据的Json串
     */
    BAdRes<Map<String, List<AdInfo>>> convertGroupNativeResponse(BAdReq req, String resStr);
}
