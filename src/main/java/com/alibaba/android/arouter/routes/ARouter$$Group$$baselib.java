/*
 * Adds the baselib group's single route, the web page screen, to the router's path table; the map
 * key equals the path argument, and the group name equals the first path segment, as in the other
 * group tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.baselib.ShowWebviewActivity;

import java.util.Map;

public class ARouter$$Group$$baselib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/baselib/webview/activity", RouteMeta.build(RouteType.ACTIVITY, ShowWebviewActivity.class, "/baselib/webview/activity", "baselib", null, -1, -2147483648));
  }
}
