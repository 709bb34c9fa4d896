/*
 * Annotation grouping the integer codes that PushListener.onError receives.
 */
package com.garsavik.sdk.a.push.api;

public @interface PushErrorCode {
    int PARSE_MSG_ERROR = 1;//解析消息出错
}
