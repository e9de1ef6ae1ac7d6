/*
 * Adds one route-root entry to a caller-supplied map of group classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$amaplib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key "amaplib" now resolves to ARouter$$Group$$amaplib.
    routes.put("amaplib", ARouter$$Group$$amaplib.class);
  }
}
