package com.zennorel.worklib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.adapter.WorkAdapter;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Backend;
import com.zennorel.easywork.server.Jobs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkTest extends AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void workTabLoadsHeaderAndSortedList() throws Exception {
        Map<String, Object> poster = posterWithPosts();
        Map<String, Object> viewed = post(poster, "南京市", "玄武区", "2", "老帖多人看");
        backend.insert("views", Backend.row("user_id", 0, "mold", "work", "goal_id", viewed.get("id")));
        Map<String, Object> newest = post(poster, "杭州市", "西湖区", "6", "最新的帖");
        View tab = workTab();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        WorkAdapter adapter = (WorkAdapter) list.getAdapter();
        waitFor(() -> adapter.getHeaderLayoutCount() == 1 && adapter.getData().size() == 10);
        assertNotNull(findText(adapter.getHeaderLayout(), "工友群:600123456"));
        assertNotNull(findText(adapter.getHeaderLayout(), "客服电话:4001234567"));
        assertEquals("不限", text(tab, R.id.select_city_btn));
        assertEquals(viewed.get("id"), adapter.getData().get(0).getId());

        tab.findViewById(R.id.newest_btn).performClick();
        waitFor(() -> adapter.getData().get(0).getId() == (int) newest.get("id"));
        assertEquals(10, adapter.getData().size());
    }

    // ---- helpers ----

    /** Empties the posts and stores twelve of a poster in 南京市 玄武区, work type 3 (木工). */
    private Map<String, Object> posterWithPosts() {
        backend.table("work").clear();
        Map<String, Object> poster = loginAs("13900000001");
        for (int i = 0; i < 12; i++) {
            post(poster, "南京市", "玄武区", "3", "招木工" + i);
        }
        return poster;
    }

    private Map<String, Object> post(Map<String, Object> poster, String city, String area, String types, String content) {
        return backend.insert("work", Backend.row("user_id", poster.get("id"), "type", 1, "status", 1,
                "content", content, "province", "", "city", city, "area", area, "addr", "1号",
                "lat", "32.0", "lng", "118.8", "items_id", Jobs.types(backend, types), "images", new ArrayList<>(),
                "phone", "13911112222"));
    }

    /** Opens the main screen as a logged-in user and taps the work tab; the tab's view. */
    private View workTab() throws Exception {
        loginAs("13900000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity main = open("/app/mainactivity");
        ((BottomNavigationView) main.findViewById(com.zennorel.easywork.R.id.nav_view)).setSelectedItemId(com.zennorel.easywork.R.id.navigation_job_hunting);
        settle();
        return main.getSupportFragmentManager().findFragmentById(com.zennorel.easywork.R.id.centent_view).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
