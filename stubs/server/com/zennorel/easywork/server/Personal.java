// Backend stand-in, personal part A: the profile (from the shared "users" row), nickname, avatar
// and password, the viewer's job card (the "work" row of type 2) with its "project" and "skill"
// rows, work status, paid refresh, enterprise certification ("company" rows), agent applications
// ("agent" rows) and referrals. A referred user's row names its referrer in "pid" (set by the
// sharing page's registration, which is not part of the app); a referral reward is a balance
// record of the referrer whose "from_id" is the referred user.
package com.zennorel.easywork.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zennorel.easywork.server.Backend.row;

public class Personal {

    public static final String NOTICE = "提现将在1-3个工作日内到账";
    /** Points a refresh of the job card costs a user who is not a member. */
    public static final int REFRESH_FEE = 20;

    static void register(Backend b) {
        b.on("getPersonalData", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> set = Jobs.settings(b);
            Map<String, Object> answer = row("uid", user.get("id"), "kefu_phone", set.get("kefu_phone"),
                    "friend_group", set.get("friend_group"), "monthly_fee", set.get("monthly_fee"), "annual_fee", set.get("annual_fee"),
                    "notice", NOTICE, "favorite", owned(b, "collect", user).size());
            for (String field : new String[]{"account", "name", "avatar", "level", "is_vip", "vip_end_time",
                    "is_company", "banlance", "integral", "join"}) {
                answer.put(field, user.get(field));
            }
            return answer;
        });
        b.on("updataUserData", call -> {
            Map<String, Object> user = call.needUser();
            if (!call.str("name").trim().isEmpty()) {
                user.put("name", call.str("name").trim());
            } else if (!call.str("avatar").isEmpty()) {
                user.put("avatar", images(b, call.str("avatar")).get(0).get("filepath"));
            } else {
                throw new Backend.Refusal(1, "没有要修改的资料");
            }
            return null;
        });
        b.on("setPassWord", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("password").length() < 6) {
                throw new Backend.Refusal(1, "密码不合法");
            }
            if (!call.str("password").equals(call.str("repassword"))) {
                throw new Backend.Refusal(1, "两次密码不一致");
            }
            user.put("password", call.str("password"));
            return null;
        });
        b.on("getInfo", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> card = card(b, user);
            return row("identify", card == null ? null : identify(b, user, card),
                    "project", owned(b, "project", user), "skill", owned(b, "skill", user));
        });
        b.on("setChangeStatus", call -> {
            Map<String, Object> card = needCard(b, call.needUser());
            int status = call.num("status", -1);
            if (status != 0 && status != 1) {
                throw new Backend.Refusal(1, "工作状态不正确");
            }
            card.put("status", status);
            return null;
        });
        b.on("refreshCard", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> card = needCard(b, user);
            if (!Jobs.member(user)) {
                int points = ((Number) user.get("integral")).intValue();
                if (points < REFRESH_FEE) {
                    throw new Backend.Refusal(403, "积分不足");
                }
                user.put("integral", points - REFRESH_FEE);
                b.insert("records", row("user_id", user.get("id"), "table", 2, "mold", "out",
                        "title", "刷新找活名片", "money", String.valueOf(REFRESH_FEE)));
            }
            card.put("refresh_time", System.currentTimeMillis() / 1000);
            return null;
        });
        b.on("getSkillData", call -> mine(b, "skill", call));
        b.on("getProjectData", call -> mine(b, "project", call));
        b.on("addskill", call -> save(b, "skill", call, "title", "start_time"));
        b.on("addProject", call -> save(b, "project", call, "title", "start_time", "end_time", "addr", "content"));
        b.on("companyJoin", call -> {
            Map<String, Object> user = call.needUser();
            int state = ((Number) user.get("is_company")).intValue();
            if (state == 1 || state == 2) {
                throw new Backend.Refusal(1, state == 1 ? "企业认证审核中" : "企业已认证");
            }
            required(call, "name", "phone", "images");
            b.insert("company", row("user_id", user.get("id"), "name", call.str("name"), "phone", call.str("phone"),
                    "images", images(b, call.str("images"))));
            user.put("is_company", 1);
            return null;
        });
        b.on("agentJoin", call -> {
            Map<String, Object> user = call.needUser();
            if (((Number) user.get("join")).intValue() != 0) {
                throw new Backend.Refusal(1, "已提交过申请");
            }
            required(call, "name", "idcard", "phone");
            b.insert("agent", row("user_id", user.get("id"), "name", call.str("name"),
                    "idcard", call.str("idcard"), "phone", call.str("phone")));
            user.put("join", 1);
            return null;
        });
        b.on("getRecomData", call -> {
            Map<String, Object> user = call.needUser();
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> other : b.table("users")) {
                if (String.valueOf(user.get("id")).equals(String.valueOf(other.get("pid")))) {
                    double money = reward(b, user, other);
                    total += money;
                    list.add(0, row("avatar", other.get("avatar"), "name", other.get("name"),
                            "account", other.get("account"), "money", String.format("%.2f", money),
                            "create_time", other.get("create_time")));
                }
            }
            int perpage = Math.max(1, call.num("perpage", 10));
            int from = Math.min(list.size(), (Math.max(1, call.num("page", 1)) - 1) * perpage);
            return row("headcount", list.size(), "total", String.format("%.2f", total),
                    "list", list.subList(from, Math.min(list.size(), from + perpage)));
        });
    }

    /** The user's job card, or null. */
    static Map<String, Object> card(Backend b, Map<String, Object> user) {
        for (Map<String, Object> work : b.table("work")) {
            if ("2".equals(String.valueOf(work.get("type"))) && String.valueOf(user.get("id")).equals(String.valueOf(work.get("user_id")))) {
                return work;
            }
        }
        return null;
    }

    private static Map<String, Object> needCard(Backend b, Map<String, Object> user) throws Backend.Refusal {
        Map<String, Object> card = card(b, user);
        if (card == null) {
            throw new Backend.Refusal(1, "请先填写找活名片");
        }
        return card;
    }

    /** The card as MyJobCardBean.IdentifyBean reads it: its fields and the computed ones. */
    private static Map<String, Object> identify(Backend b, Map<String, Object> user, Map<String, Object> card) {
        Map<String, Object> identify = row("avatar", user.get("avatar"), "status", 1, "is_top", 0);
        identify.putAll(card);
        String[] fields = {"name", "sex", "nation", "birthdate", "working_years", "constitute", "phone",
                "self_introduction", "addr", "items_id", "expect_addr"};
        int filled = 0;
        for (String field : fields) {
            Object value = card.get(field);
            filled += value == null || "".equals(value) || (value instanceof List && ((List<?>) value).isEmpty()) ? 0 : 1;
        }
        filled += owned(b, "project", user).isEmpty() ? 0 : 1;
        filled += owned(b, "skill", user).isEmpty() ? 0 : 1;
        identify.put("percent", filled * 100 / (fields.length + 2));
        int hits = 0;
        for (Map<String, Object> view : b.table("views")) {
            hits += "identify".equals(view.get("mold")) && String.valueOf(card.get("id")).equals(String.valueOf(view.get("goal_id"))) ? 1 : 0;
        }
        identify.put("hits", hits);
        identify.put("refresh_fee", REFRESH_FEE);
        identify.put("is_vip", Jobs.member(user) ? 1 : 0);
        return identify;
    }

    private static List<Map<String, Object>> owned(Backend b, String table, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(row.get("user_id")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The viewer's project or certificate that the id names. */
    private static Map<String, Object> mine(Backend b, String table, Backend.Call call) throws Backend.Refusal {
        Map<String, Object> user = call.needUser();
        Map<String, Object> row = b.find(table, "id", call.str("id"));
        if (row == null || !String.valueOf(user.get("id")).equals(String.valueOf(row.get("user_id")))) {
            throw new Backend.Refusal(1, "记录不存在");
        }
        return row;
    }

    /** Adds a project or certificate, or edits the one "id" names; either way it awaits review again. */
    private static Object save(Backend b, String table, Backend.Call call, String... fields) throws Backend.Refusal {
        Map<String, Object> user = call.needUser();
        required(call, fields);
        Map<String, Object> row = call.str("id").isEmpty() ? b.insert(table, row("user_id", user.get("id"))) : mine(b, table, call);
        for (String field : fields) {
            row.put(field, call.str(field));
        }
        row.put("images", call.str("images").isEmpty() ? new ArrayList<>() : images(b, call.str("images")));
        row.put("status", 0);
        row.put("failure", "");
        return null;
    }

    private static void required(Backend.Call call, String... fields) throws Backend.Refusal {
        for (String field : fields) {
            if (call.str(field).trim().isEmpty()) {
                throw new Backend.Refusal(1, "请填写完整的资料");
            }
        }
    }

    /** The uploaded files that the comma-separated ids name, as ImagesBean reads them. */
    private static List<Map<String, Object>> images(Backend b, String ids) throws Backend.Refusal {
        List<Map<String, Object>> images = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, Object> file = b.find("files", "id", id.trim());
            if (file == null) {
                throw new Backend.Refusal(1, "图片不存在");
            }
            images.add(row("id", id.trim(), "filepath", file.get("filepath")));
        }
        return images;
    }

    /** What the referred user has earned the referrer: the referrer's balance income from them. */
    private static double reward(Backend b, Map<String, Object> user, Map<String, Object> referred) {
        double sum = 0;
        for (Map<String, Object> record : owned(b, "records", user)) {
            if ("1".equals(String.valueOf(record.get("table"))) && "in".equals(record.get("mold"))
                    && String.valueOf(referred.get("id")).equals(String.valueOf(record.get("from_id")))) {
                sum += Double.parseDouble(String.valueOf(record.get("money")));
            }
        }
        return sum;
    }
}
