/*
 * Reports a platform initializer's outcome: its name on success, a code and message on failure.
 */
package com.garsavik.sdk.a.ads.core.init;

/**
 * 平台初始化回调
 */
public interface InitCallback {
    void onSuccess(String platform);
    void onFailed(int code, String errorMassage);
}
