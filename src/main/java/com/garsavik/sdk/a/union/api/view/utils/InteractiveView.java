package com.garsavik.sdk.a.union.api.view.utils;

/**
 * <pre>
 *     @des: 交互view
 * </pre>
 */
public interface InteractiveView {

    /**
     * 销毁view
     */
    void destroyView();
}
