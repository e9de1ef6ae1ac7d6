/*
 * Copies the newsId intent extra into the target's newsid field, keeping the field's current value
 * when the extra is absent. The target must be an ActivityDetailsActivity, or the cast fails.
 */
package com.zennorel.activitylib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityDetailsActivity substitute = (ActivityDetailsActivity)target;
    substitute.newsid = substitute.getIntent().getIntExtra("newsId", substitute.newsid);
  }
}
