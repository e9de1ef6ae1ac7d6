/*
 * Copies the routed intent extras into the matching fields of a PerfectJobsActivity. Each string
 * extra is read only when the intent has an extras bundle, and the field's current value is the
 * fallback. The int "type" is read with its current value as the default.
 */
package com.zennorel.worklib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PerfectJobsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PerfectJobsActivity substitute = (PerfectJobsActivity) target;
        // Extra keys match the @Autowired names, so mData is read from "data" and mType from
        // "type".
        substitute.cityId = substitute.getIntent().getExtras() == null ? substitute.cityId
                : substitute.getIntent().getExtras().getString("cityId", substitute.cityId);
        substitute.workId = substitute.getIntent().getExtras() == null ? substitute.workId
                : substitute.getIntent().getExtras().getString("workId", substitute.workId);
        substitute.userPhone = substitute.getIntent().getExtras() == null ? substitute.userPhone
                : substitute.getIntent().getExtras().getString("userPhone", substitute.userPhone);
        substitute.mData = substitute.getIntent().getExtras() == null ? substitute.mData
                : substitute.getIntent().getExtras().getString("data", substitute.mData);
        substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    }
}
