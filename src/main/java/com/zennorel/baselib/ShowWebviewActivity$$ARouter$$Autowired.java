/*
 * Copies the "title" and "url" intent extras into ShowWebviewActivity's same-named fields. A field
 * keeps its current value when the intent has no extras bundle, and getString's default does the
 * same when the key is missing.
 */
package com.zennorel.baselib;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShowWebviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShowWebviewActivity substitute = (ShowWebviewActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);

    substitute.URL = substitute.getIntent().getExtras() == null ? substitute.URL : substitute.getIntent().getExtras().getString("url", substitute.URL);

  }
}
