package com.garsavik.sdk.a.freeflow.network.features.annotation;

import com.garsavik.sdk.a.freeflow.network.features.NetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于方法声明网络流量类型
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Network {
    /**
     * 流量类型
     * @return NetType 指定的流量类型
     */
    NetType netType() default NetType.AUTO;
}
