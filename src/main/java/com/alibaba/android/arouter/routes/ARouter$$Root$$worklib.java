/*
 * Contributes a single group key and class to the shared routes map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$worklib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key "worklib" now resolves to ARouter$$Group$$worklib.
    routes.put("worklib", ARouter$$Group$$worklib.class);
  }
}
