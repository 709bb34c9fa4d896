package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
@IntDef(value = {
        BAdErrorCode.PARAMS_ERROR,
        BAdErrorCode.HTTP_ERROR,
        BAdErrorCode.RENDER_EXCEPTION
})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface BAdErrorCode {

    /**
     * 参数错误
     */
    int PARAMS_ERROR = -500;
    /**
     * 网络错误
     */
    int HTTP_ERROR = -501;
    /**
     * 渲染异常
     */
    int RENDER_EXCEPTION = -502;

}
