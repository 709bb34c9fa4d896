package com.garsavik.sdk.a.exp.api.common;

public class ExpConstant {
    /**
     * Base address; the two paths below are appended to it. A setting, like Config's hosts.
     */
    public static String HOST = "https://api.example";
    public static final String EXP_CONFIG_PATH = "/api/exp/expConfigs";//实验版本配置接口
    public static final String EXP_RANDOM_PATH = "/api/exp/expRandom";//实验分配比例接口
}
