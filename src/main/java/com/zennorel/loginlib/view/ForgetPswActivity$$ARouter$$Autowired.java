/*
 * Copies the launching intent's extras into ForgetPswActivity's package-private fields when inject
 * runs. The int "type" goes to mType, and the strings "userName", "userHead" and "openId" go to
 * their matching fields. Each field keeps its current value when its extra, or the whole extras
 * bundle, is absent.
 */
package com.zennorel.loginlib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPswActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPswActivity substitute = (ForgetPswActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    // getExtras() is checked before each getString because an intent without extras returns null
    // there; the int read above goes through getIntExtra, which needs no such check.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
    substitute.userHead = substitute.getIntent().getExtras() == null ? substitute.userHead : substitute.getIntent().getExtras().getString("userHead", substitute.userHead);
    substitute.openId = substitute.getIntent().getExtras() == null ? substitute.openId : substitute.getIntent().getExtras().getString("openId", substitute.openId);
  }
}
