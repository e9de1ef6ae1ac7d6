/*
 * Copies launch values into MemberActivity when ARouter injects it: the string extras
 * "monthly_fee" and "annual_fee", and the int extra "level", which goes into mLevel. Each field
 * keeps its current value when its extra is missing. The strings are read through getExtras, which
 * is checked for null first.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MemberActivity substitute = (MemberActivity)target;
    substitute.monthly_fee = substitute.getIntent().getExtras() == null ? substitute.monthly_fee : substitute.getIntent().getExtras().getString("monthly_fee", substitute.monthly_fee);
    substitute.annual_fee = substitute.getIntent().getExtras() == null ? substitute.annual_fee : substitute.getIntent().getExtras().getString("annual_fee", substitute.annual_fee);
    substitute.mLevel = substitute.getIntent().getIntExtra("level", substitute.mLevel);
  }
}
