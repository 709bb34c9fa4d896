package com.garsavik.sdk.a.freeflow.network.features;

/**
 * 网络流量类型
 */
public enum NetType {
    /**
     * 智能流量
     */
    AUTO,
    /**
     * 无线网络
     */
    WIFI,
    /**
     * 移动cmnet
     */
    CMNET,
    /**
     * 移动cmwap
     */
    CMWAP,
    /**
     * 不使用流量
     */
    DISABLE
}
