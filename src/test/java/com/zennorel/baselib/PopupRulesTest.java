/*
 * Tests for the shared popups, each shown over a web page screen that every test opens first.
 * show() displays a popup through XPopup and tap() clicks a list row; both then advance the main
 * looper 100 ms so that work posted by the popup runs. Callbacks add what they receive to the got
 * list, and the assertions check that list, the toasts, the number of city tags and whether the
 * popup has been detached after confirming.
 */
package com.zennorel.baselib;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CityBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.Constitute1Bean;
import com.zennorel.baselib.bean.NationBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.RecrTopBean;
import com.zennorel.baselib.custom.ChoiceCityPopup;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.custom.CustomCenterPopup;
import com.zennorel.baselib.custom.CustomConstitutePopup;
import com.zennorel.baselib.custom.CustomEditTextBottomPopup;
import com.zennorel.baselib.custom.CustomNationPopup;
import com.zennorel.baselib.custom.MenuPopupView;
import com.zennorel.baselib.custom.SettingTopPopup;
import com.zennorel.easywork.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popups' rules that the screens' jobs rest on, shown over the web page screen. */
public class PopupRulesTest extends AppTestCase {
    private Activity host;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void openHost() throws Exception {
        host = start(new Intent(RuntimeEnvironment.getApplication(), ShowWebviewActivity.class)
                .putExtra("title", "页面").putExtra("url", "http://app-host.example/"));
    }

    private <T extends BasePopupView> T show(T popup) {
        new XPopup.Builder(host).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return popup;
    }

    private static void tap(View popup, int listId, int position) {
        RecyclerView list = popup.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int tags(View popup) {
        return ((ViewGroup) popup.findViewById(R.id.show_checked_address_view)).getChildCount();
    }

    private static <T> T json(String text, TypeToken<T> type) {
        return new Gson().fromJson(text, type.getType());
    }

    @Test
    public void cityPickerRefusesDuplicatesAndAFourthCity() {
        // The caller's list starts with one city. The last assertions check that it still holds
        // only that one, so the popup must not add to the list it is given.
        List<CityBean> given = new ArrayList<>(Collections.singletonList(new CityBean("110100", "北京市", null)));
        ChoiceCityPopup popup = show(new ChoiceCityPopup(host, given, (v, cities) -> got.addAll(cities)));
        assertEquals(1, tags(popup));

        // The first city in the first right column is the one already given, so it is refused as a
        // duplicate.
        tap(popup, R.id.right_recyview, 0);
        assertEquals("不能选择相同城市", ShadowToast.getTextOfLatestToast());
        // Switching to left row 2 and taking two cities fills the cap of three, and a fourth is
        // refused with a toast.
        tap(popup, R.id.left_recyview, 2);
        tap(popup, R.id.right_recyview, 0);
        tap(popup, R.id.right_recyview, 1);
        assertEquals(3, tags(popup));
        tap(popup, R.id.right_recyview, 2);
        assertEquals("最多选择3个城市", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tags(popup));

        ((ViewGroup) popup.findViewById(R.id.show_checked_address_view)).getChildAt(0)
                .findViewById(R.id.address_delete_btn).performClick();
        tap(popup, R.id.right_recyview, 2);
        popup.findViewById(R.id.confirm_btn).performClick();
        List<String> names = new ArrayList<>();
        for (Object city : got) names.add(((CityBean) city).getName());
        assertEquals(Arrays.asList("广州市", "深圳市", "佛山市"), names);
        assertEquals(1, given.size());
        assertNull(popup.getParent());
    }

    private static List<RechargePointsBean.ListBean> workTypes() {
        // 木工 starts out checked, so it already counts toward the cap.
        ChildListBean a1 = new ChildListBean(1, "木工");
        a1.setCheck(true);
        return new ArrayList<>(Arrays.asList(
                new RechargePointsBean.ListBean(10, "建筑", new ArrayList<>(Arrays.asList(a1, new ChildListBean(2, "瓦工"), new ChildListBean(3, "电工")))),
                new RechargePointsBean.ListBean(20, "装修", new ArrayList<>(Arrays.asList(new ChildListBean(4, "油漆工"))))));
    }

    @Test
    public void workPickerKeepsItsCapAndASingleCapPicksAtOnce() {
        List<RechargePointsBean.ListBean> types = workTypes();
        ChoiceWorkPopup popup = show(new ChoiceWorkPopup(host, types, 2, (v, picked) -> got.addAll(picked)));
        // Picking 瓦工 fills the cap of two, so 油漆工 in the second group is refused. Unticking 木工
        // then lets 油漆工 in.
        tap(popup, R.id.right_recyview, 1);
        tap(popup, R.id.left_recyview, 1);
        tap(popup, R.id.right_recyview, 0);
        assertEquals("最多选择2个类型", ShadowToast.getTextOfLatestToast());
        tap(popup, R.id.left_recyview, 0);
        tap(popup, R.id.right_recyview, 0);
        tap(popup, R.id.left_recyview, 1);
        tap(popup, R.id.right_recyview, 0);
        popup.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Arrays.asList(types.get(0).getChild_list().get(1), types.get(1).getChild_list().get(0)), got);
        // The popup changes the caller's beans themselves: 木工 is left unchecked.
        assertFalse(types.get(0).getChild_list().get(0).isCheck());
        assertNull(popup.getParent());

        got.clear();
        List<RechargePointsBean.ListBean> single = workTypes();
        // With a cap of one, a single tap returns that type at once, closes the popup and leaves
        // the bean unchecked.
        ChoiceWorkPopup one = show(new ChoiceWorkPopup(host, single, 1, (v, picked) -> got.addAll(picked)));
        tap(one, R.id.right_recyview, 2);
        assertEquals(Collections.singletonList(single.get(0).getChild_list().get(2)), got);
        assertFalse(single.get(0).getChild_list().get(2).isCheck());
        assertNull(one.getParent());
    }

    @Test
    public void centerPopupTextsByTypeAndItsTwoButtons() {
        // Type 4 fills the points cost "20" into its text. The right button reports 2 and the left
        // reports 1, and either one closes the popup.
        CustomCenterPopup pay = show(new CustomCenterPopup(host, 4, "20", (v, side, text) -> got.add(side)));
        assertEquals("支付拨打", text(pay, R.id.left_btn));
        assertTrue(findText(pay, "拨打电话需要20积分，成为会员后可直接免费拨打电话") != null);
        pay.findViewById(R.id.right_btn).performClick();
        assertNull(pay.getParent());

        CustomCenterPopup warn = show(new CustomCenterPopup(host, 3, (v, side, text) -> got.add(side)));
        assertEquals("拨打电话", text(warn, R.id.right_btn));
        assertEquals(2, ((ViewGroup) warn.findViewById(R.id.tips_content_view)).getChildCount());
        warn.findViewById(R.id.left_btn).performClick();
        assertEquals(Arrays.asList(2, 1), got);
        assertNull(warn.getParent());
    }

    @Test
    public void listPopupsReportTheTappedRow() {
        // Each callback's values are joined into one string, so got lists the tapped rows in tap
        // order. MenuPopupView hands over "12,木工" as a single value.
        List<Constitute1Bean> constitute = json("[{id:7,title:'夫妻工'},{id:9,title:'班组'}]", new TypeToken<List<Constitute1Bean>>() {});
        CustomConstitutePopup c = show(new CustomConstitutePopup(host, constitute, (v, id, text) -> got.add(id + text)));
        assertTrue(findText(c, "选择人员构成") != null);
        tap(c, R.id.left_recyview, 1);
        List<NationBean.ListBean> nations = json("[{id:1,name:'汉族'},{id:3,name:'回族'}]", new TypeToken<List<NationBean.ListBean>>() {});
        tap(show(new CustomNationPopup(host, nations, (v, id, text) -> got.add(id + text))), R.id.left_recyview, 1);
        List<RecrTopBean.ListBean> tops = json("[{id:5,top_time:'1天'},{id:6,top_time:'7天'}]", new TypeToken<List<RecrTopBean.ListBean>>() {});
        tap(show(new SettingTopPopup(host, tops, (v, position, text) -> got.add(position + text))), R.id.left_recyview, 1);
        List<ChildListBean> menu = Arrays.asList(new ChildListBean(0, "全部"), new ChildListBean(12, "木工"));
        tap(show(new MenuPopupView(host, menu, got::add)), R.id.recycler_view, 1);
        assertEquals(Arrays.asList("9班组", "3回族", "1", "12,木工"), got);

        // The four list popups above have already added four entries, so the comment text is at
        // index 4.
        CustomEditTextBottomPopup comment = show(new CustomEditTextBottomPopup(host, (v, text, other) -> got.add(text)));
        ((EditText) comment.findViewById(R.id.et_comment)).setText("好活动");
        comment.findViewById(R.id.release_btn).performClick();
        assertEquals("好活动", got.get(4));
        assertNull(comment.getParent());
    }
}
