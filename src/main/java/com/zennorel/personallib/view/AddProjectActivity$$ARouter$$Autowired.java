/*
 * Copies the launching intent's int extras "type" and "skillId" into an AddProjectActivity's mType
 * and skillId fields, which that activity reads in initView to choose between add and edit mode.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddProjectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddProjectActivity substitute = (AddProjectActivity)target;
    // getIntExtra falls back to the field's current value, so an absent extra leaves mType at its
    // default of 0.
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", substitute.skillId);
  }
}
