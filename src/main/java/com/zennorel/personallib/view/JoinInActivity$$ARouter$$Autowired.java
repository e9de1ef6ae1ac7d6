/*
 * Fills JoinInActivity's joinType from the launching intent's "joinType" int extra when ARouter
 * injects the activity, keeping the field's current value when the extra is absent; it also looks
 * up ARouter's SerializationService.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JoinInActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JoinInActivity substitute = (JoinInActivity)target;
    substitute.joinType = substitute.getIntent().getIntExtra("joinType", substitute.joinType);
  }
}
