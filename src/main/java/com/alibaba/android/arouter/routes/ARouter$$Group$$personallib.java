/*
 * Registers the personallib group in the router's path table: one fragment and twenty-four
 * screens. Each call pairs a path with the class it opens and repeats that path as the entry's own
 * path, always in group "personallib". A later put with an equal key would replace the earlier
 * entry, so every path here has to stay distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zennorel.personallib.view.AddCertActivity;
import com.zennorel.personallib.view.AddProjectActivity;
import com.zennorel.personallib.view.CusSerActivity;
import com.zennorel.personallib.view.EntCertActivity;
import com.zennorel.personallib.view.GetMoneyActivity;
import com.zennorel.personallib.view.HelpFeedActivity;
import com.zennorel.personallib.view.HelpFeedDetailsActivity;
import com.zennorel.personallib.view.JoinInActivity;
import com.zennorel.personallib.view.MemberActivity;
import com.zennorel.personallib.view.MyCollectionActivity;
import com.zennorel.personallib.view.MyFeedbackActivity;
import com.zennorel.personallib.view.MyFeedbackListActivity;
import com.zennorel.personallib.view.MyJobCardActivity;
import com.zennorel.personallib.view.MyRecomActivity;
import com.zennorel.personallib.view.MyRecruitmentActivity;
import com.zennorel.personallib.view.MyWalletActivity;
import com.zennorel.personallib.view.NewsNoticeActivity;
import com.zennorel.personallib.view.PersonalDataActivity;
import com.zennorel.personallib.view.PersonalFragment;
import com.zennorel.personallib.view.PurchaseMemberActivity;
import com.zennorel.personallib.view.RechargePointsActivity;
import com.zennorel.personallib.view.RecrTopActivity;
import com.zennorel.personallib.view.SeeWhoActivity;
import com.zennorel.personallib.view.SetPassWordActivity;
import com.zennorel.personallib.view.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$personallib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group's only FRAGMENT entry; navigating to it yields a fragment to embed rather than a
    // started screen, and every entry after it is an ACTIVITY route.
    atlas.put("/personallib/home/fragment", RouteMeta.build(RouteType.FRAGMENT, PersonalFragment.class, "/personallib/home/fragment", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/ent/cert/activity", RouteMeta.build(RouteType.ACTIVITY, EntCertActivity.class, "/personallib/ent/cert/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/news/notice/activity", RouteMeta.build(RouteType.ACTIVITY, NewsNoticeActivity.class, "/personallib/news/notice/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/cus/ser/activity", RouteMeta.build(RouteType.ACTIVITY, CusSerActivity.class, "/personallib/cus/ser/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/setting/activity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/personallib/setting/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/personal/data/activity", RouteMeta.build(RouteType.ACTIVITY, PersonalDataActivity.class, "/personallib/personal/data/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/set/password/activity", RouteMeta.build(RouteType.ACTIVITY, SetPassWordActivity.class, "/personallib/set/password/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/see/who/activity", RouteMeta.build(RouteType.ACTIVITY, SeeWhoActivity.class, "/personallib/see/who/activity", "personallib", null, -1, -2147483648));
    // The path segment is "rect/top" while the class is RecrTopActivity; callers reach this screen
    // only through this exact path string.
    atlas.put("/personallib/rect/top/activity", RouteMeta.build(RouteType.ACTIVITY, RecrTopActivity.class, "/personallib/rect/top/activity", "personallib", null, -1, -2147483648));
    // Like every entry in these tables, this one passes null as the fifth argument and the same
    // trailing -1 and -2147483648, so no route differs from another in those fields.
    atlas.put("/personallib/job/card/activity", RouteMeta.build(RouteType.ACTIVITY, MyJobCardActivity.class, "/personallib/job/card/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/recharge/points/activity", RouteMeta.build(RouteType.ACTIVITY, RechargePointsActivity.class, "/personallib/recharge/points/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/get/money/activity", RouteMeta.build(RouteType.ACTIVITY, GetMoneyActivity.class, "/personallib/get/money/activity", "personallib", null, -1, -2147483648));
    // The path reads "add/skill" but opens AddCertActivity, so code that wants this screen must
    // ask for "/personallib/add/skill/activity".
    atlas.put("/personallib/add/skill/activity", RouteMeta.build(RouteType.ACTIVITY, AddCertActivity.class, "/personallib/add/skill/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/add/project/activity", RouteMeta.build(RouteType.ACTIVITY, AddProjectActivity.class, "/personallib/add/project/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/my/collection/activity", RouteMeta.build(RouteType.ACTIVITY, MyCollectionActivity.class, "/personallib/my/collection/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/my/recruitment/activity", RouteMeta.build(RouteType.ACTIVITY, MyRecruitmentActivity.class, "/personallib/my/recruitment/activity", "personallib", null, -1, -2147483648));
    // This one sits under "joinin/", while JoinInActivity is at "join/in/activity"; the two
    // prefixes are different keys and neither matches the other.
    atlas.put("/personallib/joinin/myrecom/activity", RouteMeta.build(RouteType.ACTIVITY, MyRecomActivity.class, "/personallib/joinin/myrecom/activity", "personallib", null, -1, -2147483648));
    // The list and the form share the prefix "sumbit/help", spelled that way. The list path adds
    // "/list" and the form path does not, and both must be matched exactly.
    atlas.put("/personallib/sumbit/help/list/activity", RouteMeta.build(RouteType.ACTIVITY, MyFeedbackListActivity.class, "/personallib/sumbit/help/list/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/sumbit/help/activity", RouteMeta.build(RouteType.ACTIVITY, MyFeedbackActivity.class, "/personallib/sumbit/help/activity", "personallib", null, -1, -2147483648));
    // The help screen and its detail screen use "user/help" and "user/helpdetail", written as one
    // word with no slash, which is how callers must write them.
    atlas.put("/personallib/user/help/activity", RouteMeta.build(RouteType.ACTIVITY, HelpFeedActivity.class, "/personallib/user/help/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/user/helpdetail/activity", RouteMeta.build(RouteType.ACTIVITY, HelpFeedDetailsActivity.class, "/personallib/user/helpdetail/activity", "personallib", null, -1, -2147483648));
    // MemberActivity and PurchaseMemberActivity are separate routes, each reached only by its own
    // path.
    atlas.put("/personallib/member/activity", RouteMeta.build(RouteType.ACTIVITY, MemberActivity.class, "/personallib/member/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/purchase/member/activity", RouteMeta.build(RouteType.ACTIVITY, PurchaseMemberActivity.class, "/personallib/purchase/member/activity", "personallib", null, -1, -2147483648));
    atlas.put("/personallib/join/in/activity", RouteMeta.build(RouteType.ACTIVITY, JoinInActivity.class, "/personallib/join/in/activity", "personallib", null, -1, -2147483648));
    // This is the last entry; a new screen in this group needs one more put with a path starting
    // "/personallib/" and the same group string as the rest.
    atlas.put("/personallib/my/wallet/activity", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/personallib/my/wallet/activity", "personallib", null, -1, -2147483648));
  }
}
