/*
 * Loads the source SDK implementation by class name at run time, so callers depend only on the
 * ILinkSourceSDK interface.
 */
package com.garsavik.tv.proxy;

import com.garsavik.tv.link.ILinkSourceSDK;
import com.garsavik.tv.utils.LogUtils;

public class LinkSourceLoader {


  private static final String TAG = "LinkLoader";
  private static final String SOURCE_SDK_IMPL = "com.garsavik.tv.process.ILinkSourceSDKImp";

  /**
   * Calls the static getInstance by reflection. Any failure is logged and returns null, so callers
   * must check the result.
   */
  public static ILinkSourceSDK loadSourceSDKImpl() {
    try {
      Class<?> cls = Class.forName(SOURCE_SDK_IMPL);
      return
          (ILinkSourceSDK) cls.getDeclaredMethod("getInstance").invoke(new Object[0]);
    } catch (Exception e) {
      LogUtils.e(TAG, e);
      return null;
    }
  }
}
