// Backend stand-in, worker part: the workers list (job cards, work rows of type 2), a card as its
// viewer sees it, favourite cards, and posting or editing a recruitment (work rows of type 1).
package com.zennorel.easywork.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zennorel.easywork.server.Backend.row;

public class Workers {

    /** Points a new recruitment post costs a user who is not a member. */
    static final int RELEASE_FEE = 10;

    static void register(Backend b) {
        b.on("getWorkList", call -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : b.table("work")) {
                if (num(card.get("type")) == 2 && matches(card, call)) {
                    cards.add(card);
                }
            }
            double lat = num(call.params.get("lat"));
            double lng = num(call.params.get("lng"));
            Comparator<Map<String, Object>> newest = Comparator.comparingDouble(c -> -num(c.get("create_time")));
            newest = newest.thenComparingDouble(c -> -num(c.get("id")));
            String order = call.str("order_type");
            if ("2".equals(order) && lat != 0) {
                cards.sort(Comparator.comparingDouble((Map<String, Object> c) -> distance(c, lat, lng)).thenComparing(newest));
            } else if ("1".equals(order)) {
                cards.sort(newest);
            } else {
                // Recommended: top cards first, then the most viewed.
                cards.sort(Comparator.comparingDouble((Map<String, Object> c) -> -num(c.get("is_top")))
                        .thenComparingDouble(c -> -num(c.get("hits"))).thenComparing(newest));
            }
            int perpage = Math.max(1, call.num("perpage", 10));
            int from = Math.max(0, (call.num("page", 1) - 1) * perpage);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> card : cards.subList(Math.min(from, cards.size()), Math.min(from + perpage, cards.size()))) {
                list.add(listed(b, card));
            }
            return row("list", list);
        });
        b.on("getBusinessCard", call -> {
            Map<String, Object> viewer = call.needUser();
            Map<String, Object> card = card(b, call.str("user_id"));
            Object owner = card.get("user_id");
            boolean own = String.valueOf(owner).equals(String.valueOf(viewer.get("id")));
            if (!own) {
                seen(b, viewer, card);
            }
            Map<String, Object> set = Jobs.settings(b);
            // As getOtherDetail answers for a post: 2 the number is the viewer's (own card or paid
            // for), 1 free for a member, 3 to pay getphone_fee points.
            boolean member = Jobs.member(viewer);
            return row("identify", card,
                    "project", owned(b, "project", owner, own), "skill", owned(b, "skill", owner, own),
                    "favorite", collect(b, viewer, card) == null ? 0 : 1,
                    "type", own || Jobs.paid(b, viewer, card) ? 2 : member ? 1 : 3,
                    "vip_end_time", member ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * (long) num(viewer.get("vip_end_time")))) : "",
                    "getphone_fee", set.get("getphone_fee"), "level", viewer.get("level"),
                    "monthly_fee", set.get("monthly_fee"), "annual_fee", set.get("annual_fee"));
        });
        b.on("addIdentifyCollect", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> card = card(b, call.str("goal_id"));
            Map<String, Object> collected = collect(b, user, card);
            if (collected != null) {
                b.table("collect").remove(collected);
            } else {
                b.insert("collect", row("user_id", user.get("id"), "mold", "identify", "goal_id", card.get("id")));
            }
            return null;
        });
        b.on("releaseRecruitment", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("content").trim().isEmpty() || num(call.params.get("lat")) == 0 || call.str("items_id").isEmpty()) {
                throw new Backend.Refusal(1, "请填写招工内容、地址和工种");
            }
            Map<String, Object> post;
            if (call.params.containsKey("id")) {
                post = post(b, user, call.str("id"));
            } else {
                // A new post costs points unless the user is a member (401: not enough points).
                if (!Jobs.member(user)) {
                    if (num(user.get("integral")) < RELEASE_FEE) {
                        throw new Backend.Refusal(401, "积分不足");
                    }
                    user.put("integral", (int) num(user.get("integral")) - RELEASE_FEE);
                    b.insert("records", row("user_id", user.get("id"), "table", 2, "mold", "out",
                            "title", "发布招工", "money", RELEASE_FEE + ""));
                }
                post = b.insert("work", row("user_id", user.get("id"), "type", 1, "status", 1, "phone", user.get("account")));
            }
            for (String key : Arrays.asList("content", "province", "city", "area", "addr", "lat", "lng")) {
                post.put(key, call.str(key));
            }
            post.put("items_id", Jobs.types(b, call.str("items_id")));
            List<Map<String, Object>> images = new ArrayList<>();
            for (String id : call.str("images").split(",")) {
                Map<String, Object> file = b.find("files", "id", id.trim());
                if (file != null) {
                    images.add(row("id", file.get("id") + "", "filepath", file.get("filepath")));
                }
            }
            post.put("images", images);
            return null;
        });
        b.on("getWorkDetail", call -> post(b, call.needUser(), call.str("id")));
    }

    /** The card of that id, or a refusal. */
    private static Map<String, Object> card(Backend b, String id) throws Backend.Refusal {
        Map<String, Object> card = b.find("work", "id", id);
        if (card == null || num(card.get("type")) != 2) {
            throw new Backend.Refusal(1, "名片不存在");
        }
        return card;
    }

    /** The user's own post of that id, or a refusal. */
    private static Map<String, Object> post(Backend b, Map<String, Object> user, String id) throws Backend.Refusal {
        Map<String, Object> post = b.find("work", "id", id);
        if (post == null || num(post.get("type")) != 1 || !String.valueOf(post.get("user_id")).equals(String.valueOf(user.get("id")))) {
            throw new Backend.Refusal(1, "招工信息不存在");
        }
        return post;
    }

    private static boolean matches(Map<String, Object> card, Backend.Call call) {
        String city = call.str("city");
        String area = call.str("area");
        if (!city.isEmpty()) {
            boolean here = city.equals(card.get("city")) && (area.isEmpty() || "不限".equals(area) || area.equals(card.get("area")));
            if (!here && !names(card.get("expect_addr"), "name").contains(city)) {
                return false;
            }
        }
        String types = call.str("items_id");
        if (!types.isEmpty() && !types.equals("0")) {
            List<String> wanted = Arrays.asList(types.split(","));
            if (names(card.get("items_id"), "id").stream().noneMatch(wanted::contains)) {
                return false;
            }
        }
        String constitute = call.str("constitute");
        if (!constitute.isEmpty() && !constitute.equals("0") && num(constitute) != num(card.get("constitute_id"))) {
            return false;
        }
        String keywords = call.str("keywords").trim();
        return keywords.isEmpty() || (card.get("name") + " " + card.get("self_introduction") + " "
                + names(card.get("items_id"), "title")).contains(keywords);
    }

    /** A card as a list row (WorkBean.ListBean): age in "birthday", last activity in "login_time". */
    private static Map<String, Object> listed(Backend b, Map<String, Object> card) {
        Map<String, Object> owner = b.find("users", "id", card.get("user_id"));
        Object avatar = card.get("avatar") != null ? card.get("avatar") : owner == null ? "" : owner.get("avatar");
        String birth = String.valueOf(card.get("birthdate"));
        String age = "";
        if (birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
            String today = new SimpleDateFormat("MM-dd").format(now.getTime());
            age = (today.compareTo(birth.substring(5)) < 0 ? years - 1 : years) + "";
        }
        long since = System.currentTimeMillis() / 1000 - (long) num(card.get("create_time"));
        String active = since < 3600 ? "刚刚活跃" : since < 86400 ? since / 3600 + "小时前活跃" : since / 86400 + "天前活跃";
        Map<String, Object> listed = new LinkedHashMap<>(card);
        listed.putAll(row("avatar", avatar, "birthday", age, "login_time", active));
        return listed;
    }

    /** The owner's projects or certificates; others do not see refused ones (status 2). */
    private static List<Map<String, Object>> owned(Backend b, String table, Object owner, boolean own) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : b.table(table)) {
            if (String.valueOf(owner).equals(String.valueOf(r.get("user_id"))) && (own || num(r.get("status")) != 2)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** Records that the viewer opened the card (once a viewer; the latest time kept). */
    private static void seen(Backend b, Map<String, Object> viewer, Map<String, Object> card) {
        for (Map<String, Object> view : b.table("views")) {
            if ("identify".equals(view.get("mold")) && same(view, viewer, card.get("id"), "goal_id")) {
                view.put("create_time", System.currentTimeMillis() / 1000);
                return;
            }
        }
        b.insert("views", row("user_id", viewer.get("id"), "mold", "identify", "goal_id", card.get("id")));
        card.put("hits", (int) num(card.get("hits")) + 1);
    }

    private static Map<String, Object> collect(Backend b, Map<String, Object> user, Map<String, Object> card) {
        for (Map<String, Object> c : b.table("collect")) {
            if ("identify".equals(c.get("mold")) && same(c, user, card.get("id"), "goal_id")) {
                return c;
            }
        }
        return null;
    }

    /** Whether the row is the user's and names that goal in the field. */
    private static boolean same(Map<String, Object> r, Map<String, Object> user, Object goal, String field) {
        return String.valueOf(user.get("id")).equals(String.valueOf(r.get("user_id")))
                && String.valueOf(goal).equals(String.valueOf(r.get(field)));
    }

    /** The values of one field of a list of rows, as text. */
    private static List<String> names(Object rows, String field) {
        List<String> names = new ArrayList<>();
        if (rows instanceof List) {
            for (Object r : (List<?>) rows) {
                Object v = ((Map<?, ?>) r).get(field);
                names.add(v instanceof Number ? String.valueOf(((Number) v).intValue()) : String.valueOf(v));
            }
        }
        return names;
    }

    /** Kilometres from the card's place to the given point; cards without a place come last. */
    private static double distance(Map<String, Object> card, double lat, double lng) {
        double lat2 = num(card.get("lat"));
        double lng2 = num(card.get("lng"));
        if (lat2 == 0 && lng2 == 0) {
            return Double.MAX_VALUE;
        }
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat) * p / 2), 2)
                + Math.cos(lat * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static double num(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
