/*
 * Copies the launch intent's "type" and "skillId" int extras into an AddCertActivity's mType and
 * skillId fields. Each field keeps its current value when its extra is missing.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddCertActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddCertActivity substitute = (AddCertActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", substitute.skillId);
  }
}
