package com.zennorel.workerlib;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.workerlib.view.WorkerDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WorkerTest extends AppTestCase {

    @Before
    public void noCards() {
        backend.table("work").removeIf(w -> "2".equals(String.valueOf(w.get("type"))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A job card of a new user: work type 3 (木工), constitution 2 (班组), in 北京 朝阳区. */
    private Map<String, Object> card(String account, String name) {
        Map<String, Object> owner = Accounts.newUser(backend, account, "");
        return backend.insert("work", row("user_id", owner.get("id"), "type", 2, "name", name, "sex", "男",
                "birthdate", "1990-01-01", "working_years", 5, "constitute_id", 2, "constitute", "班组",
                "self_introduction", "干活利索", "phone", account, "province", "北京市", "city", "北京市",
                "area", "朝阳区", "lat", "39.92", "lng", "116.44", "is_top", 0, "hits", 0,
                "expect_addr", Collections.singletonList(row("id", "110100", "name", "北京市")),
                "items_id", Collections.singletonList(row("id", 3, "title", "木工"))));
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

    // ---- the jobs, each from its start ----

    @Test
    public void workersTabListsCardsAndOpensOne() throws Exception {
        card("13700000001", "张三");
        Map<String, Object> li = card("13700000002", "李四");
        RecyclerView list = workersTab("13700000101");
        waitFor(() -> names(list).size() == 2);
        assertEquals("工友群:600123456", ((TextView) list.getRootView().findViewById(R.id.group_workers_text)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WorkerDetailsActivity details = (WorkerDetailsActivity) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> "李四".equals(((TextView) details.findViewById(R.id.worker_username)).getText().toString()));
    }
}
