/*
 * Adds the worklib group's five routes to the router's path table: one fragment and four screens.
 * Each key equals the path it carries, and all share group "worklib".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.worklib.view.PerfectJobsActivity;
import com.zennorel.worklib.view.ReleaseJobsActivity;
import com.zennorel.worklib.view.WorkComplaintActivity;
import com.zennorel.worklib.view.WorkDetailsActivity;
import com.zennorel.worklib.view.WorkFragment;

import java.util.Map;

public class ARouter$$Group$$worklib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/worklib/home/fragment", RouteMeta.build(RouteType.FRAGMENT, WorkFragment.class, "/worklib/home/fragment", "worklib", null, -1, -2147483648));
    // "/worklib/details/activity" differs from "/workerlib/details/activity" only in its group
    // segment, and the two open different screens: WorkDetailsActivity here and
    // WorkerDetailsActivity in the workerlib table.
    atlas.put("/worklib/details/activity", RouteMeta.build(RouteType.ACTIVITY, WorkDetailsActivity.class, "/worklib/details/activity", "worklib", null, -1, -2147483648));
    atlas.put("/worklib/release/jobs/activity", RouteMeta.build(RouteType.ACTIVITY, ReleaseJobsActivity.class, "/worklib/release/jobs/activity", "worklib", null, -1, -2147483648));
    atlas.put("/worklib/perfect/jobs/activity", RouteMeta.build(RouteType.ACTIVITY, PerfectJobsActivity.class, "/worklib/perfect/jobs/activity", "worklib", null, -1, -2147483648));
    atlas.put("/worklib/complaint/activity", RouteMeta.build(RouteType.ACTIVITY, WorkComplaintActivity.class, "/worklib/complaint/activity", "worklib", null, -1, -2147483648));
  }
}
