/*
 * Fills HelpFeedDetailsActivity's detailsTiele and detailsContent from the "title" and "content"
 * string extras of the launching intent. If the intent has no extras bundle, or a key is missing,
 * the field keeps the value it already held, since getString falls back to that value.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HelpFeedDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HelpFeedDetailsActivity substitute = (HelpFeedDetailsActivity)target;
    substitute.detailsTiele = substitute.getIntent().getExtras() == null ? substitute.detailsTiele : substitute.getIntent().getExtras().getString("title", substitute.detailsTiele);
    substitute.detailsContent = substitute.getIntent().getExtras() == null ? substitute.detailsContent : substitute.getIntent().getExtras().getString("content", substitute.detailsContent);
  }
}
