/*
 * Robolectric tests that drive the activities tab and the activity details screen from their
 * start, with data served by the test case's in-process backend tables. The first group walks
 * whole jobs: paging, refreshing and opening a row, likes, comments and sharing. The second group
 * pins the rules those jobs rest on: comment paging, asking again for a failed page, an expired
 * login and a missing activity. Tests read table sizes rather than assume an empty table, because
 * rows inserted by other tests may already be there. The helpers at the end insert rows, open
 * details through the router, tap the tab, scroll, send a comment through its popup and read a
 * private field by reflection.
 */
package com.zennorel.activitylib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.youth.banner.Banner;
import com.zennorel.activitylib.adapter.ActivityAdapter;
import com.zennorel.activitylib.view.ActivityDetailsActivity;
import com.zennorel.baselib.adapter.CommentAdapter;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Backend;
import com.zennorel.loginlib.view.LoginActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityTest extends AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void activitiesTabLoadsRefreshesPagesAndOpensARow() throws Exception {
        // Eleven rows fill the first page of ten and leave at least one for page two, and the last
        // one inserted, 活动10, is expected at the top because the newest comes first.
        for (int i = 0; i < 11; i++) {
            activity("活动" + i);
        }
        // The main screen is opened before logging in, so the tab's first load happens with the
        // login already in place.
        Activity main = open("/app/mainactivity");
        loginAs("13900000001");
        View tab = activitiesTab(main);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        ActivityAdapter rows = (ActivityAdapter) list.getAdapter();
        waitFor(() -> rows.getData().size() == 10);
        assertEquals("活动10", rows.getData().get(0).getTitle());
        // Adapter position 0 is the header holding the banner, so position 1 is the first data
        // row. activity() sets no create_time, so today's date is expected, then two spaces, then
        // a comment count of 0.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "  0评论",
                text(list.findViewHolderForAdapterPosition(1).itemView, R.id.news_time_comm_text));
        Banner banner = rows.getHeaderLayout().findViewById(R.id.activity_top_banner_view);
        // Expected count is the number of rows whose banner column reads "1". The value is
        // compared as text so that a stored int and a stored string both match.
        assertEquals(backend.table("activity").stream().filter(a -> "1".equals("" + a.get("banner"))).count(), banner.getRealCount());

        // A scroll well past the end asks for page two. The list then holds at most two pages, and
        // fewer when the table is smaller than twenty rows.
        list.scrollBy(0, 5000);
        waitFor(() -> rows.getData().size() == Math.min(20, backend.table("activity").size()));

        activity("新活动");
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout has no getter for its listener, so the private field is read and
        // called directly. setRefreshing(true) comes first so the wait below can see the spinner
        // turn off once the reload ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // A refresh drops the pages already loaded and goes back to one page of ten with the new
        // row on top, and the banner header is not added a second time.
        assertEquals(10, rows.getData().size());
        assertEquals("新活动", rows.getData().get(0).getTitle());
        assertEquals(1, rows.getHeaderLayout().getChildCount());

        // Scrolling back to the top and settling lays out the holder at position 1 before it is
        // clicked; a holder that is not laid out would be null.
        list.scrollToPosition(0);
        settle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityDetailsActivity details = next();
        waitFor(() -> "新活动".equals(text(details, R.id.activity_details_title)));
    }

    @Test
    public void activitiesTabAsksAgainForAFailedPageAndStopsAtAnEmptyOne() throws Exception {
        // Grows the table to a multiple of ten that is at least twenty, so every page is full and
        // the page after the last is empty. For example, 23 rows gets 7 more to reach 30: pages 1
        // to 3 hold ten rows each and page 4 holds none.
        while (backend.table("activity").size() < 20 || backend.table("activity").size() % 10 != 0) {
            activity("整页活动");
        }
        int total = backend.table("activity").size();
        List<Integer> pages = new CopyOnWriteArrayList<>();
        Backend.Endpoint real = backend.endpoint("getActivityData");
        // Records the page parameter of each call (1 when it is absent) and then passes the call
        // on, so the data stays real.
        backend.on("getActivityData", call -> {
            pages.add(call.num("page", 1));
            return real.handle(call);
        });
        try {
            Activity main = open("/app/mainactivity");
            loginAs("13900000008");
            RecyclerView list = activitiesTab(main).findViewById(R.id.recycler_view);
            ActivityAdapter rows = (ActivityAdapter) list.getAdapter();
            waitFor(() -> rows.getData().size() == 10);
            // Two broken calls are expected to toast 网络异常 and then 服务器繁忙. The final assertion
            // lists page 2 only once, so neither failure may be recorded here, and the next
            // request must ask for page 2 again instead of moving on.
            breakCall("getActivityData", true);
            scrollDown(list);
            toast("网络异常");
            breakCall("getActivityData", false);
            scrollDown(list);
            toast("服务器繁忙");
            mendCalls();
            // Each scroll must add rows, or the wait fails instead of looping forever.
            while (rows.getData().size() < total) {
                int shown = rows.getData().size();
                scrollDown(list);
                waitFor(() -> rows.getData().size() > shown);
            }
            // The first of these scrolls fetches page total/10+1, which comes back empty. The
            // second must send no request, so with 30 rows the recorded pages are exactly [1, 2,
            // 3, 4].
            scrollDown(list);
            settle();
            scrollDown(list);
            settle();
            List<Integer> expected = new ArrayList<>();
            for (int page = 1; page <= total / 10 + 1; page++) expected.add(page);
            assertEquals(expected, pages);
        } finally {
            // Puts the real endpoint back even when an assertion fails, so later tests don't
            // record into this list.
            backend.on("getActivityData", real);
        }
    }

    @Test
    public void detailsShowTheActivityAndKeepTheLike() throws Exception {
        loginAs("13900000002");
        // create_time is stored in seconds.
        Map<String, Object> a = backend.insert("activity", row("title", "夏季招聘会", "banner", 0,
                "content", "http://app.example/summer.html", "cover", "", "create_time", 1700000000L));
        ActivityDetailsActivity details = details(a);
        TextView like = details.findViewById(R.id.activity_details_like);
        waitFor(() -> "夏季招聘会".equals(text(details, R.id.activity_details_title)));
        // The screen is expected to show that time multiplied by 1000 as milliseconds, formatted
        // as yyyy-MM-dd HH:mm in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                text(details, R.id.activity_details_time));
        // The content column is not shown as text; it is the address loaded into the WebView.
        assertEquals("http://app.example/summer.html", shadowOf((WebView) details.findViewById(R.id.tvRule)).getLastLoadedUrl());
        assertLike(like, "0", R.mipmap.change_like_empty_image);

        like.performClick();
        waitFor(() -> "1".equals(like.getText().toString()));
        assertLike(like, "1", R.mipmap.change_like_ok_image);

        // Opening the details again must show the like kept by the backend, not a state held by
        // the first screen.
        ActivityDetailsActivity again = details(a);
        TextView likeAgain = again.findViewById(R.id.activity_details_like);
        waitFor(() -> "1".equals(likeAgain.getText().toString()));
        assertLike(likeAgain, "1", R.mipmap.change_like_ok_image);
        likeAgain.performClick();
        waitFor(() -> "0".equals(likeAgain.getText().toString()));
        assertLike(likeAgain, "0", R.mipmap.change_like_empty_image);
        // Un-liking deletes the row in activity_like whose news_id is this activity's id; it does
        // not just lower the count.
        assertTrue(backend.table("activity_like").stream().noneMatch(l -> l.get("news_id").equals(a.get("id"))));
    }

    @Test
    public void commentsShowAndANewOneGoesOnTop() throws Exception {
        Map<String, Object> user = loginAs("13900000003");
        Map<String, Object> a = activity("评论活动");
        backend.insert("activity_comment", row("user_id", user.get("id"), "goal_id", a.get("id"), "content", "第一条", "create_time", 1700000000L));
        ActivityDetailsActivity details = details(a);
        CommentAdapter comments = (CommentAdapter) ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> comments.getData().size() == 1);
        // The comment count shows on the comment_show_btns view.
        waitFor(() -> "1".equals(text(details, R.id.comment_show_btns)));

        // Both buttons open the same comment popup. An empty text is refused with a toast and adds
        // nothing.
        comment(details, R.id.comment_show_btn, "");
        assertEquals("提示内容不能为空", ShadowToast.getTextOfLatestToast());
        // A new comment goes to index 0 and carries the logged-in user's name.
        comment(details, R.id.comment_show_btns, "很好的活动");
        waitFor(() -> comments.getData().size() == 2);
        assertEquals("很好的活动", comments.getData().get(0).getContent());
        assertEquals(user.get("name"), comments.getData().get(0).getName());
        assertEquals("第一条", comments.getData().get(1).getContent());
    }

    @Test
    public void shareHandsTheShareAddressToTheShareSheet() throws Exception {
        Map<String, Object> user = loginAs("13900000004");
        ActivityDetailsActivity details = details(activity("分享活动"));
        // The right menu title acts as the share button.
        details.findViewById(R.id.right_menu_title).performClick();
        // The chooser wraps an ACTION_SEND intent whose text is the register address with the
        // user's id as its query value.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://app.example/cn/home/register?id=" + user.get("id"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void commentsComeTenAPageNewestFirstAndAFailedPageIsAskedAgain() throws Exception {
        Map<String, Object> user = loginAs("13900000005");
        Map<String, Object> a = activity("热门活动");
        // Twelve comments with create_time one second apart make 评论11 the newest and 评论0 the
        // oldest. That gives a full first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            backend.insert("activity_comment", row("user_id", user.get("id"), "goal_id", a.get("id"), "content", "评论" + i, "create_time", 1700000000L + i));
        }
        ActivityDetailsActivity details = details(a);
        RecyclerView list = details.findViewById(R.id.recycler_view);
        CommentAdapter comments = (CommentAdapter) list.getAdapter();
        waitFor(() -> comments.getData().size() == 10);
        assertEquals("评论11", comments.getData().get(0).getContent());
        // Like the activities list, a page that failed with either toast must be requested again
        // once calls are mended, bringing the total to 12 with the oldest last.
        breakCall("getComments", true);
        scrollDown(list);
        toast("网络异常");
        breakCall("getComments", false);
        scrollDown(list);
        toast("服务器繁忙");
        mendCalls();
        scrollDown(list);
        waitFor(() -> comments.getData().size() == 12);
        assertEquals("评论0", comments.getData().get(11).getContent());
    }

    @Test
    public void anExpiredLoginOnTheActivitiesTabOpensTheLoginScreen() throws Exception {
        Activity main = open("/app/mainactivity");
        loginAs("13900000006");
        // The tab is opened with a token the test has replaced. It must then start LoginActivity,
        // clear isLogin and empty USERTOKEN.
        ConstantUtils.USERTOKEN = "expired";
        activitiesTab(main);
        // Waits until some activity start is queued before checking which one it is.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.USERTOKEN);
    }

    @Test
    public void aMissingActivityIsReported() throws Exception {
        loginAs("13900000007");
        // No row with this id is inserted, so the screen should toast 活动不存在 and leave the title
        // empty.
        ActivityDetailsActivity details = details(row("id", 99999));
        waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(details, R.id.activity_details_title));
    }

    // ---- helpers ----

    private Map<String, Object> activity(String title) {
        // No create_time is given, so the list date shown for these rows is expected to be
        // today's.
        return backend.insert("activity", row("title", title, "banner", 0, "content", "http://app.example/a.html", "cover", ""));
    }

    private ActivityDetailsActivity details(Map<String, Object> a) throws Exception {
        // The id is cast to Integer for withInt, so the backend's insert has to return the id as
        // an Integer.
        ARouter.getInstance().build("/activitylib/details/activity").withInt("newsId", (Integer) a.get("id")).navigation();
        return next();
    }

    /** Taps the activities tab of the main screen; its view once shown. */
    private static View activitiesTab(Activity main) throws Exception {
        main.findViewById(com.zennorel.easywork.R.id.navigation_activity).performClick();
        // A one-element array lets the lambda hand out the fragment it found, because a lambda can
        // only capture effectively final locals.
        Fragment[] tab = new Fragment[1];
        // Waits until the fragment in centent_view has a view that contains the swipe layout,
        // which marks the activities tab as shown.
        waitFor(() -> (tab[0] = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(com.zennorel.easywork.R.id.centent_view)) != null
                && tab[0].getView() != null && tab[0].getView().findViewById(R.id.swipe_refresh_layout) != null);
        return tab[0].getView();
    }

    /** A scroll up, then down to the end of the list. */
    private static void scrollDown(RecyclerView list) {
        // A list already at its end would not move on a down scroll alone; the step up first gives
        // the down scroll room to move.
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
    }

    /** Writes the comment in the popup that the button opens and sends it. */
    private static void comment(Activity details, int button, String content) throws Exception {
        details.findViewById(button).performClick();
        settle();
        // The popup's fields are looked up from the window's decor view rather than from the
        // activity's content view.
        View decor = details.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.et_comment)).setText(content);
        decor.findViewById(R.id.release_btn).performClick();
        settle();
    }

    private static void assertLike(TextView like, String count, int icon) {
        assertEquals(count, like.getText().toString());
        // Index 0 is the left compound drawable. It is checked by the resource it was created
        // from.
        assertEquals(icon, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses, so the
        // field must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
