// Backend stand-in, home part: the home header (menu and banner from the work types), the worker
// circle (posts and their comments) and the user's own job posts to link a circle post to.
package com.zennorel.easywork.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.zennorel.easywork.server.Backend.row;

/**
 * Tables of its own: {@code circle} (a post: user_id, content, images (the list of the uploaded
 * files' paths), province, city, area, addr, lat, lng, work_id (0: no linked job)) and
 * {@code circle_comment} (user_id, goal_id (the post), content).
 */
public class Circle {

    static void register(Backend b) {
        b.on("getHomeTopMenu", call -> {
            List<Object> items = new ArrayList<>();
            List<Object> banner = new ArrayList<>();
            for (Map<String, Object> type : b.table("work_type")) {
                boolean category = (int) type.get("pid") == 0;
                (category ? banner : items).add(row("id", type.get("id"), "title", type.get("title"),
                        "cover", category ? cover((int) type.get("id"), 96, 32) : cover((int) type.get("id"), 16, 16)));
            }
            return row("items", items, "circle", banner);
        });
        b.on("getCircleList", call -> {
            call.needUser();
            List<Map<String, Object>> posts = newestFirst(b.table("circle"));
            String banner = cover(0, 96, 32);
            for (Map<String, Object> post : posts) {
                if (!((List<?>) post.get("images")).isEmpty()) {
                    banner = (String) ((List<?>) post.get("images")).get(0);
                    break;
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> post : page(posts, call)) {
                long comments = b.table("circle_comment").stream().filter(c -> post.get("id").equals(c.get("goal_id"))).count();
                Map<String, Object> shown = author(b, post);
                shown.putAll(row("comment_count", comments,
                        "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) post.get("create_time")).longValue() * 1000))));
                list.add(shown);
            }
            return row("banner", banner, "list", list);
        });
        b.on("setCircleEdit", call -> {
            Map<String, Object> user = call.needUser();
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refusal(1, "内容不能为空");
            }
            if (!call.str("lat").matches("-?[0-9.]*[1-9][0-9.]*")) {
                throw new Backend.Refusal(1, "请选择位置");
            }
            int workId = call.num("work_id", 0);
            if (call.params.containsKey("work_id") && !own(user, b.find("work", "id", workId))) {
                throw new Backend.Refusal(1, "只能关联自己发布的招工");
            }
            List<Object> images = new ArrayList<>();
            for (String id : call.str("images").split(",")) {
                Map<String, Object> file = b.find("files", "id", id.trim());
                if (!id.trim().isEmpty() && file == null) {
                    throw new Backend.Refusal(1, "图片不存在");
                }
                if (file != null) {
                    images.add(file.get("filepath"));
                }
            }
            Map<String, Object> post = row("user_id", user.get("id"), "content", call.str("content").trim(), "images", images, "work_id", workId);
            for (String key : new String[]{"province", "city", "area", "addr", "lat", "lng"}) {
                post.put(key, call.str(key));
            }
            b.insert("circle", post);
            return null;
        });
        b.on("getCommentsList", call -> {
            Map<String, Object> post = post(b, call);
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : b.table("circle_comment")) {
                if (post.get("id").equals(c.get("goal_id"))) {
                    comments.add(c);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : page(newestFirst(comments), call)) {
                list.add(author(b, c));
            }
            return row("list", list);
        });
        b.on("circlePostComment", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> post = post(b, call);
            if (call.str("content").trim().isEmpty()) {
                throw new Backend.Refusal(1, "评论内容不能为空");
            }
            b.insert("circle_comment", row("user_id", user.get("id"), "goal_id", post.get("id"), "content", call.str("content").trim()));
            return null;
        });
        b.on("getChooseJob", call -> {
            Map<String, Object> user = call.needUser();
            String type = call.str("items_id");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> w : b.table("work")) {
                boolean typed = type.isEmpty();
                for (Object t : w.get("items_id") instanceof List ? (List<?>) w.get("items_id") : new ArrayList<>()) {
                    typed |= type.equals(String.valueOf(((Map<?, ?>) t).get("id")));
                }
                if (own(user, w) && typed) {
                    mine.add(w);
                }
            }
            return row("list", Jobs.copies(page(newestFirst(mine), call)));
        });
    }

    /** The circle post that goal_id names; refused when there is none. */
    private static Map<String, Object> post(Backend b, Backend.Call call) throws Backend.Refusal {
        Map<String, Object> post = b.find("circle", "id", call.num("goal_id", 0));
        if (post == null) {
            throw new Backend.Refusal(1, "动态不存在");
        }
        return post;
    }

    private static boolean own(Map<String, Object> user, Map<String, Object> work) {
        return work != null && Integer.valueOf(1).equals(work.get("type")) && String.valueOf(user.get("id")).equals(String.valueOf(work.get("user_id")));
    }

    /** A copy of the row with its writer's name and avatar. */
    private static Map<String, Object> author(Backend b, Map<String, Object> r) {
        Map<String, Object> writer = b.find("users", "id", r.get("user_id"));
        Map<String, Object> shown = new LinkedHashMap<>(r);
        shown.put("name", writer == null ? "" : writer.get("name"));
        shown.put("avatar", writer == null ? "" : writer.get("avatar"));
        return shown;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((x, y) -> (int) y.get("id") - (int) x.get("id"));
        return sorted;
    }

    /** The page (page, perpage; as numbers or text) of the rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Backend.Call call) {
        int perpage = Math.max(1, call.num("perpage", 10));
        int from = Math.max(0, call.num("page", 1) - 1) * perpage;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + perpage, rows.size())));
    }

    /** A plain picture: a PNG of one colour (chosen by the id) and that size. */
    static String cover(int id, int w, int h) {
        int[] colours = {0x25D3D1, 0xFFA142, 0x06B4FD, 0xFF4B34, 0x5F6670};
        int colour = colours[id % colours.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(), 0, 4);
        crc.update(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(type.getBytes(), 0, 4);
        png.write(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
