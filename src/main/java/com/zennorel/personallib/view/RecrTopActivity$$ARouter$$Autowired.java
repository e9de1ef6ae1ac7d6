/*
 * Copies the intent extras "type" and "id" into RecrTopActivity's package-visible fields mType and
 * goal_id, and keeps each field's current value when its extra is missing.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecrTopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecrTopActivity substitute = (RecrTopActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    substitute.goal_id = substitute.getIntent().getIntExtra("id", substitute.goal_id);
  }
}
