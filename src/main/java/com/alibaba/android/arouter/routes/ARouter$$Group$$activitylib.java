/*
 * Registers the activitylib group's two destinations in the router's path table, one fragment and
 * one detail screen. Each entry is keyed by the same string it carries as its path, with group
 * "activitylib".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.activitylib.view.ActivityDetailsActivity;
import com.zennorel.activitylib.view.ActivityFragment;

import java.util.Map;

public class ARouter$$Group$$activitylib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Built as FRAGMENT, so navigating to this path yields a fragment to embed rather than
    // starting a screen.
    atlas.put("/activitylib/home/fragment", RouteMeta.build(RouteType.FRAGMENT, ActivityFragment.class, "/activitylib/home/fragment", "activitylib", null, -1, -2147483648));
    atlas.put("/activitylib/details/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityDetailsActivity.class, "/activitylib/details/activity", "activitylib", null, -1, -2147483648));
  }
}
