package com.garsavik.ad.v2.patch.view;

/**
 * @desc: 展示条广告回调，内部使用该回调向外发送事件
 */

public interface PatchAdListener {

  /**
   * 广告加载成功后回调该方法
   */
  void onPatchAdLoaded();

  /**
   * 广告加载失败时回调该方法
   */
  void onPatchAdFailed(int errorCode, String errorMessage);

  /**
   * 广告点击时回调该方法
   */
  void onPatchAdClick();

  /**
   * 自动跳过时回调该方法
   */
  void onPatchAutoSkip();

  /**
   * 点击关闭时回调该方法
   */
  void onPatchAdClosed(int lastTime);

  /**
   * 广告展示时回调该方法
   */
  void onPatchAdImpl();

  /**
   * 点击跳过时回调该方法
   */
  void onPatchSkipClick();
}
