/*
 * Walks each personal-section screen through a whole task, from where a user would start it,
 * against the backend stub AppTestCase provides. Tests log in, then adjust the returned user row
 * or insert rows in other tables, and those changes show in the app's later responses. Screens
 * open by route or by tapping an entry; next() returns the activity that was launched, and
 * nextStarted() returns the started intent without running it. Helpers at the bottom build a
 * typical job card, fill forms, tap popups and dialogs by text or id, and pick images. After each
 * action the tests wait on toasts, view text or backend rows.
 */
package com.zennorel.personallib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.personallib.view.AddCertActivity;
import com.zennorel.personallib.view.AddProjectActivity;
import com.zennorel.personallib.view.EntCertActivity;
import com.zennorel.personallib.view.JoinInActivity;
import com.zennorel.personallib.view.MyJobCardActivity;
import com.zennorel.personallib.view.MyRecomActivity;
import com.zennorel.personallib.view.PersonalDataActivity;
import com.zennorel.personallib.view.RecrTopActivity;
import com.zennorel.personallib.view.SetPassWordActivity;
import com.zennorel.personallib.view.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void personalTabShowsTheProfileAndOpensItsEntries() throws Exception {
        Map<String, Object> me = loginAs("13900000001");
        // Level 2 makes the label read 推广员; the balance string is shown as given, and the favorite
        // count comes from collect rows for this user.
        me.putAll(row("level", 2, "integral", 35, "banlance", "12.50", "is_company", 1, "join", 1));
        backend.insert("collect", row("user_id", me.get("id"), "mold", "work", "goal_id", 9));
        Activity main = personalTab();
        waitFor(() -> "推广员".equals(text(main, R.id.my_user_level)));
        assertEquals("用户0001", text(main, R.id.my_user_name));
        // These entries join the value and its caption with a newline.
        assertEquals("12.50\n我的钱包", text(main, R.id.my_user_banlance));
        assertEquals("35\n我的积分", text(main, R.id.my_user_integral));
        assertEquals("1\n我的收藏", text(main, R.id.my_user_favorite));
        assertEquals("去升级", text(main, R.id.my_user_renew));

        main.findViewById(R.id.personal_data_view).performClick();
        PersonalDataActivity data = next();
        // The phone keeps its first three and last four digits and masks the middle four.
        assertEquals("139****0001", text(data, R.id.user_phone));
        // is_company 1 reads as under review, both here and when the certificate button is tapped.
        assertEquals("认证中", text(data, R.id.is_company));
        main.findViewById(R.id.ent_cert_btn).performClick();
        toast("企业认证审核中");
        main.findViewById(R.id.join_agent_btn).performClick();
        JoinInActivity join = next();
        // With join set to 1, the join screen shows that the application was already submitted.
        assertEquals("入驻加盟申请已成功提交，敬请通知", text(join, R.id.type_tips_text_view));
        main.findViewById(R.id.my_recom_btn).performClick();
        assertTrue(next() instanceof MyRecomActivity);
        main.findViewById(R.id.personal_setting_btn).performClick();
        assertTrue(next() instanceof SettingActivity);
        main.findViewById(R.id.my_looking_job_btn).performClick();
        assertTrue(next().getClass().getName().endsWith("ReleaseJobsActivity"));
        // While isAddData is false the job entry opens the release screen; once it is true, the
        // same entry opens the job card instead.
        ConstantUtils.isAddData = true;
        main.findViewById(R.id.my_looking_job_btn).performClick();
        assertTrue(next() instanceof MyJobCardActivity);
    }

    @Test
    public void profileChangesNicknameAndAvatar() throws Exception {
        Map<String, Object> me = loginAs("13900000002");
        PersonalDataActivity data = open("/personallib/personal/data/activity");
        data.findViewById(R.id.upadta_name_view_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account)).setText(" 老王 ");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The spaces typed around the name are trimmed, both on screen and in the stored user row.
        toast("更新成功");
        assertEquals("老王", text(data, R.id.user_name));
        assertEquals("老王", me.get("name"));

        pickImage(data.findViewById(R.id.change_avatar_btn));
        toast("更新成功");
        // The avatar becomes the path of the files row whose id equals the table's size, which is
        // the upload just made.
        assertEquals(backend.find("files", "id", backend.table("files").size()).get("filepath"), me.get("avatar"));
    }

    @Test
    public void setPasswordThenLogInWithIt() throws Exception {
        loginAs("13900000003");
        SetPassWordActivity set = open("/personallib/set/password/activity");
        submitPassword(set, "", "");
        // Validation runs in order: empty fields, then a five-character password rejected as
        // illegal, then a mismatch, whose toast text ends in a space.
        toast("密码不能为空");
        submitPassword(set, "abc12", "abc12");
        toast("密码不合法");
        submitPassword(set, "abc123", "abc124");
        toast("密码和确认密码不一致 ");
        // Leading and trailing spaces are trimmed, so these two inputs match and the reset
        // succeeds.
        submitPassword(set, " abc123", "abc123 ");
        toast("重置成功");
        assertTrue(set.isFinishing());

        // With the flag cleared, the password login screen works; the agreement must be ticked
        // before logging in.
        ConstantUtils.isLogin = false;
        Activity psw = open("/loginlib/login/psw/activity");
        psw.findViewById(R.id.login_user_agreement).performClick();
        type(psw, R.id.login_user_phone, "13900000003");
        type(psw, R.id.login_user_password, "abc123");
        psw.findViewById(R.id.login_login_btn).performClick();
        waitFor(psw::isFinishing);
        assertTrue(ConstantUtils.isLogin);
    }

    @Test
    public void settingsClearTheCacheOpenPagesAndLogOut() throws Exception {
        loginAs("13900000004");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3072 bytes is exactly 3K on the settings screen.
            out.write(new byte[3072]);
        }
        Activity main = personalTab();
        main.findViewById(R.id.personal_setting_btn).performClick();
        SettingActivity setting = next();
        assertEquals("3K", text(setting, R.id.show_memory_size));
        setting.findViewById(R.id.clear_memory_btn_view).performClick();
        assertEquals("0K", text(setting, R.id.show_memory_size));
        assertFalse(cached.exists());

        setting.findViewById(R.id.about_us_btn).performClick();
        Intent page = nextStarted();
        // Info pages open through an intent that carries a title, and the agreement page also
        // carries a URL.
        assertEquals("关于我们", page.getStringExtra("title"));
        setting.findViewById(R.id.user_agreement_btn).performClick();
        page = nextStarted();
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/xieyi.html"));

        // The logout button deletes the stored LoginBean rows, clears the login flag and token,
        // opens the login screen, finishes settings and returns main to the home tab.
        setting.findViewById(R.id.login_login_btn).performClick();
        assertTrue(LitePal.findAll(LoginBean.class).isEmpty());
        assertFalse(ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.USERTOKEN);
        assertTrue(next().getClass().getName().endsWith("loginlib.view.LoginActivity"));
        assertTrue(setting.isFinishing());
        waitFor(() -> ((BottomNavigationView) main.findViewById(com.zennorel.easywork.R.id.nav_view)).getSelectedItemId()
                == com.zennorel.easywork.R.id.navigation_home_page);
    }

    @Test
    public void jobCardShowsChangesStatusAndRefreshesForPoints() throws Exception {
        Map<String, Object> me = loginAs("13900000005");
        // 25 points is enough for exactly one refresh.
        me.put("integral", 25);
        Map<String, Object> card = card(me);
        // A view by another user, pointed at this card, makes the browse count 1.
        backend.insert("views", row("user_id", 99, "mold", "identify", "goal_id", card.get("id")));
        backend.insert("project", row("user_id", me.get("id"), "title", "万达广场", "start_time", "2020-01-01",
                "end_time", "2020-06-01", "addr", "北京市", "content", "吊顶", "images", new ArrayList<>(),
                "status", 2, "failure", "图片不清晰"));
        MyJobCardActivity screen = open("/personallib/job/card/activity");
        waitFor(() -> "张三".equals(text(screen, R.id.worker_username)));
        assertEquals("1\n浏览次数", text(screen, R.id.browse_number_text));
        assertEquals("我的工作状态: 正在找工作", text(screen, R.id.my_work_state_text));
        // The first label chip shows the title from the card's items_id.
        assertEquals("木工", text(((ViewGroup) screen.findViewById(R.id.worker_label)).getChildAt(0), R.id.user_tips_text));
        View project = ((LinearLayout) screen.findViewById(R.id.progect_experience_view)).getChildAt(0);
        // A project with status 2 shows its failure reason after a prefix.
        assertEquals("审核失败:图片不清晰", text(project, R.id.refuse_reason_text));
        screen.findViewById(R.id.perfect_data_btn).performClick();
        Intent edit = nextStarted();
        assertEquals(2, edit.getIntExtra("type", 0));
        // cityId comes from the expect_addr id and workId from the items_id id, both as strings;
        // data carries the card, including its introduction.
        assertEquals("110100", edit.getStringExtra("cityId"));
        assertEquals("3", edit.getStringExtra("workId"));
        assertTrue(edit.getStringExtra("data").contains("十年木工"));
        assertTrue(start(edit).getClass().getName().endsWith("PerfectJobsActivity"));
        screen.findViewById(R.id.tips_top_btn).performClick();
        assertTrue(next() instanceof RecrTopActivity);

        screen.findViewById(R.id.my_work_state_text).performClick();
        popupClick(screen, "已找到工作");
        toast("更新成功");
        // Choosing the found-work option stores status 0 and changes the state text.
        assertEquals(0, card.get("status"));
        assertEquals("我的工作状态: 已经找到工作", text(screen, R.id.my_work_state_text));

        screen.findViewById(R.id.to_refresh_btn).performClick();
        popupButton(screen, R.id.right_btn);
        toast("刷新成功");
        // A refresh costs 20 points: 25 − 20 = 5.
        assertEquals(5, me.get("integral"));
        screen.findViewById(R.id.to_refresh_btn).performClick();
        popupButton(screen, R.id.right_btn);
        // With only 5 points the second refresh cannot go through, and a popup offers to get
        // points; confirming it opens the points screen without spending anything.
        waitFor(() -> findText(screen.getWindow().getDecorView(), "获取积分") != null);
        popupButton(screen, R.id.right_btn);
        assertTrue(next().getClass().getName().endsWith("GetPointsActivity"));
        assertEquals(5, me.get("integral"));
    }

    @Test
    public void jobCardAddsAndEditsAProject() throws Exception {
        Map<String, Object> me = loginAs("13900000006");
        card(me);
        MyJobCardActivity screen = open("/personallib/job/card/activity");
        waitFor(() -> "张三".equals(text(screen, R.id.worker_username)));
        screen.findViewById(R.id.add_progect_experience_btn).performClick();
        AddProjectActivity add = next();
        type(add, R.id.project_name, "万达广场");
        add.findViewById(R.id.add_progect_btn).performClick();
        // The start time is checked before the other fields.
        toast("请选择开工时间");
        add.findViewById(R.id.project_start_time).performClick();
        // Each picker is confirmed with its default choice.
        dialogClick("确定");
        add.findViewById(R.id.project_end_time).performClick();
        dialogClick("确定");
        add.findViewById(R.id.select_address).performClick();
        dialogClick("确定");
        type(add, R.id.progect_describe, "吊顶");
        // The counter shows typed characters out of a 500 limit: two characters give 2/500.
        assertEquals("2/500", text(add, R.id.tip_input_number));
        addImage(add);
        add.findViewById(R.id.add_progect_btn).performClick();
        toast("添加成功");
        Map<String, Object> project = backend.find("project", "user_id", me.get("id"));
        // The stored values equal the text the pickers put on screen.
        assertEquals(text(add, R.id.project_start_time), project.get("start_time"));
        assertEquals(text(add, R.id.select_address), project.get("addr"));
        assertEquals(1, ((List<?>) project.get("images")).size());

        // Marks the project rejected, so that editing can be shown to reset its status.
        project.putAll(row("status", 2, "failure", "地址不对"));
        MyJobCardActivity back = open("/personallib/job/card/activity");
        waitFor(() -> ((LinearLayout) back.findViewById(R.id.progect_experience_view)).getChildCount() == 1);
        ((LinearLayout) back.findViewById(R.id.progect_experience_view)).getChildAt(0).findViewById(R.id.modify_project_btn).performClick();
        AddProjectActivity edit = next();
        waitFor(() -> "万达广场".equals(text(edit, R.id.project_name)));
        assertEquals("确认修改", text(edit, R.id.add_progect_btn));
        type(edit, R.id.project_name, "万达广场二期");
        edit.findViewById(R.id.add_progect_btn).performClick();
        toast("修改成功");
        assertEquals("万达广场二期", project.get("title"));
        // Editing updates the same row in place: the title changes, status goes back to 0, and no
        // second row appears.
        assertEquals(0, project.get("status"));
        assertEquals(1, backend.table("project").stream().filter(p -> me.get("id").equals(p.get("user_id"))).count());
    }

    @Test
    public void jobCardAddsAndEditsACertificate() throws Exception {
        Map<String, Object> me = loginAs("13900000007");
        card(me);
        MyJobCardActivity screen = open("/personallib/job/card/activity");
        waitFor(() -> "张三".equals(text(screen, R.id.worker_username)));
        screen.findViewById(R.id.add_certificate_btn).performClick();
        AddCertActivity add = next();
        type(add, R.id.skill_name, "焊工证");
        add.findViewById(R.id.add_skill_btn).performClick();
        // A certificate needs the date it was obtained before it can be added.
        toast("证书取得时间不能为空");
        add.findViewById(R.id.skill_time).performClick();
        dialogClick("确定");
        add.findViewById(R.id.add_skill_btn).performClick();
        toast("添加成功");
        Map<String, Object> skill = backend.find("skill", "user_id", me.get("id"));
        assertEquals("焊工证", skill.get("title"));

        skill.putAll(row("status", 2, "failure", "证书过期"));
        MyJobCardActivity back = open("/personallib/job/card/activity");
        waitFor(() -> ((LinearLayout) back.findViewById(R.id.certificate_view)).getChildCount() == 1);
        ((LinearLayout) back.findViewById(R.id.certificate_view)).getChildAt(0).findViewById(R.id.modify_project_btn).performClick();
        AddCertActivity edit = next();
        waitFor(() -> "焊工证".equals(text(edit, R.id.skill_name)));
        addImage(edit);
        edit.findViewById(R.id.add_skill_btn).performClick();
        toast("修改成功");
        assertEquals(1, ((List<?>) skill.get("images")).size());
        // Adding an image while editing saves it, and status resets to 0 as it does for projects.
        assertEquals(0, skill.get("status"));
    }

    @Test
    public void enterpriseCertificationIsSubmittedAndShownOnTheProfile() throws Exception {
        Map<String, Object> me = loginAs("13900000008");
        PersonalDataActivity data = open("/personallib/personal/data/activity");
        assertEquals("暂未认证", text(data, R.id.is_company));
        data.findViewById(R.id.enterprise_certification_view_btn).performClick();
        EntCertActivity cert = next();
        cert.findViewById(R.id.ent_cert_btn).performClick();
        // Checks run in order: name, then phone format (seven digits fail), then the business
        // license image.
        toast("企业名称不能为空");
        type(cert, R.id.enterprise_name, "易工建筑");
        type(cert, R.id.enterprise_phone, "1390000");
        cert.findViewById(R.id.ent_cert_btn).performClick();
        toast("请输入正确的企业手机号");
        type(cert, R.id.enterprise_phone, "13900000008");
        cert.findViewById(R.id.ent_cert_btn).performClick();
        toast("营业执照不能为空");
        pickImage(cert.findViewById(R.id.updata_business_icense));
        // Waits until the upload's progress dialog has closed before submitting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        cert.findViewById(R.id.ent_cert_btn).performClick();
        toast("申请已提交");
        assertTrue(cert.isFinishing());
        // Submitting sets is_company to 1, stores a company row, and the open profile screen shows
        // under review.
        assertEquals(1, me.get("is_company"));
        assertEquals("易工建筑", backend.find("company", "user_id", me.get("id")).get("name"));
        assertEquals("认证中", text(data, R.id.is_company));
    }

    @Test
    public void joinInChecksTheIdNumberAndApplies() throws Exception {
        Map<String, Object> me = loginAs("13900000009");
        JoinInActivity join = open("/personallib/join/in/activity");
        type(join, R.id.join_username_edit, "李四");
        type(join, R.id.join_phone_edit, "13900000009");
        // This number is rejected; the one with check character X is accepted.
        type(join, R.id.join_idcard_edit, "110105194912310021");
        join.findViewById(R.id.join_in_btn).performClick();
        toast("请输入正确的身份证号");
        type(join, R.id.join_idcard_edit, "11010519491231002X");
        join.findViewById(R.id.join_in_btn).performClick();
        // On success the form view is hidden and the result view is shown.
        waitFor(() -> join.findViewById(R.id.text_edit_view1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.findViewById(R.id.text_edit_view).getVisibility());
        assertEquals(1, me.get("join"));
        assertEquals("11010519491231002X", backend.find("agent", "user_id", me.get("id")).get("idcard"));
    }

    @Test
    public void referralsListTheUsersRegisteredThroughTheViewerPageByPage() throws Exception {
        Map<String, Object> me = loginAs("13900000010");
        for (int i = 0; i < 12; i++) {
            // Twelve referrals share this user as pid, and their accounts repeat because of i %
            // 10; the row with another pid must not be counted.
            backend.insert("users", row("account", "1370000000" + (i % 10), "name", "下线" + i, "avatar", "", "pid", me.get("id")));
        }
        backend.insert("users", row("account", "13600000000", "name", "别人的", "avatar", "", "pid", 999));
        Object first = backend.find("users", "name", "下线0").get("id");
        // Income from the first referral, used for the total and for that referral's row.
        backend.insert("records", row("user_id", me.get("id"), "table", 1, "mold", "in", "money", "8.5", "from_id", first));
        MyRecomActivity recom = open("/personallib/joinin/myrecom/activity");
        RecyclerView list = recom.findViewById(R.id.recycler_view);
        // The first page holds 10 items; scrolling to the end loads the remaining 2.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("下线总人数\n12人", text(recom, R.id.vip_number_tv));
        // The money is shown with two decimals: 8.5 becomes 8.50.
        assertEquals("总收益\n8.50", text(recom, R.id.total_revenue_tv));
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle();
        View last = list.getLayoutManager().findViewByPosition(11);
        // The first inserted referral ends up last, and its row shows the income credited from it.
        assertEquals("下线0", text(last, R.id.comment_content));
        assertEquals("8.50", text(last, R.id.comment_time));
    }

    @Test
    public void tapsBeforeTheProfileOrTheCardHasLoadedOpenNothing() throws Exception {
        loginAs("13900000011");
        // With the profile request failing, none of these entries may open a screen, because they
        // need the loaded profile.
        breakCall("getPersonalData", false);
        Activity main = personalTab();
        for (int id : new int[]{R.id.personal_data_view, R.id.join_agent_btn, R.id.ent_cert_btn, R.id.my_user_banlance,
                R.id.contact_customer_service_btn, R.id.my_user_renew, R.id.looking_who_btn, R.id.looking_my_btn}) {
            main.findViewById(id).performClick();
        }
        assertNull(nextStarted());
        main.findViewById(R.id.personal_setting_btn).performClick();
        // Settings does not depend on the profile, so it still opens.
        assertTrue(next() instanceof SettingActivity);

        breakCall("getInfo", false);
        MyJobCardActivity card = open("/personallib/job/card/activity");
        // Unlike a missing card, a failed request keeps the screen open, and its buttons do
        // nothing.
        toast("服务器繁忙");
        for (int id : new int[]{R.id.perfect_data_btn, R.id.data_tips_text, R.id.tips_top_btn, R.id.to_refresh_btn}) {
            card.findViewById(id).performClick();
        }
        settle();
        assertNull(nextStarted());
        assertFalse(card.isFinishing());
    }

    @Test
    public void imagePickersOpenWithoutThePhoneStatePermission() throws Exception {
        loginAs("13900000012");
        // Camera granted but phone state denied; the picker dialog must still appear with its
        // album button on both screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        for (String path : new String[]{"/personallib/add/skill/activity", "/personallib/sumbit/help/activity"}) {
            Activity screen = open(path);
            RecyclerView images = screen.findViewById(R.id.recycler_view);
            settle();
            // Position 0 of an empty image list is the add tile.
            images.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker != null && picker.isShowing() && picker.findViewById(R.id.picture_album_select_btn) != null);
            picker.dismiss();
        }
    }

    // ---- steps ----

    private Activity personalTab() throws Exception {
        Activity main = open("/app/mainactivity");
        // Switches main to the personal tab and lets its work settle.
        main.findViewById(com.zennorel.easywork.R.id.navigation_personal_center).performClick();
        settle();
        return main;
    }

    /** The viewer's job card, as the work part's identifyEdit leaves it. */
    private Map<String, Object> card(Map<String, Object> me) {
        // is_identify is stored as a string.
        me.put("is_identify", "1");
        // Row values the tests check later: the name, the introduction, items_id id 3 with its
        // title, and expect_addr id 110100.
        return backend.insert("work", row("type", 2, "user_id", me.get("id"), "name", "张三", "phone", "13900000000",
                "self_introduction", "十年木工", "status", 1, "sex", "男", "nation", "汉族", "birthdate", "1980-01-01",
                "constitute_id", 1, "constitute", "个人", "province", "北京市", "city", "北京市", "area", "朝阳区",
                "addr", "朝阳区", "lat", "39.9", "lng", "116.4",
                "items_id", Arrays.asList(row("id", 3, "title", "木工")),
                "expect_addr", Arrays.asList(row("id", "110100", "name", "北京市"))));
    }

    private static void submitPassword(Activity screen, String password, String again) {
        type(screen, R.id.password_news, password);
        type(screen, R.id.confirm_password, again);
        screen.findViewById(R.id.confirm_modification_btn).performClick();
    }

    private static void dialogClick(String text) {
        // Taps the view showing this text in the most recent dialog.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static void popupButton(Activity screen, int id) throws InterruptedException {
        // Popups attach to the window's decor view, so it is polled until the view with this id
        // exists.
        waitFor(() -> screen.getWindow().getDecorView().findViewById(id) != null);
        screen.getWindow().getDecorView().findViewById(id).performClick();
        settle();
    }

    /** Taps the add tile of the screen's image list, then picks an image. */
    private void addImage(Activity screen) throws Exception {
        RecyclerView images = screen.findViewById(R.id.recycler_view);
        settle();
        int files = backend.table("files").size();
        // The add tile is the last item in the list.
        pickImage(images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView);
        // Done once one new files row exists and the list holds the image plus the add tile, which
        // assumes the list started empty.
        waitFor(() -> backend.table("files").size() == files + 1 && images.getAdapter().getItemCount() == 2);
    }
}
