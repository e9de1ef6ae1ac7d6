/*
 * Copies intent extras into a WorkComplaintActivity: when the intent has extras, the "goal_id" and
 * "mold" strings overwrite the matching fields. Each field keeps its current value if there are no
 * extras or if its key is absent.
 */
package com.zennorel.worklib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

 public class WorkComplaintActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a WorkComplaintActivity; any other object throws
    // ClassCastException.
    WorkComplaintActivity substitute = (WorkComplaintActivity)target;
    substitute.goal_id = substitute.getIntent().getExtras() == null ? substitute.goal_id : substitute.getIntent().getExtras().getString("goal_id", substitute.goal_id);
    substitute.mMold = substitute.getIntent().getExtras() == null ? substitute.mMold : substitute.getIntent().getExtras().getString("mold", substitute.mMold);
  }
}
