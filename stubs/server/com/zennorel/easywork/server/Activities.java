// Backend stand-in, activity part: activities ("activity": title, cover, content (the address of
// its page), banner 1 when it is shown in the banner), likes ("activity_like": user_id, news_id)
// and comments ("activity_comment": user_id, goal_id, content).
package com.zennorel.easywork.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.zennorel.easywork.server.Backend.row;

public class Activities {

    static final int PER_PAGE = 10;

    static void register(Backend b) {
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGAAAAAwCAYAAADuFn/PAAAA";
        b.insert("activity", row("title", "春季招聘会", "banner", 1, "content", "http://app.example/activity/1.html",
                "cover", png + "YElEQVR42u3RMQ0AAAjAMMzgXwtBEEjg5OkxA2tk1+ivMAEAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEB3C8EsEu+BiUHvAAAAAElFTkSuQmCC"));
        b.insert("activity", row("title", "技能培训报名", "banner", 1, "content", "http://app.example/activity/2.html",
                "cover", png + "XklEQVR42u3RMQEAAAjDMLThFKVDAidPjhpoKtPRX2UCAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAIAAABACAAAAQAAACAEAAAAgAAAEAIAAABACA7hbtnNT+uZQm1QAAAABJRU5ErkJggg=="));
        b.insert("activity", row("title", "工友安全月", "banner", 0, "content", "http://app.example/activity/3.html", "cover", ""));

        b.on("getActivityData", call -> {
            call.needUser();
            List<Object> banner = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(b.table("activity"))) {
                if ("1".equals(String.valueOf(a.get("banner")))) {
                    banner.add(row("cover", a.get("cover")));
                }
            }
            for (Map<String, Object> a : page(newestFirst(b.table("activity")), call.num("page", 1))) {
                // The list shows its time as it comes, so it is sent as a date.
                list.add(row("id", a.get("id"), "title", a.get("title"), "cover", a.get("cover"),
                        "comments", comments(b, a).size(),
                        "create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) a.get("create_time")).longValue() * 1000))));
            }
            return row("banner", banner, "list", list);
        });
        b.on("getActivityDetail", call -> {
            Map<String, Object> a = activity(b, call.str("id"));
            return row("title", a.get("title"), "content", a.get("content"), "comments", comments(b, a).size(),
                    "create_time", a.get("create_time"), "is_like", like(b, call.user, a) == null ? 0 : 1,
                    "like_count", likes(b, a).size());
        });
        b.on("changeLike", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> a = activity(b, call.str("news_id"));
            Map<String, Object> like = like(b, user, a);
            if (call.str("status").equals("1") && like == null) {
                b.insert("activity_like", row("user_id", user.get("id"), "news_id", a.get("id")));
            } else if (call.str("status").equals("0") && like != null) {
                b.table("activity_like").remove(like);
            } else {
                throw new Backend.Refusal(1, like == null ? "还没有点赞" : "已经点过赞了");
            }
            return null;
        });
        b.on("getComments", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : page(newestFirst(comments(b, activity(b, call.str("id")))), call.num("page", 1))) {
                Map<String, Object> user = b.find("users", "id", c.get("user_id"));
                list.add(row("name", user.get("name"), "avatar", user.get("avatar"), "content", c.get("content"),
                        "create_time", String.valueOf(c.get("create_time"))));
            }
            return row("list", list);
        });
        b.on("postComment", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> a = activity(b, call.str("goal_id"));
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refusal(1, "评论内容不能为空");
            }
            b.insert("activity_comment", row("user_id", user.get("id"), "goal_id", a.get("id"), "content", call.str("content").trim()));
            return null;
        });
    }

    private static Map<String, Object> activity(Backend b, String id) throws Backend.Refusal {
        Map<String, Object> a = b.find("activity", "id", id.trim());
        if (a == null) {
            throw new Backend.Refusal(1, "活动不存在");
        }
        return a;
    }

    private static List<Map<String, Object>> comments(Backend b, Map<String, Object> a) {
        return rowsOf(b, "activity_comment", "goal_id", a.get("id"));
    }

    private static List<Map<String, Object>> likes(Backend b, Map<String, Object> a) {
        return rowsOf(b, "activity_like", "news_id", a.get("id"));
    }

    /** The viewer's like of the activity, or null (also when no one is logged in). */
    private static Map<String, Object> like(Backend b, Map<String, Object> user, Map<String, Object> a) {
        for (Map<String, Object> like : likes(b, a)) {
            if (user != null && String.valueOf(like.get("user_id")).equals(String.valueOf(user.get("id")))) {
                return like;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> rowsOf(Backend b, String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> r) -> ((Number) r.get("create_time")).longValue())
                .thenComparing(r -> (Integer) r.get("id")).reversed());
        return sorted;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page) {
        int from = Math.max(page - 1, 0) * PER_PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PER_PAGE, rows.size()));
    }
}
