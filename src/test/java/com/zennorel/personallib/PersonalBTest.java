/*
 * Robolectric tests of the personal centre: membership, points, wallet, withdrawal, top placement,
 * the view and collection lists, notices, and help. Each test logs a user in with loginAs and
 * edits the returned users row map in place (level, banlance, integral, is_vip) to set balances.
 * After the flow it reads the same map back to see what the backend charged or granted. Screens
 * are reached from the personal tab through personalTab, or by ARouter route with extras. Rows are
 * read with firstRow, which waits for an exact item count, or with row0, which answers null while
 * nothing is laid out.
 */
package com.zennorel.personallib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zennorel.baselib.bean.MessageBean;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.easywork.server.Jobs;
import com.zennorel.easywork.server.Personal;
import com.zennorel.personallib.view.MemberActivity;
import com.zennorel.personallib.view.PurchaseMemberActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.zennorel.easywork.server.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Personal part B: membership, points, wallet, withdrawal, top placement, lists, help. */
public class PersonalBTest extends com.zennorel.easywork.AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void membershipIsBoughtWithTheBalance() throws Exception {
        // loginAs answers the user's backend row.
        Map<String, Object> me = loginAs("13911000001");
        // putAll changes that stored row in place, so level 2 and a balance of 100.00 apply
        // without another insert.
        me.putAll(row("level", 2, "banlance", "100.00"));
        Activity main = personalTab();
        main.findViewById(R.id.my_user_renew).performClick();
        MemberActivity member = next();
        assertEquals("¥30.00/月", text(member, R.id.monthly_card_btn));
        // The prices shown for this level are 30.00 a month and 298.00 a year.
        assertEquals("¥298.00/年", text(member, R.id.annual_card_btn));
        member.findViewById(R.id.monthly_card_btn).performClick();
        PurchaseMemberActivity buy = next();
        // The monthly card passes one month and 30.00 on to the purchase screen.
        assertEquals("1月", text(buy, R.id.vip_time));
        assertEquals("30.00", text(buy, R.id.vip_money));
        // The balance has to be chosen as payway. A later test shows that with no choice the order
        // is made with payway weixin.
        buy.findViewById(R.id.vip_balance_pay).performClick();
        buy.findViewById(R.id.opening_vip_btn).performClick();
        toast("购买成功");
        assertTrue(buy.isFinishing());
        assertEquals(1, me.get("is_vip"));
        // 100.00 − 30.00 = 70.00, kept as a two-decimal string.
        assertEquals("70.00", me.get("banlance"));
        // vip_end_time is in seconds. More than 27 days ahead fits a one-month card of 28 days or
        // more, minus the time the test took.
        assertTrue((long) me.get("vip_end_time") > System.currentTimeMillis() / 1000 + 27 * 86400);
    }

    @Test
    public void pointsAreRechargedWithTheBalance() throws Exception {
        Map<String, Object> me = loginAs("13911000002");
        // Level 3 with 50.00 in balance and 5 points.
        me.putAll(row("level", 3, "banlance", "50.00", "integral", 5));
        Activity main = personalTab();
        main.findViewById(R.id.my_user_integral).performClick();
        Activity wallet = next();
        // The points page reuses the wallet layout. Its withdrawal button reads 积分充值 here and
        // opens the recharge screen.
        assertEquals("积分充值", text(wallet, R.id.balance_withdrawal_btn));
        wallet.findViewById(R.id.balance_withdrawal_btn).performClick();
        Activity recharge = next();
        RecyclerView packs = recharge.findViewById(R.id.recycler_view);
        // The recharge screen loads three packs from the backend.
        waitFor(() -> packs.getAdapter().getItemCount() == 3);
        assertEquals("剩余积分:5", text(recharge, R.id.surplus_integral_tv));
        // The first pack, 10, is preselected.
        assertEquals("充值金额:¥10", text(recharge, R.id.recharge_amount_tv));
        settle();
        // settle lets the list lay out, so position 1 has a view holder to click.
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("充值金额:¥30", text(recharge, R.id.recharge_amount_tv));
        assertEquals("充值积分:可查看30个电话号码", text(recharge, R.id.recharge_points_tv));
        recharge.findViewById(R.id.vip_balance_pay).performClick();
        recharge.findViewById(R.id.opening_vip_btn).performClick();
        toast("充值成功");
        assertTrue(recharge.isFinishing());
        // The 30 pack adds 300 points, 5 + 300 = 305, and costs 30.00 of the balance, 50.00 −
        // 30.00 = 20.00.
        assertEquals(305, me.get("integral"));
        assertEquals("20.00", me.get("banlance"));
    }

    @Test
    public void walletListsTheMonthsRecordsAndOpensWithdrawal() throws Exception {
        Map<String, Object> me = loginAs("13911000003");
        me.putAll(row("level", 2, "banlance", "88.00"));
        Calendar lastMonth = Calendar.getInstance();
        // One month back from now, for a record that falls outside the current month.
        lastMonth.add(Calendar.MONTH, -1);
        // Four records: only the current month's table 1 rows count, 12.00 in and 5.00 out. The
        // table 2 points record and last month's 7.00 are left out of the totals and the list.
        backend.insert("records", row("user_id", me.get("id"), "table", 1, "mold", "in", "title", "推荐奖励", "money", "12.00"));
        backend.insert("records", row("user_id", me.get("id"), "table", 1, "mold", "out", "title", "余额提现", "money", "5.00", "drawings_id", 1));
        backend.insert("records", row("user_id", me.get("id"), "table", 2, "mold", "in", "title", "积分充值", "money", "100"));
        // create_time is in seconds, like the other times in the backend.
        backend.insert("records", row("user_id", me.get("id"), "table", 1, "mold", "in", "title", "上月奖励", "money", "7.00",
                "create_time", lastMonth.getTimeInMillis() / 1000));
        Activity main = personalTab();
        main.findViewById(R.id.my_user_banlance).performClick();
        Activity wallet = next();
        RecyclerView list = wallet.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("88.00", text(wallet, R.id.wallet_balance_text));
        assertEquals("充值 ¥12.00   消费 ¥5.00", text(wallet, R.id.account_detailed_text));
        settle();
        assertEquals("余额提现", text(list.getChildAt(0), R.id.comment_content));
        // Row 0 is the withdrawal, the later insert, shown with a minus sign.
        assertEquals("-5.00", text(list.getChildAt(0), R.id.comment_time));

        wallet.findViewById(R.id.current_date_text).performClick();
        // The month picker is a dialog. pickers walks its decor view, so index 0 is the year and
        // index 1 the month.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickers(picker)[0].setValue(lastMonth.get(Calendar.YEAR));
        // Calendar months run 0 to 11 and the picker runs 1 to 12, hence the +1.
        pickers(picker)[1].setValue(lastMonth.get(Calendar.MONTH) + 1);
        findText(picker, "确定").performClick();
        // Only last month's record remains: 7.00 in and 0.00 out.
        waitFor(() -> "充值 ¥7.00   消费 ¥0.00".equals(text(wallet, R.id.account_detailed_text)));
        // The date label shows the picked month as yyyy-MM.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()), text(wallet, R.id.current_date_text));
        assertEquals(1, list.getAdapter().getItemCount());

        wallet.findViewById(R.id.balance_withdrawal_btn).performClick();
        Activity withdraw = next();
        assertEquals("88.00", text(withdraw, R.id.withdrawal_amount_text));
        // The withdrawal screen gets the balance and shows the notice text the backend holds.
        assertEquals(Personal.NOTICE, text(withdraw, R.id.withdrawal_tips));
    }

    @Test
    public void withdrawalToABankCardIsRecorded() throws Exception {
        Map<String, Object> me = loginAs("13911000004");
        me.putAll(row("level", 2, "banlance", "100.00"));
        Activity wallet = open("/personallib/my/wallet/activity");
        // Opened by route, so the test first waits until the balance has loaded.
        waitFor(() -> "100.00".equals(text(wallet, R.id.wallet_balance_text)));
        wallet.findViewById(R.id.balance_withdrawal_btn).performClick();
        Activity withdraw = next();
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        toast("金额不能为0");
        type(withdraw, R.id.withdrawal_amount_edit, "0");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        // An empty amount and an amount of 0 both give 金额不能为0.
        toast("金额不能为0");
        type(withdraw, R.id.withdrawal_amount_edit, "20");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        toast("银行卡号不能为空");
        type(withdraw, R.id.etBankNo, "6222021234567890123");
        // The bank name is filled in from the card number as soon as it is typed.
        assertEquals("中国工商银行", text(withdraw, R.id.bank_card_name));
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        toast("开户人不能为空");
        type(withdraw, R.id.account_holder_edit, "张三");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        // Accepted: the review-period toast shows and the screen closes.
        toast("平台审核周期在5个工作日，请耐心等耐！");
        assertTrue(withdraw.isFinishing());
        Map<String, Object> drawing = backend.find("drawings", "user_id", me.get("id"));
        assertEquals("6222021234567890123", drawing.get("card"));
        assertEquals("中国工商银行", drawing.get("bank"));
        // The amount is stored as typed, "20", and the balance drops at once, 100.00 − 20 = 80.00.
        assertEquals("20", drawing.get("money"));
        assertEquals("80.00", me.get("banlance"));
    }

    @Test
    public void myRecruitmentPostIsToppedForPoints() throws Exception {
        Map<String, Object> me = loginAs("13911000005");
        me.put("integral", 30);
        // The title below joins province, city and content. This row's city holds a district, so
        // the title reads 北京市朝阳区招木工两名.
        Map<String, Object> post = backend.insert("work", row("type", 1, "user_id", me.get("id"), "status", 1, "phone", "13911000000",
                "province", "北京市", "city", "朝阳区", "content", "招木工两名", "images", Collections.emptyList()));
        Activity main = personalTab();
        main.findViewById(R.id.my_recruitment_btn).performClick();
        Activity mine = next();
        View row = firstRow(mine, 1);
        assertEquals("北京市朝阳区招木工两名", text(row, R.id.work_title));
        assertEquals("招聘中", text(row, R.id.work_type));
        // The post is not topped yet, so the top icon is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.is_top_image).getVisibility());
        // On a live post, modify_btn opens top placement; on a refused post it opens the edit
        // screen, as a later test shows.
        row.findViewById(R.id.modify_btn).performClick();
        Activity top = next();
        waitFor(() -> text(top, R.id.select_top_time_btn).equals("置顶时间  1天"));
        // The defaults are 1 day for 10 points.
        assertEquals("消耗积分  10积分", text(top, R.id.top_consume_integral_text));
        top.findViewById(R.id.select_top_time_btn).performClick();
        popupClick(top, "3天");
        // 3 days cost 25 points, less than 3 × 10.
        assertEquals("消耗积分  25积分", text(top, R.id.top_consume_integral_text));
        top.findViewById(R.id.top_btn).performClick();
        toast("置顶成功");
        assertTrue(top.isFinishing());
        // 30 − 25 = 5 points are left.
        assertEquals(5, me.get("integral"));
        // top_end_time is in seconds; more than 2 days ahead fits 3 days minus the time the test
        // took.
        assertTrue((long) post.get("top_end_time") > System.currentTimeMillis() / 1000 + 2 * 86400);
        // Replays onStart on the list screen, as when the user returns to it. The row then shows
        // the top icon.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(mine);
        waitFor(() -> row0(mine) != null && row0(mine).findViewById(R.id.is_top_image).getVisibility() == View.VISIBLE);
    }

    @Test
    public void whoViewedMeAndWhomIViewed() throws Exception {
        Map<String, Object> me = loginAs("13911000006");
        // A live membership: vip_end_time is one day ahead, in seconds.
        me.putAll(row("is_vip", 1, "vip_end_time", System.currentTimeMillis() / 1000 + 86400));
        Map<String, Object> other = Accounts.newUser(backend, "13911000106", "");
        Map<String, Object> myCard = backend.insert("work", row("type", 2, "user_id", me.get("id"), "name", "王五"));
        Map<String, Object> myPost = backend.insert("work", row("type", 1, "user_id", me.get("id"), "status", 1, "phone", "13911000000", "content", "招木工"));
        Map<String, Object> otherCard = backend.insert("work", row("type", 2, "user_id", other.get("id"), "name", "李四"));
        Map<String, Object> otherPost = backend.insert("work", row("type", 1, "user_id", other.get("id"), "status", 1, "phone", "13911000000",
                "province", "河北省", "city", "廊坊市", "content", "招瓦工"));
        backend.insert("views", row("user_id", other.get("id"), "mold", "identify", "goal_id", myCard.get("id")));
        backend.insert("views", row("user_id", other.get("id"), "mold", "work", "goal_id", myPost.get("id")));
        backend.insert("views", row("user_id", me.get("id"), "mold", "identify", "goal_id", otherCard.get("id")));
        backend.insert("views", row("user_id", me.get("id"), "mold", "work", "goal_id", otherPost.get("id")));
        Activity main = personalTab();
        main.findViewById(R.id.looking_my_btn).performClick();
        Activity seen = next();
        assertTrue(text(seen, R.id.tvVipTips).startsWith("由于您是会员可以查看全部的谁看过我"));
        // A member gets the full-list notice and a 续费 button; a non-member gets 开通会员 instead.
        assertEquals("续费", text(seen, R.id.isVipBtn));
        // The other user has no name set, and the row reads 用户0106, the last four digits of its
        // account.
        assertEquals("用户0106", text(firstRow(seen, 1), R.id.word_name));
        ((TabLayout) seen.findViewById(R.id.my_collection_title)).getTabAt(1).select();
        settle();
        View viewer = firstRow(seen, 1);
        // Tab 1 rows begin with 查看了您:. Clicking one opens the viewer's own card in
        // WorkerDetailsActivity, with the card's id under work_id.
        assertTrue(text(viewer, R.id.worker_content).startsWith("查看了您:"));
        viewer.performClick();
        Intent card = nextStarted();
        assertTrue(card.getComponent().getClassName().endsWith("WorkerDetailsActivity"));
        assertEquals("" + otherCard.get("id"), card.getStringExtra("work_id"));

        main.findViewById(R.id.looking_who_btn).performClick();
        Activity mine = next();
        assertEquals("用户0106", text(firstRow(mine, 1), R.id.word_name));
        ((TabLayout) mine.findViewById(R.id.my_collection_title)).getTabAt(1).select();
        // Waits until a row with a work_title has been laid out, because the tab switch swaps the
        // row layout. The title joins province, city and content: 河北省 廊坊市 招瓦工.
        waitFor(() -> row0(mine) != null && row0(mine).findViewById(R.id.work_title) != null
                && "河北省廊坊市招瓦工".equals(text(row0(mine), R.id.work_title)));
        assertEquals("招聘中", text(firstRow(mine, 1), R.id.work_type));
    }

    @Test
    public void collectionsPostsAndNoticesListWhatIsStoredForTheViewer() throws Exception {
        Map<String, Object> me = loginAs("13911000007");
        Map<String, Object> other = Accounts.newUser(backend, "13911000107", "");
        // status 3 is shown as 已招满.
        Map<String, Object> post = backend.insert("work", row("type", 1, "user_id", other.get("id"), "status", 3, "phone", "13911000000",
                "province", "北京市", "city", "海淀区", "content", "招电工"));
        Map<String, Object> card = backend.insert("work", row("type", 2, "user_id", other.get("id"), "name", "李四", "sex", "男",
                "birthdate", "1990-05-01", "working_years", "5", "constitute", "个人", "self_introduction", "十年电工",
                "items_id", Collections.singletonList(row("id", 4, "title", "电工")),
                "expect_addr", Collections.singletonList(row("id", "110100", "name", "北京市"))));
        // collect rows have the same user_id, mold and goal_id shape as views. The other user's
        // collect row must not show in my list.
        backend.insert("collect", row("user_id", me.get("id"), "mold", "work", "goal_id", post.get("id")));
        backend.insert("collect", row("user_id", me.get("id"), "mold", "identify", "goal_id", card.get("id")));
        backend.insert("collect", row("user_id", other.get("id"), "mold", "work", "goal_id", post.get("id")));
        // My own post, with status 0, shown as 审核中 in my recruitment list.
        backend.insert("work", row("type", 1, "user_id", me.get("id"), "status", 0, "phone", "13911000000", "content", "招焊工"));
        backend.insert("message", row("user_id", me.get("id"), "title", "审核通过", "content", "您的招工已通过审核"));
        // A notice that belongs to the other user, which my list must leave out.
        backend.insert("message", row("user_id", other.get("id"), "title", "别人的", "content", "不给我看"));
        for (int i = 0; i < 11; i++) {
            // Eleven old notices with small create_time values sort after the real one. With 12
            // notices in all, the first page holds 10 and the scroll adds 2.
            backend.insert("message", row("user_id", me.get("id"), "title", "旧通知" + i, "content", "", "create_time", 1000 + i));
        }
        Activity main = personalTab();
        main.findViewById(R.id.my_user_favorite).performClick();
        Activity favourites = next();
        assertEquals("已招满", text(firstRow(favourites, 1), R.id.work_type));
        // work_time ends with province and city joined: 北京市海淀区.
        assertTrue(text(firstRow(favourites, 1), R.id.work_time).endsWith(" 北京市海淀区"));
        ((TabLayout) favourites.findViewById(R.id.my_collection_title)).getTabAt(1).select();
        waitFor(() -> row0(favourites) != null && row0(favourites).findViewById(R.id.worker_name) != null);
        assertEquals("李四 男 " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", text(row0(favourites), R.id.worker_name));
        View worker = firstRow(favourites, 1);
        // The years line joins working_years, the expect_addr names and constitute.
        assertEquals("工龄•5年  期望工作地•北京市  人员构成•个人", text(worker, R.id.worker_years));
        worker.performClick();
        Intent opened = nextStarted();
        assertEquals("" + card.get("id"), opened.getStringExtra("work_id"));

        main.findViewById(R.id.my_recruitment_btn).performClick();
        Activity posts = next();
        // Only my own post is listed, and its status 0 shows as 审核中.
        assertEquals("审核中", text(firstRow(posts, 1), R.id.work_type));
        main.findViewById(R.id.news_notice_btn).performClick();
        Activity notices = next();
        // The newest notice heads the first page of 10.
        assertEquals("审核通过", text(firstRow(notices, 10), R.id.comment_content));
        assertEquals("您的招工已通过审核", text(firstRow(notices, 10), R.id.comment_name));
        RecyclerView noticeList = notices.findViewById(R.id.recycler_view);
        noticeList.scrollBy(0, 20000);
        waitFor(() -> noticeList.getAdapter().getItemCount() == 12);
        // After the scroll there are 12 rows and the first is still 审核通过, so the second page was
        // appended, not swapped in.
        assertEquals("审核通过", ((MessageBean.ListBean) ((BaseQuickAdapter<?, ?>) noticeList.getAdapter()).getData().get(0)).getTitle());
    }

    @Test
    public void customerServiceHelpAndFeedback() throws Exception {
        loginAs("13911000008");
        Activity main = personalTab();
        main.findViewById(R.id.contact_customer_service_btn).performClick();
        Activity service = next();
        RecyclerView chat = service.findViewById(R.id.recycler_view);
        // The service chat opens with 2 items.
        waitFor(() -> chat.getAdapter().getItemCount() == 2);
        settle();
        findText(chat, "如何提现?").performClick();
        // Tapping a question appends the question and its answer: 2 + 2 = 4 items.
        assertEquals(4, chat.getAdapter().getItemCount());
        settle();
        assertTrue(findText(chat, "在我的钱包点击提现，填写银行卡或支付宝，平台审核后到账。") != null);
        service.findViewById(R.id.right_menu_title).performClick();
        // The right menu dials the backend's kefu_phone setting as a tel: URI.
        assertEquals("tel:" + Jobs.settings(backend).get("kefu_phone"), nextStarted().getDataString());

        main.findViewById(R.id.user_help_btn).performClick();
        Activity help = next();
        RecyclerView tree = help.findViewById(R.id.recycler_view);
        waitFor(() -> tree.getAdapter().getItemCount() == 2);
        settle();
        tree.getChildAt(0).performClick();
        // Help starts with 2 groups; clicking the first expands it by 2 entries, 4 in all.
        assertEquals(4, tree.getAdapter().getItemCount());
        settle();
        findText(tree, "如何修改密码?").performClick();
        Activity details = next();
        assertEquals("在个人资料中点击修改密码。", text(details, R.id.help_details_content));

        help.findViewById(R.id.ent_cert_btn).performClick();
        Activity feedback = next();
        feedback.findViewById(R.id.submit_user_help_btn).performClick();
        // An empty feedback is refused.
        toast("反馈内容不能为空");
        // Typed with spaces around it; the check on the feedback list below shows the text
        // trimmed.
        type(feedback, R.id.help_content_edit_view, "  希望增加夜班  ");
        RecyclerView images = feedback.findViewById(R.id.recycler_view);
        settle();
        pickImage(images.getChildAt(0));
        // Picking an image through slot 0 adds one item to the image list.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        feedback.findViewById(R.id.submit_user_help_btn).performClick();
        toast("您的反馈已提交成功");
        help.findViewById(R.id.right_menu_title).performClick();
        Activity mine = next();
        assertEquals("希望增加夜班", text(firstRow(mine, 1), R.id.feedback_content));
        // The right menu on help opens my feedback list. Its row shows the trimmed text and the
        // one uploaded image.
        assertEquals(1, ((ViewGroup) firstRow(mine, 1).findViewById(R.id.feedback_image)).getChildCount());
    }

    // ---- the rules and branches they rest on ----

    @Test
    public void withdrawalToAlipayNeedsEachFieldAndTheCodeAndNoMoreThanTheBalance() throws Exception {
        Map<String, Object> me = loginAs("13911000013");
        me.putAll(row("level", 2, "banlance", "10.00"));
        // Opened by route with account_balance 10.00 as an extra, which matches the 10.00 set on
        // the backend row.
        ARouter.getInstance().build("/personallib/get/money/activity").withString("account_balance", "10.00").navigation();
        Activity withdraw = next();
        ((EditText) withdraw.findViewById(R.id.etBankNo)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("银行卡号不能为空！");
        type(withdraw, R.id.etBankNo, "9999991234");
        // This number gets no bank name.
        assertEquals("", text(withdraw, R.id.bank_card_name));
        withdraw.findViewById(R.id.alipay_btn).performClick();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.alipay_layout).getVisibility());
        // The Alipay button swaps the visible form: its own layout shows and the bank card layout
        // is hidden.
        assertEquals(View.GONE, withdraw.findViewById(R.id.bank_card_layout).getVisibility());
        type(withdraw, R.id.withdrawal_amount_edit, "20");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        toast("支付宝账号不能为空");
        type(withdraw, R.id.alipay_account_edit, "zhang@example.com");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        toast("真实姓名不能为空");
        type(withdraw, R.id.alipay_username_edit, "张三");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        // Fields are checked in order: the account first, then the real name, then the
        // payment-code image.
        toast("请上传收款码");
        // Counts the file rows before the upload, so the new row ends up at index files.
        int files = backend.table("files").size();
        pickImage(withdraw.findViewById(R.id.alipay_collection_code));
        // Waits until the upload's progress dialog has closed, so the image path is set before the
        // form is submitted.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        // 20 is more than the 10.00 balance, so the screen stays open.
        toast("余额不足");
        assertFalse(withdraw.isFinishing());
        type(withdraw, R.id.withdrawal_amount_edit, "8.5");
        withdraw.findViewById(R.id.immediately_withdrawal_btn).performClick();
        // 8.5 fits the balance, and 10.00 − 8.5 = 1.50 is left.
        waitFor(withdraw::isFinishing);
        Map<String, Object> drawing = backend.find("drawings", "user_id", me.get("id"));
        // The Alipay form stores mold "1", and image holds the path of the uploaded file.
        assertEquals("1", drawing.get("mold"));
        assertEquals(backend.table("files").get(files).get("filepath"), drawing.get("image"));
        assertEquals("1.50", me.get("banlance"));
    }

    @Test
    public void membershipByWeChatOrAlipayStaysUnpaidAndALowBalanceIsRefused() throws Exception {
        Map<String, Object> me = loginAs("13911000011");
        me.putAll(row("level", 2, "banlance", "100.00"));
        ARouter.getInstance().build("/personallib/purchase/member/activity")
                .withInt("type", 1).withString("money", "298.00").withInt("level", 2).navigation();
        PurchaseMemberActivity buy = next();
        assertEquals("12月", text(buy, R.id.vip_time));
        buy.findViewById(R.id.opening_vip_btn).performClick();
        toast("支付异常");
        Map<String, Object> order = backend.find("orders", "user_id", me.get("id"));
        assertEquals("weixin", order.get("payway"));
        // With no payway chosen, the order is made with payway weixin, ends with 支付异常, and stays
        // at status 0.
        assertEquals(0, order.get("status"));
        buy.findViewById(R.id.vip_ali_pay).performClick();
        buy.findViewById(R.id.opening_vip_btn).performClick();
        // Choosing Alipay ends with 支付失败.
        toast("支付失败");
        buy.findViewById(R.id.vip_balance_pay).performClick();
        buy.findViewById(R.id.opening_vip_btn).performClick();
        // A balance of 100.00 is less than 298.00, so the balance payment is refused.
        toast("余额不足");
        assertFalse(buy.isFinishing());
        assertEquals(0, me.get("is_vip"));
        // Nothing was charged and no membership was granted.
        assertEquals("100.00", me.get("banlance"));
    }

    @Test
    public void pointsByWeChatOrAlipayStayUnpaidAndLevelOneCannotPayWithTheBalance() throws Exception {
        Map<String, Object> me = loginAs("13911000012");
        Activity recharge = open("/personallib/recharge/points/activity");
        waitFor(() -> !text(recharge, R.id.surplus_integral_tv).isEmpty());
        // A user left at the default level gets no balance option: vip_balance_pay is hidden.
        assertEquals(View.GONE, recharge.findViewById(R.id.vip_balance_pay).getVisibility());
        recharge.findViewById(R.id.opening_vip_btn).performClick();
        toast("支付异常");
        recharge.findViewById(R.id.vip_ali_pay).performClick();
        recharge.findViewById(R.id.opening_vip_btn).performClick();
        toast("支付失败");
        assertFalse(recharge.isFinishing());
        // Neither failed payment added any points.
        assertEquals(0, me.get("integral"));
    }

    @Test
    public void aJobCardIsToppedWhilePointsLast() throws Exception {
        Map<String, Object> me = loginAs("13911000014");
        // 15 points are enough for one day at 10, but not for two.
        me.put("integral", 15);
        Map<String, Object> card = backend.insert("work", row("type", 2, "user_id", me.get("id"), "name", "王五"));
        for (int i = 0; i < 2; i++) {
            // Here type 1 goes with the id of a job card.
            ARouter.getInstance().build("/personallib/rect/top/activity").withInt("type", 1).withInt("id", (int) card.get("id")).navigation();
            Activity top = next();
            waitFor(() -> text(top, R.id.select_top_time_btn).equals("置顶时间  1天"));
            top.findViewById(R.id.top_btn).performClick();
            // The first attempt succeeds, 15 − 10 = 5. The second needs 10 more and is refused
            // with 积分不足.
            toast(i == 0 ? "置顶成功" : "积分不足");
        }
        assertEquals(5, me.get("integral"));
        // The card row is marked with is_top 1.
        assertEquals(1, card.get("is_top"));
    }

    @Test
    public void myRecruitmentTabsFilterByStatusAndARefusedPostOpensItsEdit() throws Exception {
        Map<String, Object> me = loginAs("13911000015");
        for (int status : new int[]{1, 0, 2, 3}) {
            // One post for each status. Each carries a failure reason, but only the refused one
            // shows it.
            backend.insert("work", row("type", 1, "user_id", me.get("id"), "status", status, "phone", "13911000000", "content", "招工" + status, "failure", "电话不对"));
        }
        Activity mine = open("/personallib/my/recruitment/activity");
        // The first tab is unfiltered, so it waits for all 4 rows before the filters are tried.
        firstRow(mine, 4);
        TabLayout tabs = mine.findViewById(R.id.my_collection_title);
        // Tabs 1 to 4 match statuses 1, 0, 2 and 3, in the order the posts were inserted.
        String[] labels = {"招聘中", "审核中", "审核失败", "已招满"};
        for (int tab = 1; tab <= 4; tab++) {
            tabs.getTabAt(tab).select();
            String label = labels[tab - 1];
            // Each tab leaves exactly one row, labelled for its status.
            waitFor(() -> mine.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() == 1
                    && row0(mine) != null && label.equals(text(row0(mine), R.id.work_type)));
        }
        tabs.getTabAt(3).select();
        waitFor(() -> row0(mine) != null && "审核失败".equals(text(row0(mine), R.id.work_type)));
        assertEquals("失败原因:电话不对", text(row0(mine), R.id.tvRefuseReason));
        assertEquals("修改", text(row0(mine), R.id.modify_btn));
        row0(mine).findViewById(R.id.modify_btn).performClick();
        Intent edit = nextStarted();
        assertTrue(edit.getComponent().getClassName().endsWith("ReleaseRecActivity"));
        // A refused post shows its reason and a 修改 button, which opens ReleaseRecActivity with
        // type 2 to edit it.
        assertEquals(2, edit.getIntExtra("type", 0));
    }

    @Test
    public void aNonMemberIsOfferedMembershipFromTheViewsList() throws Exception {
        loginAs("13911000016");
        Activity main = personalTab();
        main.findViewById(R.id.looking_my_btn).performClick();
        Activity seen = next();
        // A non-member sees 开通会员, which opens the membership page.
        assertEquals("开通会员", text(seen, R.id.isVipBtn));
        seen.findViewById(R.id.isVipBtn).performClick();
        MemberActivity member = next();
        assertEquals("¥298.00/年", text(member, R.id.annual_card_btn));
        // return_btn closes the membership page.
        member.findViewById(R.id.return_btn).performClick();
        assertTrue(member.isFinishing());
    }

    @Test
    public void aFailedPageOfViewersIsAskedForAgainOnTheNextScroll() throws Exception {
        Map<String, Object> me = loginAs("13911000017");
        Map<String, Object> card = backend.insert("work", row("type", 2, "user_id", me.get("id"), "name", "王五"));
        for (int i = 0; i < 12; i++) {
            // Twelve viewers with distinct accounts, suffixes 210 to 221, each view my card: a
            // page of 10, then a page of 2.
            Map<String, Object> viewer = Accounts.newUser(backend, "139110002" + (10 + i), "");
            backend.insert("views", row("user_id", viewer.get("id"), "mold", "identify", "goal_id", card.get("id")));
        }
        // type 1 lists the views of my card.
        ARouter.getInstance().build("/personallib/see/who/activity").withInt("type", 1).navigation();
        Activity seen = next();
        RecyclerView list = seen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        breakCall("getWhoLookCard", true);
        list.scrollBy(0, 5000);
        // The second page fails with a network error, so the list stays at 10.
        toast("网络异常");
        mendCalls();
        list.scrollBy(0, -5000);
        // Scrolling up and back down reaches the end again. The failed page is asked for anew, and
        // the list reaches 12.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    // ---- steps ----

    private Activity personalTab() throws Exception {
        Activity main = open("/app/mainactivity");
        main.findViewById(com.zennorel.easywork.R.id.navigation_personal_center).performClick();
        // Waits until the level label is filled, so the tab's user data has loaded before the
        // caller clicks anything.
        waitFor(() -> !text(main, R.id.my_user_level).isEmpty());
        return main;
    }

    /** The first row of the screen's list, once it holds that many rows. */
    private static View firstRow(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits for an exact item count and at least one laid-out child. It answers the first
        // visible child, which is row 0 only while the list sits at its top.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * Does not wait, so it can be used inside waitFor conditions; it answers null while no child
     * is laid out.
     */
    private static View row0(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    /**
     * Collects pickers depth-first in layout order; the wallet test relies on the year picker
     * coming before the month picker.
     */
    private static NumberPicker[] pickers(View root) {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.toArray(new NumberPicker[0]);
    }

    /**
     * Stops at a NumberPicker without walking into its own children, so each picker is found once.
     */
    private static void collect(View view, java.util.List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
