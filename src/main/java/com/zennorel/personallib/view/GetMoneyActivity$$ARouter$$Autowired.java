/*
 * Copies the "account_balance" and "notice" string extras from the launching intent into
 * GetMoneyActivity's mBalance and notice. A field keeps the value it already held when the intent
 * has no extras bundle or lacks that key, because getString returns the given fallback.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GetMoneyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GetMoneyActivity substitute = (GetMoneyActivity)target;
    substitute.mBalance = substitute.getIntent().getExtras() == null ? substitute.mBalance : substitute.getIntent().getExtras().getString("account_balance", substitute.mBalance);
    substitute.notice = substitute.getIntent().getExtras() == null ? substitute.notice : substitute.getIntent().getExtras().getString("notice", substitute.notice);
  }
}
