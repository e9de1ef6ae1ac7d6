/*
 * Copies intent extras into `MyWalletActivity`'s package-private `notice` and `mType` fields,
 * keeping each field's current value when its extra is absent.
 */
package com.zennorel.personallib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyWalletActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MyWalletActivity substitute = (MyWalletActivity) target;
        // `notice` is read only when the extras bundle exists; `mType` falls back to its initial
        // value of 1.
        substitute.notice = substitute.getIntent().getExtras() == null ? substitute.notice : substitute.getIntent().getExtras().getString("notice", substitute.notice);
        substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    }
}
