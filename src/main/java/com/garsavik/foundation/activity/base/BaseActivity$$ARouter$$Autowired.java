/*
 * Copies the string extra "requestId" from a BaseActivity's launching intent into its requestId
 * field, and keeps the field's current value when the intent carries no extras.
 */
package com.garsavik.foundation.activity.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseActivity substitute = (BaseActivity)target;
    // When the extras exist but lack the key, getString falls back to the field's current value,
    // so the field keeps its default.
    substitute.requestId = substitute.getIntent().getExtras() == null ? substitute.requestId : substitute.getIntent().getExtras().getString("requestId", substitute.requestId);
  }
}
