/*
 * Drives the worker module end to end under Robolectric against the in-memory backend that
 * AppTestCase provides. Each test seeds rows into backend tables and logs in. It then opens
 * screens through ARouter or the main activity's bottom navigation, taps views, and asserts on
 * both the rendered text and the rows the screens wrote back. Worker cards are "work" rows of type
 * 2, built by card(), and recruitment posts are "work" rows of type 1. Point balances are set and
 * checked on the user map that loginAs returns. The list helpers read adapter data rather than
 * views, so rows scrolled off screen still count.
 */
package com.zennorel.workerlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.easywork.server.Jobs;
import com.zennorel.workerlib.view.GetPointsActivity;
import com.zennorel.workerlib.view.WorkerDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WorkerTest extends AppTestCase {

    @Before
    public void noCards() {
        // Removes every type-2 work row before each test, so a list shows only the cards that test
        // creates. String.valueOf matches the type whether it is stored as a number or a string,
        // and a missing type becomes "null" instead of throwing.
        backend.table("work").removeIf(w -> "2".equals(String.valueOf(w.get("type"))));
        // Location and storage are granted up front so most tests see no permission prompt; the
        // storage test later withdraws storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- the jobs, each from its start ----

    @Test
    public void workersTabListsCardsAndOpensOne() throws Exception {
        // Both cards are in the same area, so the tab's list must hold exactly these two.
        card("13700000001", "张三", 3, 2, "朝阳区");
        card("13700000002", "李四", 3, 2, "朝阳区");
        RecyclerView list = workersTab("13700000101");
        waitFor(() -> names(list).size() == 2 && list.getRootView().findViewById(R.id.group_workers_text) != null);
        assertEquals("工友群:600123456", text(list.getRootView(), R.id.group_workers_text));
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.worker_years);
        // The summary joins working_years 5 and the single expect_addr name from card(), plus the
        // label 班组 that card() stores for constitute 2.
        assertEquals("工龄•5 期望工作地•北京市 人员构成•班组", row.getText().toString());
        // The details screen opened from position 1 must show the second card's name, which fixes
        // the list order for two cards with equal hits.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WorkerDetailsActivity details = next();
        waitFor(() -> "李四".equals(text(details, R.id.worker_username)));
    }

    @Test
    public void workerCardShowsItsRecordTogglesFavouriteAndTakesComplaints() throws Exception {
        Map<String, Object> wang = card("13700000201", "王五", 3, 2, "朝阳区");
        Object owner = wang.get("user_id");
        backend.insert("project", row("user_id", owner, "title", "万达广场", "start_time", "2019-03", "end_time", "2020-05",
                "addr", "朝阳区", "content", "负责吊顶", "status", 1, "images", image()));
        // This project has status 2 and must stay hidden: only the status-1 project counts, so the
        // experience view has one child.
        backend.insert("project", row("user_id", owner, "title", "未过审", "status", 2, "images", new ArrayList<>()));
        backend.insert("skill", row("user_id", owner, "title", "木工证", "start_time", "2018-06", "status", 1, "images", image()));
        Map<String, Object> viewer = loginAs("13700000202");
        WorkerDetailsActivity card = details(wang);
        waitFor(() -> "王五".equals(text(card, R.id.worker_username)));
        // Traced on this account, the first three and last four digits stay visible and the middle
        // four become asterisks.
        assertEquals("联系电话:137****0201", text(card, R.id.worker_user_phone));
        assertEquals("北京市", text(card, R.id.worker_address));
        // The tip comes from the card's single items_id entry, type 3.
        assertEquals("木工", text(card, R.id.user_tips_text));
        ViewGroup projects = card.findViewById(R.id.progect_experience_view);
        assertEquals(1, projects.getChildCount());
        assertEquals("2019-03-2020-05   朝阳区", text(projects, R.id.project_time_text));
        // The visible project's single image from image().
        assertEquals(1, ((RecyclerView) projects.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("木工证", text(card, R.id.certificate_name_text));
        // Opening the card raises hits on the shared card map from 0 to 1.
        assertEquals(1, wang.get("hits"));

        SuperTextView favourite = card.findViewById(R.id.user_is_collection);
        // The favourite call is asynchronous, so each check waits for the icon: the first tap
        // inserts a collect row for the viewer and the second removes it.
        favourite.performClick();
        waitFor(() -> icon(favourite) == R.mipmap.worker_collection_image);
        assertNotNull(backend.find("collect", "user_id", viewer.get("id")));
        favourite.performClick();
        waitFor(() -> icon(favourite) == R.mipmap.worker_uncollection_image);
        assertNull(backend.find("collect", "user_id", viewer.get("id")));

        card.findViewById(R.id.complaint_btn).performClick();
        // The complaint screen is checked by class name. It receives the card id as a string and
        // the mold "identify".
        Intent complaint = nextStarted();
        assertEquals("com.zennorel.worklib.view.WorkComplaintActivity", complaint.getComponent().getClassName());
        assertEquals(wang.get("id") + "", complaint.getStringExtra("goal_id"));
        assertEquals("identify", complaint.getStringExtra("mold"));
    }

    @Test
    public void postingARecruitmentStoresItAndTheWorkTabListsIt() throws Exception {
        Map<String, Object> user = loginAs("13700000401");
        // Posting costs 10 points, so 12 leaves the 2 asserted after the screen finishes.
        user.put("integral", 12);
        Activity release = release(1, 0);
        type(release, R.id.recruit_content_edit, "招木工两名，日结");
        place(release);
        assertEquals("三里屯太古里", text(release, R.id.release_city_btn));
        pickCarpenter(release);
        RecyclerView images = release.findViewById(R.id.recycler_view);
        // Position 0 of the image list opens the chooser dialog, and its album button hands off to
        // the picture selector.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album_select_btn).performClick();
        LocalMedia photo = new LocalMedia();
        photo.setRealPath(new File("src/main/res/mipmap-xxhdpi/img_default_head.png").getAbsolutePath());
        // Calls the selector's static result listener directly with one photo, as the album would
        // after a choice.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(photo));
        // One photo gives two adapter items while the stored post holds one image, so the adapter
        // keeps one item besides the photos.
        waitFor(() -> images.getAdapter().getItemCount() == 2);

        release.findViewById(R.id.release_recruitment_btn).performClick();
        // Finishing the screen is the sign that the post was accepted.
        waitFor(release::isFinishing);
        Map<String, Object> post = backend.table("work").get(backend.table("work").size() - 1);
        // The post is the last work row, and its first work type is id 3, the one pickCarpenter
        // chooses.
        assertEquals(row("id", 3, "title", "木工"), ((List<?>) post.get("items_id")).get(0));
        assertEquals(1, ((List<?>) post.get("images")).size());
        assertEquals(2, user.get("integral"));

        Activity main = open("/app/mainactivity");
        ((BottomNavigationView) main.findViewById(com.zennorel.easywork.R.id.nav_view)).setSelectedItemId(com.zennorel.easywork.R.id.navigation_job_hunting);
        // The new post must reach the job-hunting tab's list, matched by its content.
        waitFor(() -> main.findViewById(R.id.recycler_view) != null && contents(main.findViewById(R.id.recycler_view)).contains("招木工两名，日结"));
    }

    @Test
    public void getPointsSharesTheInviteLink() throws Exception {
        Map<String, Object> user = loginAs("13700000501");
        Activity points = open("/workerlib/get/points/activity");
        points.findViewById(R.id.to_invite_btn).performClick();
        Intent share = nextStarted();
        // The share chooser wraps the send intent in EXTRA_INTENT, and the invite text ends with
        // the user's id.
        assertEquals("http://app.example/cn/home/register?id=" + user.get("id"),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        points.findViewById(R.id.to_recharge_btn).performClick();
        assertEquals("com.zennorel.personallib.view.RechargePointsActivity", nextStarted().getComponent().getClassName());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void missingFieldsAreToastedAndWithoutPointsThePointsScreenIsOffered() throws Exception {
        Map<String, Object> user = loginAs("13700000411");
        user.put("integral", 5);
        // Kept to prove below that a refused post adds no row.
        int posts = backend.table("work").size();
        Activity release = release(1, 0);
        release.findViewById(R.id.release_recruitment_btn).performClick();
        // The checks fire in this order: content, then address, then work type. Each toast appears
        // only once the earlier fields are filled.
        toast("请输入招工内容");
        type(release, R.id.recruit_content_edit, "招瓦工");
        release.findViewById(R.id.release_recruitment_btn).performClick();
        toast("请选择地址");
        place(release);
        release.findViewById(R.id.release_recruitment_btn).performClick();
        toast("请选择工种");

        pickCarpenter(release);
        // With 5 points, below the cost of 10, the post is refused and a dialog offers 获取积分, which
        // leads to GetPointsActivity; no row is added and the balance stays 5.
        release.findViewById(R.id.release_recruitment_btn).performClick();
        View screen = release.getWindow().getDecorView();
        waitFor(() -> findText(screen, "获取积分") != null);
        findText(screen, "获取积分").performClick();
        assertEquals(GetPointsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(posts, backend.table("work").size());
        assertEquals(5, user.get("integral"));
    }

    @Test
    public void editingLoadsTheOwnPostAndSavesItWithoutPoints() throws Exception {
        Map<String, Object> user = loginAs("13700000421");
        List<Object> photo = image();
        // An existing post of this user with types 3 and 4 and one image, to be loaded into the
        // form.
        Map<String, Object> post = backend.insert("work", row("user_id", user.get("id"), "type", 1, "status", 1,
                "content", "旧内容", "province", "北京市", "city", "北京市", "area", "朝阳区", "addr", "旧地址",
                "lat", "39.9", "lng", "116.4", "items_id", Jobs.types(backend, "3,4"), "images", photo, "phone", "13700000421"));
        // Registered before editing so the LoginValues event posted on save is caught.
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Type 2 with the post's id opens the form in edit mode instead of as a new post.
        Activity edit = release(2, (int) post.get("id"));
        waitFor(() -> "旧内容".equals(text(edit, R.id.recruit_content_edit)));
        assertEquals("旧地址", text(edit, R.id.release_city_btn));
        // Each type title is followed by a space, so two types read "木工 钢筋工 ".
        assertEquals("木工 钢筋工 ", text(edit, R.id.release_work_type_btn));
        // One stored image plus the extra item seen in the posting test.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        type(edit, R.id.recruit_content_edit, "新内容");
        edit.findViewById(R.id.release_recruitment_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("新内容", post.get("content"));
        // Only the content changed; the types and images stay as stored.
        assertEquals(Jobs.types(backend, "3,4"), post.get("items_id"));
        assertEquals(photo, post.get("images"));
        // The new user has 0 points and the save still succeeds, so edits cost nothing.
        assertEquals(0, user.get("integral"));
        // Saving posts exactly one LoginValues event, of type 7.
        assertEquals(Collections.singletonList(7), events.types);
    }

    @Test
    public void seePhoneIsPaidWithPointsRefusedWithoutAndFreeForMembers() throws Exception {
        Map<String, Object> zhao = card("13700000211", "赵六", 3, 2, "朝阳区");
        Map<String, Object> viewer = loginAs("13700000212");
        WorkerDetailsActivity card = details(zhao);
        View screen = card.getWindow().getDecorView();
        waitFor(() -> "赵六".equals(text(card, R.id.worker_username)));
        card.findViewById(R.id.see_lookjob_phone_btn).performClick();
        // A viewer with no points sees the cost dialog, and paying is refused with a toast.
        assertNotNull(findText(screen, "拨打电话需要10积分，成为会员后可直接免费拨打电话"));
        findText(screen, "支付拨打").performClick();
        toast("您当前的积分不足，请先获取积分");

        // With 15 points the payment goes through, the call dialog dials the card's phone, and 15
        // − 10 leaves 5.
        viewer.put("integral", 15);
        card.findViewById(R.id.see_lookjob_phone_btn).performClick();
        findText(screen, "支付拨打").performClick();
        waitFor(() -> findText(screen, "拨打电话") != null);
        findText(screen, "拨打电话").performClick();
        assertEquals("tel:13700000211", nextStarted().getDataString());
        assertEquals(5, viewer.get("integral"));

        // Reopening the paid card offers the call straight away with no pay button, so the payment
        // is remembered per card.
        WorkerDetailsActivity again = details(zhao);
        waitFor(() -> "赵六".equals(text(again, R.id.worker_username)));
        again.findViewById(R.id.see_lookjob_phone_btn).performClick();
        assertNotNull(findText(again.getWindow().getDecorView(), "拨打电话"));
        assertNull(findText(again.getWindow().getDecorView(), "支付拨打"));

        // Membership fields make the dialog show the validity from vip_end_time and allow a free
        // call, so the balance stays 5.
        viewer.putAll(row("is_vip", 1, "vip_end_time", 4102488000L));
        WorkerDetailsActivity member = details(card("13700000213", "钱七", 3, 2, "朝阳区"));
        waitFor(() -> "钱七".equals(text(member, R.id.worker_username)));
        member.findViewById(R.id.see_lookjob_phone_btn).performClick();
        assertNotNull(findText(member.getWindow().getDecorView(), "会员有效期：2100-01-01"));
        findText(member.getWindow().getDecorView(), "拨打电话").performClick();
        waitFor(() -> "tel:13700000213".equals(nextStarted().getDataString()));
        assertEquals(5, viewer.get("integral"));
    }

    @Test
    public void sortingByRecommendNewestAndDistance() throws Exception {
        Map<String, Object> old = card("13700000011", "老王", 3, 2, "朝阳区");
        // This card gets the most hits and an early create_time, so it leads by recommendation and
        // trails by newest.
        old.putAll(row("hits", 5, "create_time", 1000L));
        card("13700000012", "小近", 3, 2, "朝阳区").putAll(row("lat", "39.95", "lng", "116.46"));
        card("13700000013", "小远", 3, 2, "朝阳区").putAll(row("lat", "39.80", "lng", "116.30"));
        // A card in another city, with its expect_addr emptied, must drop out once the list
        // follows the test location's area.
        card("13700000014", "沪上", 3, 2, "徐汇区").putAll(row("city", "上海市", "expect_addr", new ArrayList<>()));
        // The test location is about 0.001 degrees from the near card, about 0.03 from the default
        // 39.92,116.44 and about 0.15 from the far card, which gives the distance order asserted
        // below.
        AMapLocationClient.setTestLocation(39.951, 116.461, "北京市", "北京市", "朝阳区", "010", "三里屯");
        RecyclerView list = workersTab("13700000102");
        waitFor(() -> names(list).size() == 3);
        // The area button takes the located area, and three of the four cards remain.
        assertEquals("朝阳区", text(list.getRootView(), R.id.select_city_btn));
        assertEquals("老王", names(list).get(0));

        list.getRootView().findViewById(R.id.newest_btn).performClick();
        waitFor(() -> names(list).get(2).equals("老王"));
        list.getRootView().findViewById(R.id.distance_btn).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("小近", "老王", "小远")));
    }

    @Test
    public void regionTypeAndConstituteFiltersNarrowTheList() throws Exception {
        card("13700000021", "朝阳木工", 3, 2, "朝阳区");
        card("13700000022", "海淀钢筋", 4, 2, "海淀区");
        card("13700000023", "朝阳个人", 3, 1, "朝阳区");
        card("13700000024", "徐汇木工", 3, 2, "徐汇区").putAll(row("city", "上海市", "expect_addr", new ArrayList<>()));
        RecyclerView list = workersTab("13700000103");
        waitFor(() -> names(list).size() == 4);
        View tab = list.getRootView();

        tab.findViewById(R.id.select_city_btn).performClick();
        // The region picker is a dialog holding ListViews; row 1 is picked at province and city
        // level.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        pick(picker, 0, 1);
        pick(picker, 1, 1);
        findText(picker, "确定").performClick();
        // The chosen region narrows four cards to three, and the button then reads 不限.
        waitFor(() -> names(list).size() == 3);
        assertEquals("不限", text(tab, R.id.select_city_btn));

        tab.findViewById(R.id.select_type_btn).performClick();
        // Row 1 of each side of the type popup selects 木工 and leaves the two type-3 cards of the
        // three.
        tap(tab, R.id.left_recyview, 1);
        tap(tab, R.id.right_recyview, 1);
        waitFor(() -> names(list).size() == 2);
        assertEquals("木工 ", text(tab, R.id.select_type_btn));

        tab.findViewById(R.id.select_constitute_btn).performClick();
        // Row 0 of the constitute popup selects 个人, so only the card with constitute 1 remains.
        tap(tab, R.id.left_recyview, 0);
        waitFor(() -> names(list).equals(Collections.singletonList("朝阳个人")));
        assertEquals("个人", text(tab, R.id.select_constitute_btn));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortOne() throws Exception {
        for (int i = 0; i < 12; i++) {
            // The accounts run from suffix 30 to 41, so all twelve owners are distinct.
            card("137000001" + (30 + i), "工人" + i, 3, 2, "朝阳区");
        }
        RecyclerView list = workersTab("13700000104");
        // The first page holds 10 cards, and scrolling to the end fetches the remaining 2.
        waitFor(() -> names(list).size() == 10);
        list.scrollBy(0, 20000);
        waitFor(() -> names(list).size() == 12);
        // A card added after the short page of 2 must not load, because paging stops once a page
        // comes back short.
        card("13700000150", "后来者", 3, 2, "朝阳区");
        list.scrollBy(0, -20000);
        list.scrollBy(0, 20000);
        settle();
        assertEquals(12, names(list).size());
    }

    @Test
    public void aFailedListRequestStopsTheSpinnerAndTheNextScrollRetriesThePage() throws Exception {
        for (int i = 0; i < 12; i++) {
            card("137000003" + (10 + i), "工人" + i, 3, 2, "朝阳区");
        }
        RecyclerView list = workersTab("13700000105");
        waitFor(() -> names(list).size() == 10);
        SwipeRefreshLayout refresh = list.getRootView().findViewById(R.id.swipe_refresh_layout);
        // With false, the list request fails with the 服务器繁忙 toast and the refresh spinner must
        // stop.
        breakCall("getWorkList", false);
        list.getRootView().findViewById(R.id.newest_btn).performClick();
        toast("服务器繁忙");
        assertFalse(refresh.isRefreshing());
        // With true, the failure shows 网络异常 instead, here on the page-2 scroll.
        breakCall("getWorkList", true);
        list.scrollBy(0, 20000);
        toast("网络异常");
        // Once calls work again, scrolling up and back down asks for the failed page again and
        // reaches all 12.
        mendCalls();
        list.scrollBy(0, -20000);
        list.scrollBy(0, 20000);
        waitFor(() -> names(list).size() == 12);
    }

    @Test
    public void locationIsUsedWhenOnlyStorageIsRefused() throws Exception {
        card("13700000321", "朝阳木工", 3, 2, "朝阳区");
        AMapLocationClient.setTestLocation(39.951, 116.461, "北京市", "北京市", "朝阳区", "010", "三里屯");
        Activity main = open("/app/mainactivity");
        loginAs("13700000106");
        // Storage is refused after login while location stays granted from the setup step.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(com.zennorel.easywork.R.id.navigation_looking_workers).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        // Answers the prompt the tab raises; location must still fill the area and filter the list
        // to one card.
        answerPermissions(main);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> "朝阳区".equals(text(main, R.id.select_city_btn)) && names(list).size() == 1);
    }

    @Test
    public void tapsBeforeTheCardLoadsDoNothing() throws Exception {
        Map<String, Object> card = card("13700000331", "孙八", 3, 2, "朝阳区");
        Map<String, Object> viewer = loginAs("13700000332");
        // The card request fails, so the screen never receives its data.
        breakCall("getBusinessCard", true);
        WorkerDetailsActivity details = details(card);
        settle();
        details.findViewById(R.id.see_lookjob_phone_btn).performClick();
        details.findViewById(R.id.user_is_collection).performClick();
        settle();
        // The taps made before the card loaded wrote no favourite.
        assertNull(backend.find("collect", "user_id", viewer.get("id")));
    }

    // ---- helpers ----

    /** The types of the LoginValues events posted. */
    public static class Events {
        /**
         * Each received event type, in arrival order.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(LoginValues event) {
            types.add(event.getType());
        }
    }

    /** Opens the recruitment screen with the type and id its callers send, its work types loaded. */
    private Activity release(int type, int id) throws Exception {
        // Camera and phone-state permissions are granted before the form opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Type 1 with id 0 opens a new post, and type 2 with a post id opens that post for
        // editing.
        ARouter.getInstance().build("/workerlib/release/rec/activity").withInt("type", type).withInt("id", id).navigation();
        Activity release = next();
        // Lets the form load its work types, and in edit mode the post, before the caller taps.
        settle();
        return release;
    }

    /** Taps the address and answers as the location picker does. */
    private void place(Activity release) {
        release.findViewById(R.id.release_city_btn).performClick();
        Intent picker = nextStarted();
        // Result code 200 and these extras are what the form reads back; addressStr becomes the
        // address button's text.
        shadowOf(release).receiveResult(picker, 200, new Intent().putExtra("latitude", 39.93).putExtra("longitude", 116.45)
                .putExtra("province", "北京市").putExtra("city", "北京市").putExtra("area", "朝阳区").putExtra("addressStr", "三里屯太古里"));
    }

    /** Picks 木工 (the second type of the first category) and confirms. */
    private static void pickCarpenter(Activity release) throws InterruptedException {
        release.findViewById(R.id.release_work_type_btn).performClick();
        View screen = release.getWindow().getDecorView();
        // Position 1 of the right-hand list is the type stored with id 3.
        tap(screen, R.id.right_recyview, 1);
        screen.findViewById(R.id.confirm_btn).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        // Reads the adapter's data list, so rows not laid out on screen are included too.
        for (WorkBean.ListBean row : ((BaseQuickAdapter<WorkBean.ListBean, ?>) list.getAdapter()).getData()) {
            contents.add(row.getContent());
        }
        return contents;
    }

    private WorkerDetailsActivity details(Map<String, Object> card) throws Exception {
        // The card id goes into work_id as a string.
        ARouter.getInstance().build("/workerlib/details/activity").withString("work_id", card.get("id") + "").navigation();
        return next();
    }

    /** A stored upload, as a post, project or certificate lists its images. */
    private List<Object> image() {
        // The file row's path sits under the backend's base URL, and the returned entry carries
        // its id as a string together with that path.
        Map<String, Object> file = backend.insert("files", row("filepath", backend.baseUrl() + "files/none.png"));
        return Collections.singletonList(row("id", file.get("id") + "", "filepath", file.get("filepath")));
    }

    private static int icon(SuperTextView view) {
        // Index 0 of the compound drawables is the left one, and the shadow reports which resource
        // it was inflated from.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** A job card of a new user with one work type and constitution, in 北京 (area given). */
    private Map<String, Object> card(String account, String name, int type, int constitute, String area) {
        // Each card gets its own new owner, so viewers never look at their own card.
        Map<String, Object> owner = Accounts.newUser(backend, account, "");
        // Every card is in Beijing at 39.92,116.44 with 5 working years, 0 hits and one Beijing
        // expect_addr entry. Type 3 is titled 木工 and any other type 钢筋工; constitute 1 is labelled
        // 个人 and any other 班组.
        return backend.insert("work", row("user_id", owner.get("id"), "type", 2, "name", name, "sex", "男",
                "birthdate", "1990-01-01", "working_years", 5, "constitute_id", constitute,
                "constitute", constitute == 1 ? "个人" : "班组", "self_introduction", "干活利索", "phone", account,
                "province", "北京市", "city", "北京市", "area", area, "lat", "39.92", "lng", "116.44", "is_top", 0,
                "hits", 0, "expect_addr", Collections.singletonList(row("id", "110100", "name", "北京市")),
                "items_id", Collections.singletonList(row("id", type, "title", type == 3 ? "木工" : "钢筋工"))));
    }

    /** Opens the main screen, logs in and taps the workers tab; answers its list. */
    private RecyclerView workersTab(String account) throws Exception {
        Activity main = open("/app/mainactivity");
        // Login happens after the main screen opens, before the tab is chosen.
        loginAs(account);
        BottomNavigationView nav = main.findViewById(com.zennorel.easywork.R.id.nav_view);
        nav.findViewById(com.zennorel.easywork.R.id.navigation_looking_workers).performClick();
        // The tab's list is added asynchronously, so the helper waits until it exists.
        waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        return main.findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (WorkBean.ListBean row : ((BaseQuickAdapter<WorkBean.ListBean, ?>) list.getAdapter()).getData()) {
            names.add(row.getName());
        }
        return names;
    }

    /** Picks a row of one of the city picker's lists (0 province, 1 city, 2 district). */
    private static void pick(ViewGroup picker, int level, int position) {
        List<ListView> lists = new ArrayList<>();
        // Collects ListViews depth-first in layout order, so the level indexes follow the picker's
        // order of lists.
        collect(picker, lists);
        // Taps with no item view and the position doubling as the row id.
        lists.get(level).performItemClick(null, position, position);
    }

    private static void collect(View root, List<ListView> into) {
        // A ListView is also a ViewGroup, so it is matched first and its rows are not searched.
        if (root instanceof ListView) {
            into.add((ListView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    /** Taps a row of a popup's list. */
    private static void tap(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        // The popup's list binds its rows after opening, and the view holder stays null until that
        // position is laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
