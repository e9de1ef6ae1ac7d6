/*
 * Robolectric tests of the home tab and the search screen. Each test fills the backend's work
 * table with job posts (type 1) through post and with job cards (type 2) through card, opens a
 * screen by route, and reads what the list shows through the BaseQuickAdapter data via contents
 * and header. Loads finish asynchronously, so the tests poll with waitFor before asserting. Paging
 * is driven by scrolling past the end, and refreshes by calling the swipe layout's listener
 * directly. The main field keeps the screen opened by home, so later clicks and lookups in the
 * same test find their views on it.
 */
package com.zennorel.homelib.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.zennorel.baselib.bean.HomeTopMenuBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.homelib.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class HomeTest extends AppTestCase {

    /**
     * Set by home and read by the steps that follow it; it stays null in tests that never call
     * home.
     */
    private Activity main;

    /**
     * Runs before each test; with the work table emptied, the counts checked below (10, 12, 20)
     * come only from rows the test itself inserts.
     */
    @Before
    public void noPosts() {
        backend.table("work").clear();
    }

    // ---- the jobs, each from its start ----

    @Test
    public void homeTabShowsMenuListsAndPages() throws Exception {
        Map<String, Object> boss = Accounts.newUser(backend, "13900000001", "");
        // Twelve posts are more than one page of 10: the first load shows 10 and a later scroll
        // fetches the remaining 2.
        for (int i = 0; i < 12; i++) {
            post(boss, "招木工" + i, 3);
        }
        // The card is checked later on the second tab; on the first tab the first row is still the
        // newest post, so cards do not mix into the post list.
        card("13900000002", "张三");
        RecyclerView list = home();
        // Waits for the header as well as the first page, because the menu and the banner read
        // below live inside the header.
        waitFor(() -> contents(list).size() == 10 && header(list) != null);
        // No test location is set here, so the address label keeps the failure text instead of an
        // area.
        assertEquals("定位失败", text(main, R.id.tv_show_address));
        // Newest first: 招木工11 was inserted last and heads the list.
        assertEquals("招木工11", contents(list).get(0));
        RecyclerView menu = header(list).findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // The menu titles come from the adapter data of the header's nested list, with each item
        // cast to HomeTopMenuBean.ItemsBean.
        for (Object item : ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData()) {
            titles.add(((HomeTopMenuBean.ItemsBean) item).getTitle());
        }
        assertEquals(Arrays.asList("泥瓦工", "木工", "钢筋工", "水电工", "油漆工", "搬运工", "保洁"), titles);
        assertEquals(3, ((Banner<?, ?>) header(list).findViewById(R.id.home_top_banner)).getRealCount());

        // Scrolling far past the end asks for the next page. After it, 12 rows means the page of 2
        // was appended to the first 10 in the same newest-first order, which puts 招木工0 at index
        // 11.
        list.scrollBy(0, 20000);
        waitFor(() -> contents(list).size() == 12);
        assertEquals("招木工11", contents(list).get(0));
        assertEquals("招木工0", contents(list).get(11));
        // A refresh drops the appended page and reloads page one, so the count goes back from 12
        // to 10.
        refresh(main);
        waitFor(() -> contents(list).size() == 10);

        ((TabLayout) header(list).findViewById(R.id.my_collection_title)).getTabAt(1).select();
        // Tab 1 switches the list to job cards, so only the one card's name is left.
        waitFor(() -> contents(list).equals(Collections.singletonList("张三")));
        // Position 1, not 0, because the header takes adapter position 0.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.worker_name);
        // The name line joins name, sex and age. The age is the current year minus 1990, the birth
        // year card stores, so it changes each year and is computed here rather than fixed.
        assertEquals("张三 男 " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", name.getText().toString());
    }

    /**
     * Clicks are checked through the Intent each screen starts. While logged out, a row opens the
     * login screen instead of its details.
     */
    @Test
    public void rowOpensDetailsOrLoginAndMenuFiltersTheWorkTab() throws Exception {
        Map<String, Object> boss = Accounts.newUser(backend, "13900000011", "");
        post(boss, "招瓦工", 2);
        Map<String, Object> job = post(boss, "招木工", 3);
        RecyclerView list = home();
        waitFor(() -> contents(list).size() == 2 && header(list) != null);
        // Row 1 is the first post, right after the header.
        rowView(list, 1).performClick();
        assertEquals("com.zennorel.loginlib.view.LoginActivity", nextStarted().getComponent().getClassName());

        loginAs("13900000012");
        // After loginAs, the same row opens WorkDetailsActivity.
        rowView(list, 1).performClick();
        Intent details = nextStarted();
        assertEquals("com.zennorel.worklib.view.WorkDetailsActivity", details.getComponent().getClassName());
        // The post's id is compared as a string because the extra is read back with getString.
        assertEquals(job.get("id") + "", details.getExtras().getString("work_id"));

        // This card is inserted after the list has loaded; selecting tab 1 still shows it, so the
        // tab loads its data afresh.
        Map<String, Object> worker = card("13900000013", "李四");
        ((TabLayout) header(list).findViewById(R.id.my_collection_title)).getTabAt(1).select();
        waitFor(() -> contents(list).equals(Collections.singletonList("李四")));
        rowView(list, 1).performClick();
        details = nextStarted();
        // A card row opens WorkerDetailsActivity, but the card's id still travels under the
        // work_id key.
        assertEquals("com.zennorel.workerlib.view.WorkerDetailsActivity", details.getComponent().getClassName());
        assertEquals(worker.get("id") + "", details.getExtras().getString("work_id"));

        RecyclerView menu = header(list).findViewById(R.id.recycler_view);
        // Row 1 of the menu is its second item, 木工, since this nested list has no header. Its
        // click moves the bottom navigation to the job-hunting tab.
        rowView(menu, 1).performClick();
        BottomNavigationView nav = main.findViewById(com.zennorel.easywork.R.id.nav_view);
        assertEquals(com.zennorel.easywork.R.id.navigation_job_hunting, nav.getSelectedItemId());
        // The job tab's views exist only once its fragment is attached, so the test waits for the
        // type button before it looks up the list.
        waitFor(() -> main.findViewById(R.id.select_type_btn) != null);
        RecyclerView work = main.findViewById(R.id.recycler_view);
        // Only the 木工 post remains: the menu choice carries its work type over, and the post of
        // type 2 is filtered out.
        waitFor(() -> contents(work).equals(Collections.singletonList("招木工")));
        assertEquals("木工", text(main, R.id.select_type_btn));
    }

    @Test
    public void searchFindsPostsOrCardsByKeyword() throws Exception {
        Map<String, Object> boss = Accounts.newUser(backend, "13900000021", "");
        post(boss, "朝阳招木工", 3);
        post(boss, "海淀招电工", 6);
        card("13900000022", "王木匠");
        loginAs("13900000023");
        SearchActivity search = open("/homelib/worker/search/activity");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        EditText keyword = search.findViewById(R.id.search_content_edit);
        View button = search.findViewById(R.id.search_btn);
        // An empty keyword is refused with a toast before any result is shown.
        button.performClick();
        waitFor(() -> "搜索内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("木工");
        button.performClick();
        // 木工 matches the 朝阳招木工 post but not 海淀招电工. The card 王木匠 is not listed on the post tab.
        waitFor(() -> contents(list).equals(Collections.singletonList("朝阳招木工")));

        ((TabLayout) search.findViewById(R.id.my_collection_title)).getTabAt(1).select();
        // Switching to the card tab empties the list until a new search runs.
        assertEquals(0, contents(list).size());
        keyword.setText("木匠");
        button.performClick();
        // On the card tab the keyword is matched against card names, so 木匠 finds 王木匠.
        waitFor(() -> contents(list).equals(Collections.singletonList("王木匠")));
        keyword.setText("油漆");
        button.performClick();
        // A keyword with no match gives 未搜索到内容 and an empty list, instead of keeping the previous
        // results.
        waitFor(() -> "未搜索到内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, contents(list).size());
    }

    @Test
    public void searchPagesOnAfterAFailedPageAndANewSearchStartsAtItsFirstPage() throws Exception {
        Map<String, Object> boss = Accounts.newUser(backend, "13900000051", "");
        // Twenty 木工 posts fill exactly two pages of 10; the one 电工 post added next serves the
        // second search.
        for (int i = 0; i < 20; i++) {
            post(boss, "招木工" + i, 3);
        }
        post(boss, "海淀招电工", 6);
        loginAs("13900000052");
        SearchActivity search = open("/homelib/worker/search/activity");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        type(search, R.id.search_content_edit, "木工");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> contents(list).size() == 10);
        // Judging by the toasts that follow, breakCall with true makes getCollectList fail at the
        // network (网络异常), with false it makes it fail with a server answer (服务器繁忙), and mendCalls
        // restores it.
        breakCall("getCollectList", true);
        scrollToEnd(list);
        toast("网络异常");
        breakCall("getCollectList", false);
        scrollToEnd(list);
        toast("服务器繁忙");
        // Neither failed request counts as a loaded page: after mendCalls the next scroll still
        // asks for page two and gets 10 more rows, 20 in all.
        mendCalls();
        scrollToEnd(list);
        waitFor(() -> contents(list).size() == 20);
        // Newest first, so the oldest post, 招木工0, is last at index 19.
        assertEquals("招木工0", contents(list).get(19));
        scrollToEnd(list);
        // Page three is empty and is reported once with 未搜索到内容.
        toast("未搜索到内容");
        scrollToEnd(list);
        settle();
        // Another scroll after the empty page brings no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        type(search, R.id.search_content_edit, "电工");
        search.findViewById(R.id.search_btn).performClick();
        // A new keyword starts again at page one: only the one 电工 post shows, with none of the 20
        // rows left over from the 木工 pages.
        waitFor(() -> contents(list).equals(Collections.singletonList("海淀招电工")));
        breakCall("getCollectList", true);
        SwipeRefreshLayout swipe = search.findViewById(R.id.swipe_refresh_layout);
        // The spinner is turned on by hand so that the assertion below can show that a failed
        // refresh turns it off.
        swipe.setRefreshing(true);
        refresh(search);
        toast("网络异常");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void releaseSheetOpensRecruitmentOrJobPosting() throws Exception {
        RecyclerView list = home();
        // While logged out, the release button goes straight to login instead of opening its
        // sheet.
        main.findViewById(R.id.home_release_btn).performClick();
        assertEquals("com.zennorel.loginlib.view.LoginActivity", nextStarted().getComponent().getClassName());

        loginAs("13900000031");
        main.findViewById(R.id.home_release_btn).performClick();
        // Sheet entries are found by their full two-line text. 发布招工 opens ReleaseRecActivity with
        // type 1 as an extra.
        findText(main.getWindow().getDecorView(), "发布招工\n让工人主动联系你").performClick();
        Intent started = nextStarted();
        assertEquals("com.zennorel.workerlib.view.ReleaseRecActivity", started.getComponent().getClassName());
        assertEquals(1, started.getExtras().getInt("type"));
        main.findViewById(R.id.home_release_btn).performClick();
        findText(main.getWindow().getDecorView(), "我要找活\n让老板主动联系你").performClick();
        assertEquals("com.zennorel.worklib.view.ReleaseJobsActivity", nextStarted().getComponent().getClassName());
        // Choosing an entry closes the sheet, so its text no longer appears in the window.
        assertNull(findText(main.getWindow().getDecorView(), "我要找活\n让老板主动联系你"));
        // With ConstantUtils.isAddData set, the same 我要找活 entry opens MyJobCardActivity instead of
        // ReleaseJobsActivity.
        ConstantUtils.isAddData = true;
        main.findViewById(R.id.home_release_btn).performClick();
        findText(main.getWindow().getDecorView(), "我要找活\n让老板主动联系你").performClick();
        assertEquals("com.zennorel.personallib.view.MyJobCardActivity", nextStarted().getComponent().getClassName());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aLocatedHomeListsOnlyItsCityAndArea() throws Exception {
        Map<String, Object> boss = Accounts.newUser(backend, "13900000041", "");
        post(boss, "朝阳招木工", 3);
        // post returns the row map the backend keeps, so put edits the stored row: this post moves
        // to 海淀区, and the next one to 上海市.
        post(boss, "海淀招木工", 3).put("area", "海淀区");
        post(boss, "上海招木工", 3).put("city", "上海市");
        // Places the device in 北京市 朝阳区; of the three posts, only the one that matches both city
        // and area is listed.
        AMapLocationClient.setTestLocation(39.93, 116.45, "北京市", "北京市", "朝阳区", "010", "三里屯");
        RecyclerView list = home();
        waitFor(() -> contents(list).equals(Collections.singletonList("朝阳招木工")));
        // Once located, the address label shows the area.
        assertEquals("朝阳区", text(main, R.id.tv_show_address));
    }

    // ---- helpers ----

    /** A job post of that owner in 北京市朝阳区 with one work type (2 泥瓦工, 3 木工, 6 水电工). */
    private Map<String, Object> post(Map<String, Object> owner, String content, int type) {
        // items_id holds one id and title pair, with the title looked up in the work_type table
        // for that id, so it matches the title the menu shows. The phone is the owner's account.
        return backend.insert("work", row("user_id", owner.get("id"), "type", 1, "status", 1, "content", content,
                "province", "北京市", "city", "北京市", "area", "朝阳区", "phone", owner.get("account"), "is_top", 0,
                "items_id", Collections.singletonList(row("id", type, "title", backend.find("work_type", "id", type).get("title")))));
    }

    /** The job card of a new user, a 木工 in 北京市. */
    private Map<String, Object> card(String account, String name) {
        Map<String, Object> owner = Accounts.newUser(backend, account, "");
        // type 2 marks a card. The fixed birthdate gives the age the tests compute, and items_id
        // makes it a 木工 card.
        return backend.insert("work", row("user_id", owner.get("id"), "type", 2, "status", 1, "name", name, "sex", "男",
                "birthdate", "1990-01-01", "working_years", 5, "constitute", "个人", "self_introduction", name + "干活利索",
                "province", "北京市", "city", "北京市", "area", "朝阳区", "is_top", 0,
                "expect_addr", Collections.singletonList(row("id", "110100", "name", "北京市")),
                "items_id", Collections.singletonList(row("id", 3, "title", "木工"))));
    }

    /** Opens the main screen (its first tab is home); answers the home list. */
    private RecyclerView home() throws Exception {
        // The main screen's first tab is home, so the home fragment's list can be found on the
        // activity itself.
        main = open("/app/mainactivity");
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Answers the first child of the adapter's header layout, or null while no header has been
     * added. Tests use that null inside waitFor to tell when the header has arrived.
     */
    private static View header(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        return adapter.hasHeaderLayout() ? adapter.getHeaderLayout().getChildAt(0) : null;
    }

    /** What the rows show first: a post's content, a card's name. */
    private static List<String> contents(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            WorkBean.ListBean bean = (WorkBean.ListBean) row;
            // Rows of item type 2 are cards and show a name; every other type shows the post
            // content.
            shown.add(bean.getItemType() == 2 ? bean.getName() : bean.getContent());
        }
        return shown;
    }

    /** Scrolls a little up, then down to the end, as a user does to see more rows. */
    private static void scrollToEnd(RecyclerView list) {
        // The small upward scroll comes first, so the downward scroll still moves the list even
        // when it already sits at the bottom. A scroll that cannot move would not reach the end
        // again.
        list.scrollBy(0, -300);
        list.scrollBy(0, 20000);
    }

    /** Pulls the list down as a user does to refresh it. */
    private static void refresh(Activity screen) throws Exception {
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and onRefresh is
        // called directly, with no touch gesture. This depends on the library keeping that field
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }
}
