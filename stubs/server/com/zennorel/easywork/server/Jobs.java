// Backend stand-in, work part: the job-post list and details, favourites, paid phone numbers,
// stopping and reopening a post, the viewer's job card, complaints, and the option lists (work
// types, constitutions, nations) with the list header.
package com.zennorel.easywork.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zennorel.easywork.server.Backend.row;

/**
 * Tables of its own: {@code work_type} (id, title, pid: 0 for a category), {@code constitute} (id,
 * title), {@code nation} (id, name), {@code news} (title: the header's notices), {@code settings}
 * (one row: friend_group, kefu_phone, getphone_fee, monthly_fee, annual_fee), {@code phones} (a
 * phone number a viewer paid for: user_id, content_id) and {@code complain} (user_id, goal_id,
 * mold, content, images). A post's or card's {@code items_id} is stored as the list of its work
 * types ({id, title}), a card's {@code expect_addr} as the list of its cities ({id, name}).
 */
public class Jobs {

    static void register(Backend b) {
        seed(b);
        b.on("getListhead", call -> {
            Map<String, Object> set = settings(b);
            List<Object> news = new ArrayList<>();
            for (Map<String, Object> n : b.table("news")) {
                news.add(row("title", n.get("title")));
            }
            return row("friend_group", set.get("friend_group"), "kefu_phone", set.get("kefu_phone"),
                    "news", news, "constitute", copies(b.table("constitute")));
        });
        b.on("getWorkType", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> type : b.table("work_type")) {
                if ((int) type.get("pid") == 0) {
                    List<Object> children = new ArrayList<>();
                    for (Map<String, Object> child : b.table("work_type")) {
                        if (child.get("pid").equals(type.get("id"))) {
                            children.add(row("id", child.get("id"), "title", child.get("title")));
                        }
                    }
                    list.add(row("id", type.get("id"), "title", type.get("title"), "child_list", children));
                }
            }
            return row("list", list);
        });
        b.on("getConstitute", call -> row("list", copies(b.table("constitute"))));
        b.on("getNation", call -> row("list", copies(b.table("nation"))));
        b.on("getCollectList", call -> row("list", posts(b, call)));
        b.on("getOtherDetail", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> post = post(b, call.str("id"));
            if (!own(user, post)) {
                Map<String, Object> seen = match(b, "views", user, "work", post.get("id"));
                if (seen == null) {
                    b.insert("views", row("user_id", user.get("id"), "mold", "work", "goal_id", post.get("id")));
                } else {
                    seen.put("create_time", now());
                }
            }
            Map<String, Object> owner = b.find("users", "id", post.get("user_id"));
            Map<String, Object> set = settings(b);
            Map<String, Object> detail = new LinkedHashMap<>(post);
            detail.putAll(row("friend_group", set.get("friend_group"), "kefu_phone", set.get("kefu_phone"),
                    "name", owner == null ? "" : owner.get("name"), "avatar", owner == null ? "" : owner.get("avatar"),
                    "favorite", match(b, "collect", user, "work", post.get("id")) == null ? 0 : 1,
                    // 2: the number is the viewer's (own post or paid for); 1: free for a member; 3: to pay.
                    "type", own(user, post) || paid(b, user, post) ? 2 : member(user) ? 1 : 3,
                    "vip_end_time", member(user) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) user.get("vip_end_time")).longValue() * 1000)) : "",
                    "getphone_fee", set.get("getphone_fee"), "level", user.get("level"),
                    "monthly_fee", set.get("monthly_fee"), "annual_fee", set.get("annual_fee")));
            return detail;
        });
        b.on("addCollect", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> post = post(b, call.str("goal_id"));
            Map<String, Object> mark = match(b, "collect", user, "work", post.get("id"));
            if (mark == null) {
                b.insert("collect", row("user_id", user.get("id"), "mold", "work", "goal_id", post.get("id")));
            } else {
                b.table("collect").remove(mark);
            }
            return null;
        });
        b.on("getPhone", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> goal = b.find("work", "id", call.num("content_id", 0));
            if (goal == null) {
                throw new Backend.Refusal(1, "信息不存在");
            }
            if (own(user, goal) || paid(b, user, goal) || member(user)) {
                return null;
            }
            int fee = Integer.parseInt((String) settings(b).get("getphone_fee"));
            int points = ((Number) user.get("integral")).intValue();
            if (points < fee) {
                throw new Backend.Refusal(1, "您当前的积分不足，请先获取积分");
            }
            user.put("integral", points - fee);
            b.insert("records", row("user_id", user.get("id"), "table", 2, "mold", "out", "title", "查看电话", "money", "" + fee));
            b.insert("phones", row("user_id", user.get("id"), "content_id", goal.get("id")));
            return null;
        });
        b.on("setWorkType", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> post = post(b, call.str("id"));
            if (!own(user, post)) {
                throw new Backend.Refusal(1, "只能设置自己发布的招工");
            }
            if (!call.str("status").matches("[13]")) {
                throw new Backend.Refusal(1, "状态错误");
            }
            post.put("status", call.num("status", 0));
            return null;
        });
        b.on("identifyEdit", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("name").trim().isEmpty()) {
                throw new Backend.Refusal(1, "真实姓名不能为空");
            }
            Map<String, Object> constitute = b.find("constitute", "id", call.num("constitute", 0));
            Map<String, Object> card = null;
            for (Map<String, Object> w : b.table("work")) {
                if (Integer.valueOf(2).equals(w.get("type")) && own(user, w)) {
                    card = w;
                }
            }
            if (card == null) {
                card = b.insert("work", row("user_id", user.get("id"), "type", 2, "status", 1, "is_top", 0));
            }
            card.putAll(row("avatar", user.get("avatar"), "name", call.str("name").trim(), "phone", call.str("phone"),
                    "sex", call.num("sex", 1) == 1 ? "男" : "女", "nation", call.str("nation"), "birthdate", call.str("birthday"),
                    "working_years", call.num("working_years", 0), "constitute_id", call.num("constitute", 0),
                    "constitute", constitute == null ? "" : constitute.get("title"), "self_introduction", call.str("self_introduction"),
                    "province", call.str("province"), "city", call.str("city"), "area", call.str("area"), "addr", call.str("addr"),
                    "lat", call.str("lat"), "lng", call.str("lng"),
                    "items_id", types(b, call.str("items_id")), "expect_addr", cities(call.str("expect_addr"))));
            user.put("is_identify", "1");
            return null;
        });
        b.on("setComplain", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refusal(1, "投诉内容不能为空");
            }
            if (!call.str("mold").matches("work|identify") || b.find("work", "id", call.num("goal_id", 0)) == null) {
                throw new Backend.Refusal(1, "投诉对象不存在");
            }
            for (String id : ids(call.str("images"))) {
                if (b.find("files", "id", id) == null) {
                    throw new Backend.Refusal(1, "图片不存在");
                }
            }
            b.insert("complain", row("user_id", user.get("id"), "goal_id", call.num("goal_id", 0), "mold", call.str("mold"),
                    "content", call.str("content").trim(), "images", call.str("images")));
            return null;
        });
    }

    /** The options the server starts with. */
    private static void seed(Backend b) {
        String[][] types = {{"建筑工", "泥瓦工", "木工", "钢筋工"}, {"装修工", "水电工", "油漆工"}, {"普工", "搬运工", "保洁"}};
        for (String[] category : types) {
            Object pid = b.insert("work_type", row("title", category[0], "pid", 0)).get("id");
            for (int i = 1; i < category.length; i++) {
                b.insert("work_type", row("title", category[i], "pid", pid));
            }
        }
        for (String title : new String[]{"个人", "班组", "施工队", "企业"}) {
            b.insert("constitute", row("title", title));
        }
        for (String name : new String[]{"汉族", "回族", "满族", "壮族", "苗族"}) {
            b.insert("nation", row("name", name));
        }
        b.insert("news", row("title", "找活招工，就上易工网"));
        b.insert("news", row("title", "签好合同，不交任何费用"));
        b.insert("settings", row("friend_group", "600123456", "kefu_phone", "4001234567",
                "getphone_fee", "10", "monthly_fee", "30.00", "annual_fee", "298.00"));
    }

    public static Map<String, Object> settings(Backend b) {
        return b.table("settings").get(0);
    }

    /** The work types of the ids ("3,7"), as a post or card stores them: [{id, title}]. */
    public static List<Object> types(Backend b, String ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids(ids)) {
            Map<String, Object> type = b.find("work_type", "id", id);
            if (type != null && (int) type.get("pid") != 0) {
                list.add(row("id", type.get("id"), "title", type.get("title")));
            }
        }
        return list;
    }

    /** The cities of the ids ("320100,330100") in the app's place data: [{id, name}]. */
    static List<Object> cities(String ids) throws Backend.Refusal {
        List<Map<String, Object>> provinces;
        try {
            provinces = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/china_city_data.json")), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
        } catch (IOException e) {
            throw new Backend.Refusal(500, "城市数据缺失");
        }
        List<Object> list = new ArrayList<>();
        for (String id : ids(ids)) {
            for (Map<String, Object> province : provinces) {
                for (Object city : (List<?>) province.get("cityList")) {
                    if (id.equals(((Map<?, ?>) city).get("id"))) {
                        list.add(row("id", id, "name", ((Map<?, ?>) city).get("name")));
                    }
                }
            }
        }
        return list;
    }

    /** One page of posts, filtered by place, keywords and work types, by recommendation or time. */
    private static List<Object> posts(Backend b, Backend.Call call) {
        List<String> wanted = ids(call.str("items_id"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> w : b.table("work")) {
            if (!Integer.valueOf(1).equals(w.get("type"))
                    || !call.str("city").isEmpty() && !call.str("city").equals(w.get("city"))
                    || !call.str("area").matches("|不限") && !call.str("area").equals(w.get("area"))
                    || !String.valueOf(w.get("content")).contains(call.str("keywords"))) {
                continue;
            }
            boolean typed = wanted.isEmpty() || wanted.contains("0");
            for (Object type : w.get("items_id") instanceof List ? (List<?>) w.get("items_id") : new ArrayList<>()) {
                typed |= wanted.contains(String.valueOf(((Map<?, ?>) type).get("id")));
            }
            if (typed) {
                found.add(w);
            }
        }
        Comparator<Map<String, Object>> newest = Comparator.comparing(w -> -(int) w.get("id"));
        // Recommended: top posts first, then the most viewed.
        found.sort("1".equals(call.str("order_type")) ? newest : Comparator.<Map<String, Object>>comparingInt(
                w -> -Integer.parseInt(String.valueOf(w.getOrDefault("is_top", 0))))
                .thenComparingLong(w -> -b.table("views").stream().filter(v -> "work".equals(v.get("mold")) && w.get("id").toString().equals(String.valueOf(v.get("goal_id")))).count())
                .thenComparing(newest));
        int perpage = Math.max(1, call.num("perpage", 10));
        int from = Math.max(0, call.num("page", 1) - 1) * perpage;
        return copies(found.subList(Math.min(from, found.size()), Math.min(from + perpage, found.size())));
    }

    /** The post of the id; refused when there is none. */
    private static Map<String, Object> post(Backend b, String id) throws Backend.Refusal {
        Map<String, Object> post = b.find("work", "id", id);
        if (post == null || !Integer.valueOf(1).equals(post.get("type"))) {
            throw new Backend.Refusal(1, "该招工信息不存在");
        }
        return post;
    }

    /** The user's row of the table (collect, views) for that mold and goal, or null. */
    private static Map<String, Object> match(Backend b, String table, Map<String, Object> user, String mold, Object goal) {
        for (Map<String, Object> r : b.table(table)) {
            if (user.get("id").equals(r.get("user_id")) && mold.equals(r.get("mold")) && String.valueOf(goal).equals(String.valueOf(r.get("goal_id")))) {
                return r;
            }
        }
        return null;
    }

    private static boolean own(Map<String, Object> user, Map<String, Object> work) {
        return String.valueOf(user.get("id")).equals(String.valueOf(work.get("user_id")));
    }

    /** Whether the user paid for the number of that post or card (getPhone). */
    public static boolean paid(Backend b, Map<String, Object> user, Map<String, Object> work) {
        for (Map<String, Object> p : b.table("phones")) {
            if (user.get("id").equals(p.get("user_id")) && work.get("id").toString().equals(String.valueOf(p.get("content_id")))) {
                return true;
            }
        }
        return false;
    }

    /** A member: is_vip 1 and the membership not yet ended. */
    public static boolean member(Map<String, Object> user) {
        return "1".equals(String.valueOf(user.get("is_vip"))) && ((Number) user.get("vip_end_time")).longValue() > now();
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>(Arrays.asList(joined.split(",")));
        ids.removeIf(id -> id.trim().isEmpty());
        return ids;
    }

    /** The posts as lists show them: copies, with the time as text. */
    static List<Object> copies(List<Map<String, Object>> rows) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) r.get("create_time")).longValue() * 1000)));
            list.add(copy);
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
