/*
 * Registers one route group in a map the caller owns and passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$personallib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key "personallib" now resolves to ARouter$$Group$$personallib here.
    routes.put("personallib", ARouter$$Group$$personallib.class);
  }
}
