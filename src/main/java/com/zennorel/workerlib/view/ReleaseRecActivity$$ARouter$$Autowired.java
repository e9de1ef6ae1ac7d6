/*
 * Fills ReleaseRecActivity's mType and mWordId from the launching intent's "type" and "id" int
 * extras. Each field is passed as the default, so it keeps its current value when its extra is
 * absent.
 */
package com.zennorel.workerlib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReleaseRecActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReleaseRecActivity substitute = (ReleaseRecActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    substitute.mWordId = substitute.getIntent().getIntExtra("id", substitute.mWordId);
  }
}
