/*
 * Fills the router's path table with the homelib group: one fragment and five screens. Each entry
 * is keyed by the path it also carries, and all of them use group "homelib", which is the first
 * segment of every path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.homelib.view.CommentListActivity;
import com.zennorel.homelib.view.HomeFragment;
import com.zennorel.homelib.view.ReleaseCircleActivity;
import com.zennorel.homelib.view.SearchActivity;
import com.zennorel.homelib.view.SelectRecruitActivity;
import com.zennorel.homelib.view.WorkerCircleActivity;

import java.util.Map;

public class ARouter$$Group$$homelib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the group's only FRAGMENT entry; the other five are ACTIVITY routes, which start a
    // screen when navigated to.
    atlas.put("/homelib/home/fragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/homelib/home/fragment", "homelib", null, -1, -2147483648));
    atlas.put("/homelib/select/recruit/activity", RouteMeta.build(RouteType.ACTIVITY, SelectRecruitActivity.class, "/homelib/select/recruit/activity", "homelib", null, -1, -2147483648));
    // The path reads "worker/search" but maps to SearchActivity, so callers must ask for the path
    // string, not something derived from the class name.
    atlas.put("/homelib/worker/search/activity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/homelib/worker/search/activity", "homelib", null, -1, -2147483648));
    atlas.put("/homelib/workercircle/activity", RouteMeta.build(RouteType.ACTIVITY, WorkerCircleActivity.class, "/homelib/workercircle/activity", "homelib", null, -1, -2147483648));
    atlas.put("/homelib/release/circle/activity", RouteMeta.build(RouteType.ACTIVITY, ReleaseCircleActivity.class, "/homelib/release/circle/activity", "homelib", null, -1, -2147483648));
    atlas.put("/homelib/circle/comment/activity", RouteMeta.build(RouteType.ACTIVITY, CommentListActivity.class, "/homelib/circle/comment/activity", "homelib", null, -1, -2147483648));
  }
}
