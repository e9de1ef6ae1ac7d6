/*
 * Adds the amaplib group's single route, the location screen, to the router's path table; the key
 * and the path argument are the same string, spelled "locatoin" exactly as callers must write it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.amaplib.view.UpdateLocatoinActivity;

import java.util.Map;

public class ARouter$$Group$$amaplib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/amaplib/locatoin/activity", RouteMeta.build(RouteType.ACTIVITY, UpdateLocatoinActivity.class, "/amaplib/locatoin/activity", "amaplib", null, -1, -2147483648));
  }
}
