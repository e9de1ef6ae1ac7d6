/*
 * Copies the launch Intent's extras into WorkDetailsActivity's package-private fields: the
 * "work_id" string goes to workId and the "type" int goes to mType. Each field keeps its current
 * value when its key is missing.
 */
package com.zennorel.worklib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WorkDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WorkDetailsActivity substitute = (WorkDetailsActivity)target;
    substitute.workId = substitute.getIntent().getExtras() == null ? substitute.workId : substitute.getIntent().getExtras().getString("work_id", substitute.workId);
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
  }
}
