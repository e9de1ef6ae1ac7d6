/*
 * Checks edge rules of the personal section against the backend stub that AppTestCase provides.
 * The rules covered are identity-number checks, cache size text and clearing, expired logins, how
 * a member's profile looks, refreshing a member's card, a missing card, another user's project,
 * and deleting a certificate image. Each test logs in with loginAs and edits the user row it
 * returns to set up the case. That map is the live backend row, so edits reach later responses.
 * The test then opens a screen by route and checks toasts or view text.
 */
package com.zennorel.personallib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.utils.CleanMessageUtil;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.IDCard;
import com.zennorel.easywork.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonalRulesTest extends AppTestCase {

    @Test
    public void idNumbersNeedProvinceRealBirthDateAndCheckCharacter() {
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        // The same number with a lowercase x must also pass, so the check character is compared
        // without regard to case.
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
        assertTrue(IDCard.IDCardValidate("440306199001011236"));
        // Differs from the valid number above only in its last digit, so only the check character
        // can reject it.
        assertFalse(IDCard.IDCardValidate("440306199001011235"));
        // Same digits as the valid one above except the first two, which are not an accepted
        // province code.
        assertFalse(IDCard.IDCardValidate("990306199001011231"));
        // The birth-date digits name a day that February never has.
        assertFalse(IDCard.IDCardValidate("440306199002301233"));
        assertFalse(IDCard.IDCardValidate("110105209912310029"));
        // Seventeen characters are too short, a letter other than X cannot be a check character,
        // and an empty string fails outright.
        assertFalse(IDCard.IDCardValidate("44030619900101123"));
        assertFalse(IDCard.IDCardValidate("44030619900101123A"));
        assertFalse(IDCard.IDCardValidate(""));
    }

    @Test
    public void cacheSizeCountsNestedFilesAndClearingEmptiesEveryFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        write(new File(app.getCacheDir(), "a.bin"), 500);
        // 500 bytes shows as 0K, so any total under 1024 bytes reads as zero kilobytes.
        assertEquals("0K", CleanMessageUtil.getTotalCacheSize(app));
        write(new File(app.getCacheDir(), "x/y/b.bin"), 1036);
        // Files in nested folders count too: 500 + 1036 = 1536 bytes, and 1536 / 1024 = 1.5K.
        assertEquals("1.5K", CleanMessageUtil.getTotalCacheSize(app));
        write(new File(app.getExternalCacheDir(), "c.bin"), 3 * 1024 * 1024);
        // The external cache is summed in as well: 3 MiB plus 1536 bytes shows as 3M, so the small
        // remainder does not show at this unit.
        assertEquals("3M", CleanMessageUtil.getTotalCacheSize(app));
        CleanMessageUtil.clearAllCache(app);
        assertEquals("0K", CleanMessageUtil.getTotalCacheSize(app));
        // The cache folder itself stays, but no entries are left in it, nested folders included.
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void anExpiredLoginLogsOutToTheHomeTab() throws Exception {
        // Changing the stored token makes the client's token stale, so its next request is
        // answered as expired.
        loginAs("13900000021").put("token", "expired");
        Activity main = open("/app/mainactivity");
        BottomNavigationView nav = main.findViewById(com.zennorel.easywork.R.id.nav_view);
        nav.findViewById(com.zennorel.easywork.R.id.navigation_personal_center).performClick();
        // Opening the personal tab sends that request; the app must then clear the login flag and
        // the token and move the bottom bar back to home.
        waitFor(() -> !ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.USERTOKEN);
        waitFor(() -> nav.getSelectedItemId() == com.zennorel.easywork.R.id.navigation_home_page);
    }

    @Test
    public void memberWithCertifiedCompanyAndLevelOne() throws Exception {
        Map<String, Object> me = loginAs("13900000022");
        // vip_end_time is in seconds; is_company 2 is the value the certificate button reports as
        // already certified.
        me.putAll(row("is_vip", 1, "vip_end_time", 1893470400L, "is_company", 2));
        Activity main = open("/app/mainactivity");
        main.findViewById(com.zennorel.easywork.R.id.navigation_personal_center).performClick();
        waitFor(() -> "续费".equals(text(main, R.id.my_user_renew)));
        assertEquals("会员VIP  有效期至：2030-01-01", text(main, R.id.my_user_viptips));
        // With no level set the label shows the plain-user text, and the balance entry is GONE for
        // this user.
        assertEquals("普通用户", text(main, R.id.my_user_level));
        assertEquals(View.GONE, main.findViewById(R.id.my_user_banlance).getVisibility());
        main.findViewById(R.id.ent_cert_btn).performClick();
        toast("企业已认证");
    }

    @Test
    public void membersRefreshTheirCardWithoutPaying() throws Exception {
        Map<String, Object> me = loginAs("13900000023");
        // Membership ends one hour from now, counted in seconds like vip_end_time.
        me.putAll(row("is_vip", 1, "vip_end_time", System.currentTimeMillis() / 1000 + 3600));
        backend.insert("work", row("type", 2, "user_id", me.get("id"), "name", "王五",
                "items_id", Arrays.asList(), "expect_addr", Arrays.asList()));
        Activity card = open("/personallib/job/card/activity");
        waitFor(() -> "王五".equals(text(card, R.id.worker_username)));
        card.findViewById(R.id.to_refresh_btn).performClick();
        toast("刷新成功");
        // A member's refresh takes no points (integral stays 0) and writes no records row.
        assertEquals(0, me.get("integral"));
        assertNull(backend.find("records", "user_id", me.get("id")));
    }

    @Test
    public void withoutACardTheCardScreenCloses() throws Exception {
        loginAs("13900000024");
        // No work row exists for this user, so the card screen toasts an error and finishes
        // itself.
        Activity card = open("/personallib/job/card/activity");
        toast("数据异常,请稍候重试");
        assertTrue(card.isFinishing());
    }

    @Test
    public void anotherUsersProjectCannotBeOpenedOrEdited() throws Exception {
        Map<String, Object> other = loginAs("13900000025");
        Object id = backend.insert("project", row("user_id", other.get("id"), "title", "别人的项目")).get("id");
        // The project belongs to the first user; after switching logins, the edit screen asks for
        // it by id.
        loginAs("13900000026");
        ARouter.getInstance().build("/personallib/add/project/activity").withInt("type", 2).withInt("skillId", (Integer) id).navigation();
        Activity edit = next();
        toast("记录不存在");
        // The backend says the record does not exist, and the name field stays empty.
        assertEquals("", text(edit, R.id.project_name));
    }

    @Test
    public void deletingACertificateImageBringsBackTheAddTile() throws Exception {
        Map<String, Object> me = loginAs("13900000027");
        Object id = backend.insert("skill", row("user_id", me.get("id"), "title", "电工证", "start_time", "2019-05-01",
                "images", Arrays.asList(image(), image(), image()))).get("id");
        ARouter.getInstance().build("/personallib/add/skill/activity").withInt("type", 2).withInt("skillId", (Integer) id).navigation();
        Activity edit = next();
        RecyclerView images = edit.findViewById(R.id.recycler_view);
        // Waits until the name has loaded and the third image holder is bound, so position 0 can
        // be tapped.
        waitFor(() -> "电工证".equals(text(edit, R.id.skill_name)) && images.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_image_btn).performClick();
        // Deleting one of three images leaves the count at 3, because the freed slot becomes the
        // add tile.
        assertEquals(3, images.getAdapter().getItemCount());
        edit.findViewById(R.id.add_skill_btn).performClick();
        toast("修改成功");
        // Saving sends only the two remaining images.
        assertEquals(2, ((java.util.List<?>) backend.find("skill", "id", id).get("images")).size());
    }

    // ---- steps ----

    private Map<String, Object> image() {
        // Adds a files row whose path is on the backend's base URL, and returns the entry shape
        // the screens use: the id as a string plus the path.
        Map<String, Object> file = backend.insert("files", row("filepath", backend.baseUrl() + "files/none.png"));
        return row("id", file.get("id") + "", "filepath", file.get("filepath"));
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates missing parent folders so nested paths like x/y work; the file holds the given
        // number of zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
