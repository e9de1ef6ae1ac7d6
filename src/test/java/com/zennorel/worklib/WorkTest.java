/*
 * Drives the app's job-posting screens end to end under Robolectric, against the in-memory backend
 * inherited from AppTestCase. Each test seeds rows through post or posterWithPosts and logs users
 * in with loginAs. It then opens screens by ARouter path, drives views by id or by their visible
 * text, and waits until backend rows or shown text change. The user maps and post rows the tests
 * keep are the backend's stored rows, so fields put on them reach the app and later asserts on
 * them see the app's writes. Every helper relies on a user already being logged in through
 * loginAs.
 */
package com.zennorel.worklib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennorel.baselib.adapter.WorkAdapter;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Backend;
import com.zennorel.easywork.server.Jobs;
import com.zennorel.worklib.view.WorkComplaintActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend field and the login, wait, text and intent helpers used throughout come from
 * AppTestCase.
 */
public class WorkTest extends AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void workTabLoadsHeaderAndSortedList() throws Exception {
        // posterWithPosts leaves twelve type-3 posts, and two more follow, so fourteen posts exist
        // while the first page holds ten.
        Map<String, Object> poster = posterWithPosts();
        Map<String, Object> viewed = post(poster, "南京市", "玄武区", "2", "老帖多人看");
        // A views row by user 0 on the older post; the assert below shows the default order puts
        // this viewed post ahead of the newer ones.
        backend.insert("views", Backend.row("user_id", 0, "mold", "work", "goal_id", viewed.get("id")));
        Map<String, Object> newest = post(poster, "杭州市", "西湖区", "6", "最新的帖");
        View tab = workTab();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        WorkAdapter adapter = (WorkAdapter) list.getAdapter();
        // Waits for the header and the first page together, since the list and the header's group
        // number arrive separately.
        waitFor(() -> adapter.getHeaderLayoutCount() == 1 && adapter.getData().size() == 10
                && findText(adapter.getHeaderLayout(), "工友群:600123456") != null);
        assertNotNull(findText(adapter.getHeaderLayout(), "客服电话:4001234567"));
        assertEquals("不限", text(tab, R.id.select_city_btn));
        assertEquals(viewed.get("id"), adapter.getData().get(0).getId());

        // The newest button re-sorts page one, so the last inserted post leads while the page
        // still holds ten.
        tab.findViewById(R.id.newest_btn).performClick();
        waitFor(() -> adapter.getData().get(0).getId() == (int) newest.get("id"));
        assertEquals(10, adapter.getData().size());
    }

    @Test
    public void jobDetailsShowThePostKeepTheFavouriteAndPayForThePhone() throws Exception {
        // Setting name and later integral on the returned map changes what the app reads, because
        // the map is the stored user row.
        Map<String, Object> poster = loginAs("13900000011");
        poster.put("name", "王工头");
        Map<String, Object> post = post(poster, "南京市", "玄武区", "3,4", "招木工两名");
        Map<String, Object> viewer = loginAs("13900000012");
        viewer.put("integral", 15);
        Activity details = details(post, 0);
        // The title is city plus content, the address is city, area and addr, and the phone keeps
        // its first three and last four digits, so 13911112222 shows as 139****2222.
        assertEquals("南京市招木工两名", text(details, R.id.work_title));
        assertEquals("王工头", text(details, R.id.worker_name));
        assertEquals("联系电话:139****2222", text(details, R.id.worker_years));
        assertEquals("南京市玄武区1号", text(details, R.id.progect_address_text));
        assertNotNull(findText(details.findViewById(R.id.worker_label), "钢筋工"));
        // Opening details as the viewer records exactly one views row for that viewer and post.
        assertEquals(1, rows("views", "user_id", viewer.get("id"), "goal_id", post.get("id")).size());

        // The first tap adds a collect row; the screen is reopened so the filled icon comes from
        // the stored favourite rather than the tap itself.
        details.findViewById(R.id.user_is_collection).performClick();
        waitFor(() -> rows("collect", "user_id", viewer.get("id"), "mold", "work", "goal_id", post.get("id")).size() == 1);
        details = details(post, 0);
        assertEquals(R.mipmap.worker_collection_image, drawn(details, R.id.user_is_collection));
        details.findViewById(R.id.user_is_collection).performClick();
        waitFor(() -> rows("collect", "user_id", viewer.get("id"), "goal_id", post.get("id")).isEmpty());

        // Paying costs 10 points: the viewer's 15 drop to 5 and one outgoing records row of money
        // "10" is written.
        details.findViewById(R.id.see_lookjob_phone_btn).performClick();
        tap(details, "支付拨打");
        waitText(details, "拨打电话");
        assertEquals(5, viewer.get("integral"));
        assertEquals(1, rows("records", "user_id", viewer.get("id"), "table", 2, "mold", "out", "money", "10").size());
        tap(details, "拨打电话");
        // The dial intent carries the post's phone as a tel: URI.
        assertEquals("tel:13911112222", nextStarted().getDataString());

        // Paid once, the number stays the viewer's: no second charge.
        details = details(post, 0);
        details.findViewById(R.id.see_lookjob_phone_btn).performClick();
        tap(details, "拨打电话");
        assertEquals("tel:13911112222", nextStarted().getDataString());
        assertEquals(5, viewer.get("integral"));

        // The complaint screen gets the post id as a string extra plus mold "work", the same
        // extras complaintStoresContentAndUploadedImage passes by hand.
        details.findViewById(R.id.complaint_btn).performClick();
        Intent complaint = nextStarted();
        assertEquals(WorkComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("" + post.get("id"), complaint.getStringExtra("goal_id"));
        assertEquals("work", complaint.getStringExtra("mold"));
    }

    @Test
    public void jobCardFlowStoresTheCardAndBringsTheWorkTab() throws Exception {
        Map<String, Object> user = loginAs("13900000021");
        grantAll();
        // The main screen is opened first so the test can check at the end that it switched to the
        // job tab.
        FragmentActivity main = open("/app/mainactivity");
        Activity release = open("/worklib/release/jobs/activity");
        // Each submitExpecting pins the check order: the work place is checked first, then the
        // work type, then the phone.
        submitExpecting(release, "请选择期望工作地");
        release.findViewById(R.id.select_city_btn).performClick();
        tap(release, "江苏省");
        tap(release, "南京市");
        // Two cities are picked under one province, and both end up in expect_addr below.
        tap(release, "苏州市");
        tap(release, "确定");
        submitExpecting(release, "请选择工种");
        release.findViewById(R.id.select_work_btn).performClick();
        tap(release, "木工");
        tap(release, "钢筋工");
        tap(release, "确定");
        submitExpecting(release, "请输入正确的手机号");
        type(release, R.id.work_phone_edit, "13922223333");
        release.findViewById(R.id.submit_work_btn).performClick();
        // A valid submit opens the profile screen, which next() returns.
        Activity perfect = next();

        type(perfect, R.id.edUserName, "张三");
        perfect.findViewById(R.id.tvSelectSex).performClick();
        tap(perfect, "女");
        perfect.findViewById(R.id.tvSelectNation).performClick();
        tap(perfect, "回族");
        perfect.findViewById(R.id.tvSelectBirthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets only the first NumberPicker in the dialog, so only the year is fixed and the assert
        // below checks just the 1990- prefix.
        first(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1990);
        tap(picker.getWindow().getDecorView(), "确定");
        type(perfect, R.id.working_years, "5");
        perfect.findViewById(R.id.tvSelectConstitute).performClick();
        tap(perfect, "班组");
        perfect.findViewById(R.id.release_city_btn).performClick();
        // The location picker's intent is taken and ignored; its answer is delivered by hand with
        // request and result code 200 and the address extras.
        nextStarted();
        shadowOf(perfect).callOnActivityResult(200, 200, new Intent().putExtra("latitude", 32.05).putExtra("longitude", 118.79)
                .putExtra("province", "江苏省").putExtra("city", "南京市").putExtra("area", "玄武区").putExtra("addressStr", "玄武大道1号"));
        type(perfect, R.id.edInputContent, "木工十年");
        perfect.findViewById(R.id.submit_work_btn).performClick();
        waitFor(perfect::isFinishing);

        // The card is the user's work row of type 2; the joined string checks every field entered
        // on the two screens.
        Map<String, Object> card = rows("work", "user_id", user.get("id"), "type", 2).get(0);
        assertEquals("张三|女|回族|13922223333|5|班组|玄武大道1号|32.05|木工十年", card.get("name") + "|" + card.get("sex") + "|" + card.get("nation")
                + "|" + card.get("phone") + "|" + card.get("working_years") + "|" + card.get("constitute") + "|" + card.get("addr")
                + "|" + card.get("lat") + "|" + card.get("self_introduction"));
        assertTrue(card.get("birthdate").toString().startsWith("1990-"));
        assertEquals("[{id=3, title=木工}, {id=4, title=钢筋工}]", card.get("items_id").toString());
        assertEquals("[{id=320100, name=南京市}, {id=320500, name=苏州市}]", card.get("expect_addr").toString());
        // Identification is marked "1" both on the backend user and in the LitePal login row.
        assertEquals("1", user.get("is_identify"));
        assertEquals("1", LitePal.findAll(LoginBean.class).get(0).getIs_identify());
        assertTrue(ConstantUtils.isAddData);
        assertTrue(release.isFinishing());
        // The release screen finishes and the main screen's bottom navigation moves to the job
        // tab.
        assertEquals(com.zennorel.easywork.R.id.navigation_job_hunting,
                ((BottomNavigationView) main.findViewById(com.zennorel.easywork.R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void complaintStoresContentAndUploadedImage() throws Exception {
        Map<String, Object> post = post(loginAs("13900000041"), "南京市", "玄武区", "3", "招木工");
        Map<String, Object> user = loginAs("13900000042");
        grantAll();
        ARouter.getInstance().build("/worklib/complaint/activity").withString("goal_id", "" + post.get("id")).withString("mold", "work").navigation();
        Activity complaint = next();
        complaint.findViewById(R.id.submit_user_help_btn).performClick();
        // An empty complaint is refused with a toast before any image is needed.
        toast("投诉内容不能为空");

        RecyclerView images = complaint.findViewById(R.id.recycler_view);
        // Position 0 of the image list opens the picture dialog; its album button is tapped, then
        // the pick is handed to the library's result listener directly.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album_select_btn).performClick();
        File photo = new File(complaint.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG is written because the complaint uploads the file, and a files
            // row is checked for below.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        // The list grows from one item to two once the picked image is added.
        waitFor(() -> images.getAdapter().getItemCount() == 2);

        type(complaint, R.id.help_content_edit_view, "电话打不通");
        complaint.findViewById(R.id.submit_user_help_btn).performClick();
        waitFor(complaint::isFinishing);
        Map<String, Object> stored = rows("complain", "user_id", user.get("id"), "goal_id", post.get("id"), "mold", "work").get(0);
        assertEquals("电话打不通", stored.get("content"));
        // The complaint's images field holds the id of the uploaded files row.
        assertNotNull(backend.find("files", "id", stored.get("images")));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void filtersReloadPageOneWithTheirKeysAndScrollingLoadsPageTwo() throws Exception {
        Map<String, Object> poster = posterWithPosts();
        Map<String, Object> carpenter = post(poster, "苏州市", "吴中区", "3", "苏州木工");
        Map<String, Object> electrician = post(poster, "苏州市", "吴中区", "6", "苏州水电");
        // Posted sticky before the tab opens, so the tab still receives it when it subscribes and
        // starts filtered to type 6, where only the 苏州水电 post matches.
        EventBus.getDefault().postSticky(new LoginValues(6, "6,水电工"));
        View tab = workTab();
        WorkAdapter adapter = (WorkAdapter) ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> adapter.getData().size() == 1 && adapter.getData().get(0).getId() == (int) electrician.get("id"));
        assertEquals("水电工", text(tab, R.id.select_type_btn));

        tab.findViewById(R.id.select_type_btn).performClick();
        tap(tab.getRootView(), "建筑工");
        // Choosing 木工 reloads page one with key 3: thirteen posts match (twelve seeded plus 苏州木工),
        // so ten show and scrolling loads the last three.
        tap(tab.getRootView(), "木工");
        waitFor(() -> adapter.getData().size() == 10);
        // The button text ends in a space after the chosen type name.
        assertEquals("木工 ", text(tab, R.id.select_type_btn));
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).scrollBy(0, 10000);
        waitFor(() -> adapter.getData().size() == 13);

        tab.findViewById(R.id.select_city_btn).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(picker, "江苏省");
        tap(picker, "苏州市");
        tap(picker, "吴中区");
        tap(picker, "确定");
        // Narrowing to 吴中区 with 木工 still chosen leaves only the 苏州木工 post.
        waitFor(() -> adapter.getData().size() == 1 && adapter.getData().get(0).getId() == (int) carpenter.get("id"));
        assertEquals("吴中区", text(tab, R.id.select_city_btn));
    }

    @Test
    public void phoneIsRefusedWithoutPointsAndFreeForMembers() throws Exception {
        Map<String, Object> post = post(loginAs("13900000051"), "南京市", "玄武区", "3", "招木工");
        Map<String, Object> poor = loginAs("13900000052");
        Activity details = details(post, 0);
        details.findViewById(R.id.see_lookjob_phone_btn).performClick();
        // The new user has not been given any points, so paying is refused with a toast and no
        // phones row is written.
        tap(details, "支付拨打");
        toast("您当前的积分不足，请先获取积分");
        assertTrue(rows("phones", "user_id", poor.get("id")).isEmpty());

        Map<String, Object> member = loginAs("13900000053");
        // VIP end in seconds, thirty days ahead; the shown date multiplies by 1000 to get
        // milliseconds.
        long end = System.currentTimeMillis() / 1000 + 30 * 86400;
        member.put("is_vip", 1);
        member.put("vip_end_time", end);
        details = details(post, 0);
        details.findViewById(R.id.see_lookjob_phone_btn).performClick();
        waitText(details, "会员有效期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 1000)));
        tap(details, "拨打电话");
        assertEquals("tel:13911112222", nextStarted().getDataString());
        // A member dials without paying: integral stays 0 and no records row is written.
        assertEquals(0, member.get("integral"));
        assertTrue(rows("records", "user_id", member.get("id")).isEmpty());
    }

    @Test
    public void ownerStopsAndReopensThePost() throws Exception {
        Map<String, Object> post = post(loginAs("13900000061"), "南京市", "玄武区", "3", "招木工");
        // With type 2 the share view is hidden and the modify button reads 设置置顶; stopping sets the
        // post's status to 3.
        Activity mine = details(post, 2);
        assertEquals(View.GONE, mine.findViewById(R.id.details_share_view).getVisibility());
        assertEquals("设置置顶", text(mine, R.id.details_modify_btn));
        mine.findViewById(R.id.stop_recruiting_btn).performClick();
        waitFor(mine::isFinishing);
        assertEquals(3, post.get("status"));

        // Reopened with type 4, the stop button is hidden and the modify button, now 重新招工, sets
        // status back to 1.
        Activity stopped = details(post, 4);
        assertEquals(View.GONE, stopped.findViewById(R.id.stop_recruiting_btn).getVisibility());
        assertEquals("重新招工", text(stopped, R.id.details_modify_btn));
        stopped.findViewById(R.id.details_modify_btn).performClick();
        waitFor(stopped::isFinishing);
        assertEquals(1, post.get("status"));
    }

    @Test
    public void storedCardOpensPrefilledRefusesEmptyFieldsAndIsUpdated() throws Exception {
        Map<String, Object> user = loginAs("13900000071");
        List<Object> cities = new ArrayList<>();
        cities.add(Backend.row("id", "320100", "name", "南京市"));
        // The card is stored directly with every field set, so the edit screen can be checked for
        // prefilled values.
        Map<String, Object> card = backend.insert("work", Backend.row("user_id", user.get("id"), "type", 2, "name", "李四",
                "sex", "男", "nation", "汉族", "birthdate", "1985-02-03", "working_years", 8, "constitute_id", 2, "constitute", "班组",
                "self_introduction", "瓦工", "province", "江苏省", "city", "南京市", "area", "玄武区", "addr", "玄武大道2号",
                "lat", "32.0", "lng", "118.8", "phone", "13933334444", "items_id", Jobs.types(backend, "2"), "expect_addr", cities));
        // The card goes in as JSON under "identify" in the data extra, alongside the type, city,
        // work and phone extras.
        ARouter.getInstance().build("/worklib/perfect/jobs/activity").withInt("type", 2).withString("cityId", "320100")
                .withString("workId", "2").withString("userPhone", "13933334444")
                .withString("data", backend.gson.toJson(Backend.row("identify", card))).navigation();
        Activity edit = next();
        // Work type and city texts end in a space after the name.
        assertEquals("李四|男|泥瓦工 |南京市 |玄武大道2号|8", text(edit, R.id.edUserName) + "|" + text(edit, R.id.tvSelectSex) + "|"
                + text(edit, R.id.tvSelectWorkType) + "|" + text(edit, R.id.select_work_btn) + "|" + text(edit, R.id.release_city_btn)
                + "|" + text(edit, R.id.working_years));

        // Fields are cleared one by one, each revealing a new message, so the checks run name
        // first, then working years, then the introduction.
        type(edit, R.id.edInputContent, "");
        submitExpecting(edit, "请填写自我介绍");
        type(edit, R.id.working_years, "");
        submitExpecting(edit, "请输入工龄");
        type(edit, R.id.edUserName, "");
        submitExpecting(edit, "真实姓名不能为空");
        type(edit, R.id.edUserName, "李四");
        type(edit, R.id.working_years, "9");
        type(edit, R.id.edInputContent, "瓦工九年");
        // A three-digit phone fails only after the other fields are valid again.
        type(edit, R.id.edUserPhone, "123");
        submitExpecting(edit, "请填写正确的手机号");
        // Refused submits leave the stored card unchanged.
        assertEquals("瓦工", card.get("self_introduction"));

        type(edit, R.id.edUserPhone, "13955556666");
        edit.findViewById(R.id.submit_work_btn).performClick();
        waitFor(edit::isFinishing);
        // Saving updates the existing card instead of adding a second one, and keeps the birthdate
        // and lists it was given.
        assertEquals(1, rows("work", "user_id", user.get("id"), "type", 2).size());
        assertEquals("瓦工九年|9|13955556666|1985-02-03|[{id=2, title=泥瓦工}]|[{id=320100, name=南京市}]",
                card.get("self_introduction") + "|" + card.get("working_years") + "|" + card.get("phone") + "|" + card.get("birthdate")
                        + "|" + card.get("items_id") + "|" + card.get("expect_addr"));
    }

    @Test
    public void tapsBeforeTheJobLoadsDoNothing() throws Exception {
        Map<String, Object> post = post(loginAs("13900000081"), "南京市", "玄武区", "3", "招木工");
        Map<String, Object> viewer = loginAs("13900000082");
        // breakCall on getOtherDetail keeps the details from loading, so every tap below happens
        // before the screen has its job.
        breakCall("getOtherDetail", true);
        ARouter.getInstance().build("/worklib/details/activity").withString("work_id", "" + post.get("id")).navigation();
        Activity details = next();
        settle();
        // The test fails if any of these taps throws; the only stored effect checked is that no
        // favourite was written.
        for (int id : new int[]{R.id.copy_group_btn, R.id.service_btn, R.id.navigation_btn, R.id.user_is_collection, R.id.see_lookjob_phone_btn}) {
            details.findViewById(id).performClick();
        }
        settle();
        assertTrue(rows("collect", "user_id", viewer.get("id")).isEmpty());
    }

    @Test
    public void locationIsUsedWhenOnlyStorageIsRefused() throws Exception {
        posterWithPosts();
        // The fake location the client will report, whose area 玄武区 the city button should take.
        AMapLocationClient.setTestLocation(32.05, 118.79, "江苏省", "南京市", "玄武区", "025", "玄武湖");
        loginAs("13900000009");
        FragmentActivity main = open("/app/mainactivity");
        // Storage is denied after the main screen opens but before the tab asks, leaving the
        // location permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(com.zennorel.easywork.R.id.navigation_job_hunting).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        answerPermissions(main);
        waitFor(() -> "玄武区".equals(text(main, R.id.select_city_btn)));
    }

    // ---- helpers ----

    /** Empties the posts and stores twelve of a poster in 南京市 玄武区, work type 3 (木工). */
    private Map<String, Object> posterWithPosts() {
        // The work table is cleared first so the list counts in the tests are exact.
        backend.table("work").clear();
        Map<String, Object> poster = loginAs("13900000001");
        for (int i = 0; i < 12; i++) {
            // The index in the content keeps the twelve posts distinguishable.
            post(poster, "南京市", "玄武区", "3", "招木工" + i);
        }
        return poster;
    }

    private Map<String, Object> post(Map<String, Object> poster, String city, String area, String types, String content) {
        // Every post has type 1, status 1, addr 1号 and phone 13911112222, values the details and
        // dial asserts depend on; the returned map is the stored row.
        return backend.insert("work", Backend.row("user_id", poster.get("id"), "type", 1, "status", 1,
                "content", content, "province", "", "city", city, "area", area, "addr", "1号",
                "lat", "32.0", "lng", "118.8", "items_id", Jobs.types(backend, types), "images", new ArrayList<>(),
                "phone", "13911112222"));
    }

    /** Opens the main screen as a logged-in user and taps the work tab; the tab's view. */
    private View workTab() throws Exception {
        // Logs in a fixed viewer, so the current user changes; posts must be created before this
        // call.
        loginAs("13900000009");
        grantAll();
        FragmentActivity main = open("/app/mainactivity");
        ((BottomNavigationView) main.findViewById(com.zennorel.easywork.R.id.nav_view)).setSelectedItemId(com.zennorel.easywork.R.id.navigation_job_hunting);
        settle();
        // The tab's fragment sits in the main screen's centent_view container.
        return main.getSupportFragmentManager().findFragmentById(com.zennorel.easywork.R.id.centent_view).getView();
    }

    private Activity details(Map<String, Object> post, int type) throws Exception {
        // The type extra selects the screen's mode; the wait ends once the title is filled,
        // meaning the job has loaded.
        ARouter.getInstance().build("/worklib/details/activity").withString("work_id", "" + post.get("id")).withInt("type", type).navigation();
        Activity details = next();
        waitFor(() -> !text(details, R.id.work_title).isEmpty());
        return details;
    }

    private void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /** The rows of the table whose fields equal the values, compared as text. */
    private List<Map<String, Object>> rows(String table, Object... pairs) {
        List<Map<String, Object>> found = new ArrayList<>();
        // An empty pairs list matches every row; pairs must alternate field name and value.
        for (Map<String, Object> row : backend.table(table)) {
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                // Both sides go through String.valueOf, so a stored 2 matches the value "2" and a
                // missing field matches only "null".
                all &= String.valueOf(pairs[i + 1]).equals(String.valueOf(row.get(pairs[i])));
            }
            if (all) {
                found.add(row);
            }
        }
        return found;
    }

    private static void waitText(Activity activity, String text) throws InterruptedException {
        // Searches the whole window, so text inside dialogs attached to the activity is found too.
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    /** The first view of that kind under the root, or null. */
    private static <T extends View> T first(View root, Class<T> kind) {
        // Depth-first, checking the root before its children in order.
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view with that text (a list row, a button), then lets the screen answer. */
    private static void tap(Object where, String text) throws InterruptedException {
        // The target is either an activity, searched through its window, or a view such as a
        // dialog's decor view.
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        waitFor(() -> findText(root, text) != null);
        View view = findText(root, text);
        // Climbs from the matched text view to the nearest ancestor that listens for clicks or is
        // a row of a ListView.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            // ListView rows react to item clicks, not view clicks, so the row's position is
            // passed.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        // Settling after the tap lets dialogs close and follow-up screens appear before the next
        // step.
        settle();
    }

    private static void submitExpecting(Activity activity, String text) throws InterruptedException {
        // The release and profile screens both submit through submit_work_btn.
        activity.findViewById(R.id.submit_work_btn).performClick();
        toast(text);
    }

    private static int drawn(Activity activity, int id) {
        // Index 0 is the left compound drawable; the shadow reports the resource id it was created
        // from.
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
