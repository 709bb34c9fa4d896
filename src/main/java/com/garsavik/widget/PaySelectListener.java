/*
 * Callbacks from PaySelectDialog: cancel, or pay with the chosen type constant.
 */
package com.garsavik.widget;

public interface PaySelectListener {
  void onCancel();

  void onSelectPay(String payType);
}
