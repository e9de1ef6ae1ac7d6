/*
 * Registers the workerlib group's four routes in the router's path table: one fragment and three
 * screens. Each is keyed by its own path string in group "workerlib".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.workerlib.view.GetPointsActivity;
import com.zennorel.workerlib.view.ReleaseRecActivity;
import com.zennorel.workerlib.view.WorkerDetailsActivity;
import com.zennorel.workerlib.view.WorkerFragment;

import java.util.Map;

public class ARouter$$Group$$workerlib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Shares the "home/fragment" leaf with the fragments of other groups; only the group segment
    // tells them apart, so the full path must be used.
    atlas.put("/workerlib/home/fragment", RouteMeta.build(RouteType.FRAGMENT, WorkerFragment.class, "/workerlib/home/fragment", "workerlib", null, -1, -2147483648));
    atlas.put("/workerlib/details/activity", RouteMeta.build(RouteType.ACTIVITY, WorkerDetailsActivity.class, "/workerlib/details/activity", "workerlib", null, -1, -2147483648));
    atlas.put("/workerlib/release/rec/activity", RouteMeta.build(RouteType.ACTIVITY, ReleaseRecActivity.class, "/workerlib/release/rec/activity", "workerlib", null, -1, -2147483648));
    atlas.put("/workerlib/get/points/activity", RouteMeta.build(RouteType.ACTIVITY, GetPointsActivity.class, "/workerlib/get/points/activity", "workerlib", null, -1, -2147483648));
  }
}
