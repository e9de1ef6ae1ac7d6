// Backend stand-in, personal part B: membership and points orders ("orders" rows; paid here only
// from the balance: a WeChat or Alipay order gets its pay data and stays unpaid, as only those
// services could pay it), the wallet's records by month, withdrawals ("drawings" rows), top
// placement of a post or card (on its "work" row: is_top, top_end_time), the views and favourites
// lists, the viewer's posts, notices ("message" rows; user_id 0 for everyone), customer service
// questions ("wenti"), the help tree ("help") and feedback ("gbook" rows).
package com.zennorel.easywork.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.zennorel.easywork.server.Backend.row;

public class Wallet {

    // The merchant settings an order's pay data names (the app registers the same WeChat app id).
    static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    static final String WX_MCH_ID = "1230000109";
    static final String WX_KEY = "easywork0easywork0easywork0easy";
    static final String ALIPAY_APPID = "2021000100000000";

    static void register(Backend b) {
        seed(b);
        b.on("orderPay", call -> {
            Map<String, Object> user = call.needUser();
            int plan = call.num("type", 0);
            if (plan != 1 && plan != 2) {
                throw new Backend.Refusal(1, "请选择会员类型");
            }
            String title = plan == 1 ? "购买VIP月会员" : "购买VIP年会员";
            Object payData = pay(b, user, call, "vip", plan, (String) Jobs.settings(b).get(plan == 1 ? "monthly_fee" : "annual_fee"), title);
            if (payData == null) {
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(1000 * Math.max(now(), (long) num(user.get("vip_end_time"))));
                end.add(Calendar.MONTH, plan == 1 ? 1 : 12);
                user.put("is_vip", 1);
                user.put("vip_end_time", end.getTimeInMillis() / 1000);
                notice(b, user, "会员开通成功", title + "成功，有效期至" + time(end.getTimeInMillis() / 1000));
            }
            return payData;
        });
        b.on("rechargePay", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> pack = b.find("score_type", "id", call.str("type"));
            if (pack == null) {
                throw new Backend.Refusal(1, "请选择充值套餐");
            }
            Object payData = pay(b, user, call, "score", pack.get("id"), (String) pack.get("money"), "积分充值");
            if (payData == null) {
                user.put("integral", (int) num(user.get("integral")) + (int) pack.get("score"));
                b.insert("records", row("user_id", user.get("id"), "table", 2, "mold", "in", "title", "积分充值",
                        "money", pack.get("score") + ""));
                notice(b, user, "积分充值成功", "您已充值" + pack.get("score") + "积分");
            }
            return payData;
        });
        b.on("getScoreType", call -> {
            Map<String, Object> user = call.needUser();
            return row("integral", user.get("integral"), "level", user.get("level"), "list", b.table("score_type"));
        });
        b.on("getCashList", call -> records(b, call, 1));
        b.on("getIntegralList", call -> records(b, call, 2));
        b.on("toDrawings", call -> {
            Map<String, Object> user = call.needUser();
            BigDecimal money = money(call.str("money"));
            if (money.signum() <= 0) {
                throw new Backend.Refusal(1, "金额不能为0");
            }
            String mold = call.str("mold");
            Object image = "";
            if ("0".equals(mold)) {
                required(call, "card", "name");
            } else if ("1".equals(mold)) {
                required(call, "alipay", "name");
                Map<String, Object> file = b.find("files", "id", call.str("image"));
                if (file == null) {
                    throw new Backend.Refusal(1, "请上传收款码");
                }
                image = file.get("filepath");
            } else {
                throw new Backend.Refusal(1, "提现方式错误");
            }
            spend(user, money);
            Map<String, Object> drawing = b.insert("drawings", row("user_id", user.get("id"), "money", money.toPlainString(),
                    "mold", mold, "card", call.str("card"), "bank", call.str("bank"), "alipay", call.str("alipay"),
                    "name", call.str("name"), "image", image, "status", 0));
            b.insert("records", row("user_id", user.get("id"), "table", 1, "mold", "out", "title", "余额提现",
                    "money", money.toPlainString(), "drawings_id", drawing.get("id")));
            notice(b, user, "提现申请已提交", "您申请提现¥" + money.toPlainString() + "，平台审核后到账");
            return null;
        });
        b.on("getTopMoney", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> option : b.table("top_money")) {
                int days = (int) option.get("days");
                list.add(row("id", option.get("id"), "top_time", days + "天", "top_end_time", time(now() + days * 86400L),
                        "money", option.get("money") + ""));
            }
            return row("list", list);
        });
        b.on("gotoTop", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> option = b.find("top_money", "id", call.str("money_id"));
            if (option == null) {
                throw new Backend.Refusal(1, "请选择置顶时间");
            }
            // type 0 tops a recruitment post (work type 1), type 1 a job card (work type 2).
            int type = call.num("type", -1);
            Map<String, Object> goal = b.find("work", "id", call.str("goal_id"));
            if (goal == null || (type != 0 && type != 1) || num(goal.get("type")) != type + 1 || !same(goal.get("user_id"), user.get("id"))) {
                throw new Backend.Refusal(1, "信息不存在");
            }
            int cost = (int) option.get("money");
            int points = (int) num(user.get("integral"));
            if (points < cost) {
                throw new Backend.Refusal(1, "积分不足");
            }
            user.put("integral", points - cost);
            String title = type == 0 ? "招工置顶" : "名片置顶";
            b.insert("records", row("user_id", user.get("id"), "table", 2, "mold", "out", "title", title, "money", cost + ""));
            long end = Math.max(now(), (long) num(goal.get("top_end_time"))) + (int) option.get("days") * 86400L;
            goal.put("is_top", 1);
            goal.put("top_end_time", end);
            notice(b, user, title + "成功", "置顶到" + time(end) + "，消耗" + cost + "积分");
            return null;
        });
        // Who viewed what ("views" rows): type 0 the cards the viewer opened, else who opened the
        // viewer's card. A person's row names in user_id the card that opens for it (0: none), as
        // the worker details take a card's id.
        b.on("getWhoLookCard", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> myCard = Personal.card(b, user);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> view : newest(b, "views")) {
                if (!"identify".equals(view.get("mold"))) {
                    continue;
                }
                if (call.num("type", 0) == 0 && same(view.get("user_id"), user.get("id"))) {
                    Map<String, Object> card = b.find("work", "id", view.get("goal_id"));
                    Map<String, Object> owner = card == null ? null : b.find("users", "id", card.get("user_id"));
                    if (owner != null) {
                        list.add(person(owner, card, view));
                    }
                } else if (call.num("type", 0) != 0 && myCard != null && same(view.get("goal_id"), myCard.get("id"))) {
                    person(b, list, view);
                }
            }
            return page(list, call);
        });
        b.on("getLookwork", call -> {
            Map<String, Object> user = call.needUser();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> view : newest(b, "views")) {
                Map<String, Object> post = b.find("work", "id", view.get("goal_id"));
                if ("work".equals(view.get("mold")) && same(view.get("user_id"), user.get("id")) && post != null) {
                    Map<String, Object> listed = post(b, post, 2);
                    listed.put("create_time", time(view.get("create_time")));
                    list.add(listed);
                }
            }
            return page(list, call);
        });
        b.on("getWhoLookwork", call -> {
            Map<String, Object> user = call.needUser();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> view : newest(b, "views")) {
                Map<String, Object> post = b.find("work", "id", view.get("goal_id"));
                if ("work".equals(view.get("mold")) && post != null && same(post.get("user_id"), user.get("id"))) {
                    person(b, list, view);
                }
            }
            return page(list, call);
        });
        b.on("getJobCollect", call -> page(collected(b, call, "work"), call));
        b.on("getWorkCollect", call -> page(collected(b, call, "identify"), call));
        b.on("getList", call -> {
            Map<String, Object> user = call.needUser();
            // The tabs: 0 all, 1 recruiting (status 1), 2 in review (0), 3 refused (2), 4 full (3).
            int status = Arrays.asList(-1, 1, 0, 2, 3).get(Math.max(0, Math.min(4, call.num("type", 0))));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> post : newest(b, "work")) {
                if (num(post.get("type")) == 1 && same(post.get("user_id"), user.get("id")) && (status < 0 || num(post.get("status")) == status)) {
                    list.add(row("id", post.get("id"), "is_top", topped(post) ? 1 : 0, "province", post.get("province"),
                            "city", post.get("city"), "content", post.get("content"), "images", paths(post.get("images")),
                            "status", post.get("status"), "failure", post.get("failure")));
                }
            }
            return page(list, call);
        });
        b.on("getMessage", call -> {
            Map<String, Object> user = call.needUser();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> message : newest(b, "message")) {
                if (same(message.get("user_id"), user.get("id")) || same(message.get("user_id"), 0)) {
                    list.add(row("title", message.get("title"), "content", message.get("content"), "create_time", time(message.get("create_time"))));
                }
            }
            return page(list, call);
        });
        b.on("getService", call -> row("wenti", b.table("wenti")));
        b.on("getHelpList", call -> b.table("help"));
        b.on("releaseDynamic", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refusal(1, "反馈内容不能为空");
            }
            List<Object> images = new ArrayList<>();
            for (String id : call.str("images").isEmpty() ? new String[0] : call.str("images").split(",")) {
                Map<String, Object> file = b.find("files", "id", id.trim());
                if (file == null) {
                    throw new Backend.Refusal(1, "图片不存在");
                }
                images.add(file.get("filepath"));
            }
            b.insert("gbook", row("user_id", user.get("id"), "content", call.str("content").trim(), "images", images));
            return null;
        });
        b.on("getMyGbook", call -> {
            Map<String, Object> user = call.needUser();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> gbook : newest(b, "gbook")) {
                if (same(gbook.get("user_id"), user.get("id"))) {
                    list.add(row("content", gbook.get("content"), "create_time", time(gbook.get("create_time")), "images", gbook.get("images")));
                }
            }
            return page(list, call);
        });
    }

    /** The server's offers and pages: points packages, top durations, common questions, help. */
    private static void seed(Backend b) {
        for (int[] pack : new int[][]{{10, 100}, {30, 300}, {50, 500}}) {
            b.insert("score_type", row("money", pack[0] + "", "score", pack[1], "num", pack[1] / 10, "price", "0.10"));
        }
        for (int[] option : new int[][]{{1, 10}, {3, 25}, {7, 50}}) {
            b.insert("top_money", row("days", option[0], "money", option[1]));
        }
        b.insert("wenti", row("title", "如何查看电话?", "content", "会员可免费查看，非会员每次查看消耗积分。"));
        b.insert("wenti", row("title", "如何提现?", "content", "在我的钱包点击提现，填写银行卡或支付宝，平台审核后到账。"));
        b.insert("help", row("title", "账号与会员", "cover", "", "list", Arrays.asList(
                row("id", 1, "title", "如何开通会员?", "content", "在个人中心点击去升级，选择月卡或年卡后支付。"),
                row("id", 2, "title", "如何修改密码?", "content", "在个人资料中点击修改密码。"))));
        b.insert("help", row("title", "积分与钱包", "cover", "", "list", Arrays.asList(
                row("id", 3, "title", "积分有什么用?", "content", "积分可用于查看电话、发布招工和置顶。"))));
    }

    /**
     * Writes the order; with the balance it is paid at once (answers null, the caller grants what
     * was bought), otherwise its pay data for WeChat or Alipay is answered and it stays unpaid.
     */
    private static Object pay(Backend b, Map<String, Object> user, Backend.Call call, String mold, Object goal,
                              String fee, String title) throws Backend.Refusal {
        String payway = call.str("payway");
        if (!Arrays.asList("banlance", "weixin", "alipay").contains(payway)) {
            throw new Backend.Refusal(1, "请选择支付方式");
        }
        BigDecimal money = new BigDecimal(fee);
        if ("banlance".equals(payway)) {
            spend(user, money);
            b.insert("records", row("user_id", user.get("id"), "table", 1, "mold", "out", "title", title, "money", fee));
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + UUID.randomUUID().toString().substring(0, 6);
        b.insert("orders", row("user_id", user.get("id"), "order_no", orderNo, "mold", mold, "goal", goal,
                "money", fee, "payway", payway, "status", "banlance".equals(payway) ? 1 : 0));
        if ("banlance".equals(payway)) {
            return null;
        }
        if ("alipay".equals(payway)) {
            // The order string carries no sign or sign_type parameter, unlike Alipay's app
            // payment, whose order string must be signed by the merchant before the Alipay SDK
            // will open a payment; its timestamp also always has zero seconds, since time()
            // formats only to the minute.
            String biz = b.gson.toJson(row("out_trade_no", orderNo, "total_amount", fee, "subject", title, "product_code", "QUICK_MSECURITY_PAY"));
            return row("alipay", "app_id=" + ALIPAY_APPID + "&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&timestamp=" + encode(time(now()) + ":00") + "&version=1.0");
        }
        // WeChat's app payment: the fields sorted by name, signed with the merchant key (MD5).
        Map<String, Object> data = new TreeMap<>(row("appid", WX_APPID, "partnerid", WX_MCH_ID, "prepayid", "wx" + orderNo,
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", now() + ""));
        // The prepayid here is made up from the order number, unlike WeChat Pay, where it is
        // issued by WeChat's unified order call, so the WeChat app has no real prepaid order to
        // pay; the signing below follows WeChat's rule of sorted key=value pairs plus the merchant
        // key, hashed with MD5 in upper-case hex.
        StringBuilder signed = new StringBuilder();
        data.forEach((key, value) -> signed.append(key).append('=').append(value).append('&'));
        data.put("sign", md5(signed.append("key=").append(WX_KEY).toString()));
        return data;
    }

    /** Takes the money from the user's balance; refused when the balance is too low. */
    private static void spend(Map<String, Object> user, BigDecimal money) throws Backend.Refusal {
        BigDecimal balance = money(String.valueOf(user.get("banlance")));
        if (balance.compareTo(money) < 0) {
            throw new Backend.Refusal(1, "余额不足");
        }
        user.put("banlance", balance.subtract(money).setScale(2).toPlainString());
    }

    /** The wallet's month (the one create_time falls in): its records of the table, totals and page. */
    private static Object records(Backend b, Backend.Call call, int table) throws Backend.Refusal {
        Map<String, Object> user = call.needUser();
        long at = call.str("create_time").matches("\\d+") ? Long.parseLong(call.str("create_time")) : now();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date(at * 1000));
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : newest(b, "records")) {
            if (same(record.get("user_id"), user.get("id")) && num(record.get("table")) == table
                    && time(record.get("create_time")).startsWith(month)) {
                boolean income = "in".equals(record.get("mold"));
                in = income ? in.add(money(record.get("money") + "")) : in;
                out = income ? out : out.add(money(record.get("money") + ""));
                // For the balance the row's table tells its kind: 1 paid out, 2 paid in, 3 withdrawn.
                int kind = table == 2 ? 2 : record.get("drawings_id") != null ? 3 : income ? 2 : 1;
                list.add(row("table", kind, "mold", record.get("mold"), "title", record.get("title"),
                        "money", record.get("money"), "create_time", time(record.get("create_time"))));
            }
        }
        Map<String, Object> answer = page(list, call);
        answer.put("total", table == 1 ? user.get("banlance") : user.get("integral") + "");
        answer.put("in", table == 1 ? in.setScale(2).toPlainString() : in.toPlainString());
        answer.put("out", table == 1 ? out.setScale(2).toPlainString() : out.toPlainString());
        return answer;
    }

    /** The viewer's favourites of that mold: posts ("work") or cards ("identify"), newest first. */
    private static List<Object> collected(Backend b, Backend.Call call, String mold) throws Backend.Refusal {
        Map<String, Object> user = call.needUser();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> mark : newest(b, "collect")) {
            Map<String, Object> goal = b.find("work", "id", mark.get("goal_id"));
            if (!mold.equals(mark.get("mold")) || !same(mark.get("user_id"), user.get("id")) || goal == null) {
                continue;
            }
            if ("work".equals(mold)) {
                list.add(post(b, goal, 1));
                continue;
            }
            Map<String, Object> owner = b.find("users", "id", goal.get("user_id"));
            String birth = String.valueOf(goal.get("birthdate"));
            Object age = birth.matches("\\d{4}-.*") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)) : "";
            long idle = now() - (long) num(goal.get("refresh_time") != null ? goal.get("refresh_time") : goal.get("create_time"));
            list.add(row("type", 2, "id", goal.get("id"), "avatar", owner == null ? "" : owner.get("avatar"),
                    "name", goal.get("name"), "sex", goal.get("sex"), "birthday", age + "",
                    "self_introduction", goal.get("self_introduction"), "constitute", goal.get("constitute"),
                    "working_years", (int) num(goal.get("working_years")),
                    "expect_addr", goal.get("expect_addr") == null ? new ArrayList<>() : goal.get("expect_addr"),
                    "items_id", goal.get("items_id") == null ? new ArrayList<>() : goal.get("items_id"),
                    "login_time", idle < 86400 ? "今天活跃" : idle / 86400 + "天前活跃"));
        }
        return list;
    }

    /** A post as a list row of that item type; its owner's name and avatar. */
    private static Map<String, Object> post(Backend b, Map<String, Object> post, int type) {
        Map<String, Object> owner = b.find("users", "id", post.get("user_id"));
        return row("type", type, "id", post.get("id"), "province", post.get("province"), "city", post.get("city"),
                "content", post.get("content"), "status", post.get("status"), "create_time", post.get("create_time"),
                "avatar", owner == null ? "" : owner.get("avatar"), "name", owner == null ? "" : owner.get("name"));
    }

    /** A viewer or viewed person's row (item type 1) and when the view was. */
    private static Map<String, Object> person(Map<String, Object> user, Map<String, Object> card, Map<String, Object> view) {
        return row("type", 1, "id", view.get("id"), "user_id", card == null ? 0 : card.get("id"),
                "avatar", user.get("avatar"), "username", user.get("name"), "create_time", time(view.get("create_time")));
    }

    /** Adds the viewer of that view, if the viewer is a user. */
    private static void person(Backend b, List<Object> list, Map<String, Object> view) {
        Map<String, Object> viewer = b.find("users", "id", view.get("user_id"));
        if (viewer != null) {
            list.add(person(viewer, Personal.card(b, viewer), view));
        }
    }

    private static boolean topped(Map<String, Object> work) {
        return num(work.get("is_top")) == 1 && num(work.get("top_end_time")) > now();
    }

    /** The images of a post ([{id, filepath}]) as the addresses MyRecBean reads. */
    private static List<Object> paths(Object images) {
        List<Object> paths = new ArrayList<>();
        for (Object image : images instanceof List ? (List<?>) images : new ArrayList<>()) {
            paths.add(image instanceof Map ? ((Map<?, ?>) image).get("filepath") : image);
        }
        return paths;
    }

    private static void notice(Backend b, Map<String, Object> user, String title, String content) {
        b.insert("message", row("user_id", user.get("id"), "title", title, "content", content));
    }

    /** The table's rows, the latest first. */
    private static List<Map<String, Object>> newest(Backend b, String table) {
        List<Map<String, Object>> rows = new ArrayList<>(b.table(table));
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> -num(r.get("create_time"))).thenComparingDouble(r -> -num(r.get("id"))));
        return rows;
    }

    /** The page the call asks for (page from 1, perpage rows). */
    private static Map<String, Object> page(List<Object> list, Backend.Call call) {
        int perpage = Math.max(1, call.num("perpage", 10));
        int from = Math.min(list.size(), (Math.max(1, call.num("page", 1)) - 1) * perpage);
        return row("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + perpage))));
    }

    private static void required(Backend.Call call, String... fields) throws Backend.Refusal {
        for (String field : fields) {
            if (call.str(field).trim().isEmpty()) {
                throw new Backend.Refusal(1, "请填写完整的资料");
            }
        }
    }

    private static BigDecimal money(String text) throws Backend.Refusal {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refusal(1, "金额不正确");
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1000 * (long) num(seconds)));
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static double num(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
