/*
 * A single callback, onMiniPorgramExit, that receives an extra string when a mini program exits.
 */
package com.garsavik.social.listener;

public interface OpenMiniProgramListener {
    /**
     * 小程序退出
     */
    void onMiniPorgramExit(String extra);
}
