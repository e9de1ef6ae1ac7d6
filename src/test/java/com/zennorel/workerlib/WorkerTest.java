package com.zennorel.workerlib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.workerlib.view.WorkerDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WorkerTest extends AppTestCase {

    @Before
    public void noCards() {
        backend.table("work").removeIf(w -> "2".equals(String.valueOf(w.get("type"))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- the jobs, each from its start ----

    @Test
    public void workersTabListsCardsAndOpensOne() throws Exception {
        card("13700000001", "张三", 3, 2, "朝阳区");
        card("13700000002", "李四", 3, 2, "朝阳区");
        RecyclerView list = workersTab("13700000101");
        waitFor(() -> names(list).size() == 2);
        assertEquals("工友群:600123456", text(list.getRootView(), R.id.group_workers_text));
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.worker_years);
        assertEquals("工龄•5 期望工作地•北京市 人员构成•班组", row.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WorkerDetailsActivity details = (WorkerDetailsActivity) next();
        waitFor(() -> "李四".equals(text(details, R.id.worker_username)));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void sortingByRecommendNewestAndDistance() throws Exception {
        Map<String, Object> old = card("13700000011", "老王", 3, 2, "朝阳区");
        old.putAll(row("hits", 5, "create_time", 1000L));
        card("13700000012", "小近", 3, 2, "朝阳区").putAll(row("lat", "39.95", "lng", "116.46"));
        card("13700000013", "小远", 3, 2, "朝阳区").putAll(row("lat", "39.80", "lng", "116.30"));
        card("13700000014", "沪上", 3, 2, "徐汇区").putAll(row("city", "上海市", "expect_addr", new ArrayList<>()));
        AMapLocationClient.setTestLocation(39.951, 116.461, "北京市", "北京市", "朝阳区", "010", "三里屯");
        RecyclerView list = workersTab("13700000102");
        waitFor(() -> names(list).size() == 3);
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
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        pick(picker, 0, 1);
        pick(picker, 1, 1);
        findText(picker, "确定").performClick();
        waitFor(() -> names(list).size() == 3);
        assertEquals("不限", text(tab, R.id.select_city_btn));

        tab.findViewById(R.id.select_type_btn).performClick();
        tap(tab, R.id.left_recyview, 1);
        tap(tab, R.id.right_recyview, 1);
        waitFor(() -> names(list).size() == 2);
        assertEquals("木工 ", text(tab, R.id.select_type_btn));

        tab.findViewById(R.id.select_constitute_btn).performClick();
        tap(tab, R.id.left_recyview, 0);
        waitFor(() -> names(list).equals(Collections.singletonList("朝阳个人")));
        assertEquals("个人", text(tab, R.id.select_constitute_btn));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortOne() throws Exception {
        for (int i = 0; i < 12; i++) {
            card("137000001" + (30 + i), "工人" + i, 3, 2, "朝阳区");
        }
        RecyclerView list = workersTab("13700000104");
        waitFor(() -> names(list).size() == 10);
        list.scrollBy(0, 20000);
        waitFor(() -> names(list).size() == 12);
        card("13700000150", "后来者", 3, 2, "朝阳区");
        list.scrollBy(0, -20000);
        list.scrollBy(0, 20000);
        settle();
        assertEquals(12, names(list).size());
    }

    // ---- helpers ----

    /** A job card of a new user with one work type and constitution, in 北京 (area given). */
    private Map<String, Object> card(String account, String name, int type, int constitute, String area) {
        Map<String, Object> owner = Accounts.newUser(backend, account, "");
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
        loginAs(account);
        BottomNavigationView nav = main.findViewById(com.zennorel.easywork.R.id.nav_view);
        nav.findViewById(com.zennorel.easywork.R.id.navigation_looking_workers).performClick();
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
        collect(picker, lists);
        lists.get(level).performItemClick(null, position, position);
    }

    private static void collect(View root, List<ListView> into) {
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
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Activity next() throws Exception {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
