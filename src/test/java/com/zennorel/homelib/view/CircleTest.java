/*
 * Tests the worker circle screens: the feed, posting with an image, a place and a linked job, the
 * comment list, choosing one of the user's own jobs, paging, and logout on an expired session.
 * Each test starts from empty circle, comment and job tables, seeds rows with backend.insert and
 * row(...), logs in with loginAs, opens screens by route and waits until the adapters' data match.
 * The private helpers build seed rows and read adapters' data lists rather than views, so their
 * results include rows not yet laid out.
 */
package com.zennorel.homelib.view;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.MainImageBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.homelib.R;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTestCase {

    /**
     * Users are not cleared here, so each test logs in with a phone number no other test uses.
     */
    @Before
    public void emptyCircle() {
        backend.table("circle").clear();
        backend.table("circle_comment").clear();
        backend.table("work").clear();
    }

    // ---- the jobs, each from its start ----

    @Test
    public void feedShowsPostsAndOpensCommentsOrTheLinkedJob() throws Exception {
        Map<String, Object> me = loginAs("13900000101");
        // The job is type 1; only the first post links to it, while the second passes 0 as its
        // work_id.
        Map<String, Object> job = backend.insert("work", row("user_id", me.get("id"), "type", 1, "content", "招木工", "phone", "13900000101"));
        Map<String, Object> linked = circlePost(me, "招人干活", job.get("id"), "a.png", "b.png");
        circlePost(me, "收工了", 0);
        backend.insert("circle_comment", row("user_id", me.get("id"), "goal_id", linked.get("id"), "content", "我去"));
        WorkerCircleActivity circle = open("/homelib/workercircle/activity");
        RecyclerView list = circle.findViewById(R.id.recycler_view);
        // The later post comes first, so the feed lists newest first.
        waitFor(() -> contents(list).equals(Arrays.asList("收工了", "招人干活")));
        // Adapter positions run one ahead of the data list, so position 2 holds the second post,
        // the one with two images and the linked job.
        View post = rowView(list, 2);
        assertEquals(2, ((android.view.ViewGroup) post.findViewById(R.id.layout_nine_grid)).getChildCount());
        // The comment count comes from the single seeded comment; the address is "发布于 " followed
        // by province and city only, so the area is not shown.
        assertEquals("1", text(post, R.id.circle_comment_tv));
        assertEquals("发布于 北京市北京市", text(post, R.id.circle_address_tv));

        // Tapping the count opens the comment list with the post id as an int extra; tapping the
        // post itself opens the linked job with its id as a string extra.
        post.findViewById(R.id.circle_comment_tv).performClick();
        Intent comments = nextStarted();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(linked.get("id"), comments.getIntExtra("goal_id", 0));
        post.performClick();
        Intent details = nextStarted();
        assertEquals("com.zennorel.worklib.view.WorkDetailsActivity", details.getComponent().getClassName());
        assertEquals(job.get("id") + "", details.getStringExtra("work_id"));
        // The post whose work_id is 0 starts no screen when tapped.
        rowView(list, 1).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void postingWithAnImageAPlaceAndALinkedJob() throws Exception {
        // The picker needs these permissions; they are granted before the screen opens because
        // this test drives the picker by hand rather than through pickImage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Map<String, Object> me = loginAs("13900000111");
        Map<String, Object> job = backend.insert("work", row("user_id", me.get("id"), "type", 1, "status", 1,
                "content", "招钢筋工", "province", "北京市", "city", "北京市", "phone", "13900000111"));
        ReleaseCircleActivity release = open("/homelib/release/circle/activity");
        TextView publish = release.findViewById(R.id.right_menu_title);
        // Publishing checks the content before the place: empty content gives the first toast;
        // content with no place gives the second.
        publish.performClick();
        waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        type(release, R.id.help_content_edit_view, "工地开工了");
        publish.performClick();
        waitFor(() -> "请选择位置".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView images = release.findViewById(R.id.recycler_view);
        // The only slot at start is the add slot; the album button in the picker dialog registers
        // the listener that receives the picked file.
        rowView(images, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album_select_btn).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(new java.io.File("src/main/res/mipmap-xxhdpi/img_default_head.png").getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        List<?> slots = ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData();
        // After the upload the slots are the uploaded image and a trailing add slot; the image's
        // id is the server's file id, used at the end to look up its stored path.
        waitFor(() -> slots.size() == 2);
        String uploaded = ((MainImageBean) slots.get(0)).getId();
        assertTrue(((MainImageBean) slots.get(1)).isAdd());

        release.findViewById(R.id.user_address_btn).performClick();
        // The place picker is answered with result code 200 and its extras; the button then shows
        // addressStr.
        shadowOf(release).receiveResult(nextStarted(), 200, new Intent().putExtra("latitude", 39.93).putExtra("longitude", 116.45)
                .putExtra("province", "北京市").putExtra("city", "北京市").putExtra("area", "朝阳区").putExtra("addressStr", "朝阳区三里屯"));
        assertEquals("朝阳区三里屯", text(release, R.id.user_address_btn));

        release.findViewById(R.id.select_recruit_btn).performClick();
        Intent select = nextStarted();
        // The job chooser is started from its real intent; tapping its first row finishes it, and
        // its result intent is handed back to the posting screen under the same request.
        SelectRecruitActivity recruit = (SelectRecruitActivity) start(select);
        RecyclerView mine = recruit.findViewById(R.id.recycler_view);
        rowView(mine, 0).performClick();
        assertTrue(recruit.isFinishing());
        shadowOf(release).receiveResult(select, 200, shadowOf(recruit).getResultIntent());
        assertEquals("招钢筋工", text(release, R.id.select_recruit_btn));

        publish.performClick();
        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stored post keeps the chosen job's id and, as its images, the stored file path of
        // the uploaded image.
        Map<String, Object> stored = backend.find("circle", "content", "工地开工了");
        assertEquals(job.get("id"), stored.get("work_id"));
        assertEquals(Collections.singletonList(backend.find("files", "id", uploaded).get("filepath")), stored.get("images"));

        // Since emptyCircle cleared the table, the new post is the feed's only entry.
        WorkerCircleActivity circle = open("/homelib/workercircle/activity");
        waitFor(() -> contents(circle.findViewById(R.id.recycler_view)).equals(Collections.singletonList("工地开工了")));
    }

    @Test
    public void commentsListAndPosting() throws Exception {
        Map<String, Object> me = loginAs("13900000121");
        Map<String, Object> other = Accounts.newUser(backend, "13900000122", "");
        Map<String, Object> post = circlePost(other, "今天下雨", 0);
        backend.insert("circle_comment", row("user_id", other.get("id"), "goal_id", post.get("id"), "content", "注意安全"));
        CommentListActivity comments = comments((int) post.get("id"));
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        waitFor(() -> comments(list).equals(Collections.singletonList("注意安全")));
        // The commenter's name for account 13900000122 is 用户 followed by the phone number's last
        // four digits.
        assertEquals("用户0122", ((TextView) rowView(list, 0).findViewById(R.id.comment_name)).getText().toString());

        View decor = comments.getWindow().getDecorView();
        // The menu title opens the comment box; sending it empty gives a toast, so it is opened
        // again before typing.
        comments.findViewById(R.id.right_menu_title).performClick();
        decor.findViewById(R.id.release_btn).performClick();
        waitFor(() -> "提示内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        comments.findViewById(R.id.right_menu_title).performClick();
        ((EditText) decor.findViewById(R.id.et_comment)).setText("收到");
        decor.findViewById(R.id.release_btn).performClick();
        // The new comment is listed above the seeded one.
        waitFor(() -> comments(list).equals(Arrays.asList("收到", "注意安全")));
        assertEquals(me.get("id"), backend.find("circle_comment", "content", "收到").get("user_id"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void selectingAJobListsOnlyTheUsersOwnPostsOfTheChosenType() throws Exception {
        Map<String, Object> me = loginAs("13900000131");
        Map<String, Object> other = Accounts.newUser(backend, "13900000132", "");
        // Two of my jobs with different type ids, and one of another user's with the same type as
        // my first.
        job(me, "招木工", 3, "木工");
        job(me, "招瓦工", 2, "泥瓦工");
        job(other, "别人招木工", 3, "木工");
        SelectRecruitActivity select = open("/homelib/select/recruit/activity");
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Only my jobs are listed, newest first, before any type is chosen.
        waitFor(() -> jobs(list).equals(Arrays.asList("招瓦工", "招木工")));
        TabLayout types = select.findViewById(R.id.my_collection_title);
        assertEquals(3, types.getTabCount());
        // The first tab's custom view opens a list of types; choosing 木工 narrows the jobs to type
        // id 3.
        types.getTabAt(0).getCustomView().performClick();
        View decor = select.getWindow().getDecorView();
        waitFor(() -> findText(decor, "木工") != null);
        findText(decor, "木工").performClick();
        waitFor(() -> jobs(list).equals(Collections.singletonList("招木工")));
    }

    @Test
    public void atMostThreeImagesAndADeletedOneFreesItsSlot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        loginAs("13900000141");
        ReleaseCircleActivity release = open("/homelib/release/circle/activity");
        RecyclerView images = release.findViewById(R.id.recycler_view);
        List<?> slots = ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData();
        // Each round taps the current add slot, which sits at index i - 1, and picks the same
        // resource image.
        for (int i = 1; i <= 3; i++) {
            rowView(images, i - 1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.picture_album_select_btn).performClick();
            LocalMedia picked = new LocalMedia();
            picked.setRealPath(new java.io.File("src/main/res/mipmap-xxhdpi/img_default_head.png").getAbsolutePath());
            PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
            int uploaded = i;
            // Slot counts go 2, 3, 3: an add slot trails until three images fill the list, and the
            // slot just filled holds an image.
            waitFor(() -> slots.size() == uploaded + (uploaded < 3 ? 1 : 0) && !((MainImageBean) slots.get(uploaded - 1)).isAdd());
        }
        assertFalse(((MainImageBean) slots.get(2)).isAdd());
        // Deleting the middle image leaves two images, and an add slot returns at the end, so the
        // count stays 3.
        rowView(images, 1).findViewById(R.id.delete_image_btn).performClick();
        assertEquals(3, slots.size());
        assertTrue(((MainImageBean) slots.get(2)).isAdd());
    }

    @Test
    public void theFeedAndTheJobChoiceAddLaterPagesBelowTheFirst() throws Exception {
        Map<String, Object> me = loginAs("13900000161");
        // Twelve posts and twelve jobs, two more than the ten shown before scrolling.
        for (int i = 0; i < 12; i++) {
            circlePost(me, "动态" + i, 0);
            job(me, "招工" + i, 3, "木工");
        }
        WorkerCircleActivity circle = open("/homelib/workercircle/activity");
        RecyclerView feed = circle.findViewById(R.id.recycler_view);
        waitFor(() -> contents(feed).size() == 10);
        // Scrolling far down loads the next page; the newest entry stays first, so the two older
        // ones are added below.
        feed.scrollBy(0, 20000);
        waitFor(() -> contents(feed).size() == 12);
        assertEquals("动态11", contents(feed).get(0));

        SelectRecruitActivity select = open("/homelib/select/recruit/activity");
        RecyclerView mine = select.findViewById(R.id.recycler_view);
        waitFor(() -> jobs(mine).size() == 10);
        mine.scrollBy(0, 20000);
        waitFor(() -> jobs(mine).size() == 12);
        assertEquals("招工11", jobs(mine).get(0));
    }

    @Test
    public void anExpiredSessionOnTheFeedLogsOut() throws Exception {
        loginAs("13900000151");
        // A token the server does not accept; the feed's first request then logs out, clears the
        // token and starts the login screen.
        ConstantUtils.USERTOKEN = "expired";
        open("/homelib/workercircle/activity");
        waitFor(() -> !ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.USERTOKEN);
        assertEquals("com.zennorel.loginlib.view.LoginActivity", nextStarted().getComponent().getClassName());
    }

    // ---- helpers ----

    private Map<String, Object> job(Map<String, Object> owner, String content, int type, String title) {
        // Every seeded job is type 1 with status 1 and the owner's account as phone; items_id
        // holds one entry whose id the type filter matches.
        return backend.insert("work", row("user_id", owner.get("id"), "type", 1, "status", 1, "content", content,
                "province", "北京市", "city", "北京市", "phone", owner.get("account"),
                "items_id", Collections.singletonList(row("id", type, "title", title))));
    }

    /**
     * Reads the chooser's data as job rows and returns their contents in adapter order.
     */
    private static List<String> jobs(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((WorkBean.ListBean) row).getContent());
        }
        return shown;
    }

    /**
     * Turns image names into URLs under the backend's files path and gives every post the same
     * place; workId 0 means no linked job.
     */
    private Map<String, Object> circlePost(Map<String, Object> owner, String content, Object workId, String... images) {
        List<Object> paths = new ArrayList<>();
        for (String image : images) {
            paths.add(backend.baseUrl() + "files/" + image);
        }
        return backend.insert("circle", row("user_id", owner.get("id"), "content", content, "images", paths,
                "province", "北京市", "city", "北京市", "area", "朝阳区", "lat", "39.9", "lng", "116.4", "work_id", workId));
    }

    /**
     * Opens the comment list by route with the post id as an int goal_id, the same extra the feed
     * sends.
     */
    private CommentListActivity comments(int goal) throws Exception {
        ARouter.getInstance().build("/homelib/circle/comment/activity").withInt("goal_id", goal).navigation();
        return next();
    }

    /**
     * Reads the feed's data as circle rows; positions are not involved, so a leading non-data row
     * does not shift it.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((CircleBean.ListBean) row).getContent());
        }
        return shown;
    }

    /**
     * Reads the comment list's data, newest comment first as the screen orders it.
     */
    private static List<String> comments(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((CommentsListBean.ListBean) row).getContent());
        }
        return shown;
    }
}
