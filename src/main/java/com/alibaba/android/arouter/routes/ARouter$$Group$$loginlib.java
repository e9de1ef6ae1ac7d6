/*
 * Adds the loginlib group's four screens to the router's path table. Every key equals the path
 * argument, and every entry is an ACTIVITY route in group "loginlib".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.loginlib.view.ForgetPswActivity;
import com.zennorel.loginlib.view.LoginActivity;
import com.zennorel.loginlib.view.LoginForPswActivity;
import com.zennorel.loginlib.view.RegisterActivity;

import java.util.Map;

public class ARouter$$Group$$loginlib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths are matched as whole strings, so "/loginlib/home/activity" and
    // "/loginlib/login/psw/activity" are unrelated keys even though they share the group prefix.
    atlas.put("/loginlib/home/activity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/loginlib/home/activity", "loginlib", null, -1, -2147483648));
    atlas.put("/loginlib/login/psw/activity", RouteMeta.build(RouteType.ACTIVITY, LoginForPswActivity.class, "/loginlib/login/psw/activity", "loginlib", null, -1, -2147483648));
    atlas.put("/loginlib/register/activity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/loginlib/register/activity", "loginlib", null, -1, -2147483648));
    atlas.put("/loginlib/forget/activity", RouteMeta.build(RouteType.ACTIVITY, ForgetPswActivity.class, "/loginlib/forget/activity", "loginlib", null, -1, -2147483648));
  }
}
