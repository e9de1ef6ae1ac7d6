/*
 * Copies the intent's "work_id" extra into WorkerDetailsActivity.workId through ARouter's ISyringe
 * contract. When the intent has no extras bundle or no such key, workId keeps whatever value it
 * already held.
 */
package com.zennorel.workerlib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WorkerDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WorkerDetailsActivity substitute = (WorkerDetailsActivity)target;
    substitute.workId = substitute.getIntent().getExtras() == null ? substitute.workId : substitute.getIntent().getExtras().getString("work_id", substitute.workId);
  }
}
