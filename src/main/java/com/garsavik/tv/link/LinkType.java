/*
 * Names the third-party screen-casting library to use, one constant per library.
 */
package com.garsavik.tv.link;

/**
 * 投屏使用的第三方库枚举
 */
public enum LinkType {

    //乐播
    LB_LINK,

    BLH_LINK
}
