/*
 * Copies the optional "avatar" and "kefu" strings from the launching intent's extras into a
 * CusSerActivity. A field keeps its current value when there are no extras or when its key is
 * missing.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CusSerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CusSerActivity substitute = (CusSerActivity)target;
    // getExtras() is checked first because an intent without extras returns null here; getString
    // with a default then covers a missing key.
    substitute.mAvatar = substitute.getIntent().getExtras() == null ? substitute.mAvatar : substitute.getIntent().getExtras().getString("avatar", substitute.mAvatar);
    substitute.kefu = substitute.getIntent().getExtras() == null ? substitute.kefu : substitute.getIntent().getExtras().getString("kefu", substitute.kefu);
  }
}
