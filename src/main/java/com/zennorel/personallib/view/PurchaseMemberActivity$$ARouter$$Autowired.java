/*
 * Copies intent extras into the annotated fields of a PurchaseMemberActivity when ARouter
 * injection runs, keeping each field's current value as the default when its key is absent.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PurchaseMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PurchaseMemberActivity substitute = (PurchaseMemberActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    // money is read through the extras Bundle, so a null Bundle is checked first and leaves mMoney
    // unchanged.
    substitute.mMoney = substitute.getIntent().getExtras() == null ? substitute.mMoney : substitute.getIntent().getExtras().getString("money", substitute.mMoney);
    substitute.mLevel = substitute.getIntent().getIntExtra("level", substitute.mLevel);
  }
}
