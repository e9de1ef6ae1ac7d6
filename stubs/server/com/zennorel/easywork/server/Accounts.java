// Backend stand-in, login part: users (the shared "users" table), SMS codes ("sms_codes"), code,
// password and WeChat login, registration (also binding a WeChat account) and password reset.
package com.zennorel.easywork.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static com.zennorel.easywork.server.Backend.row;

public class Accounts {

    /** How long a sent code stays good, in seconds. */
    static final long CODE_LIFE = 300;

    static void register(Backend b) {
        b.on("getQRCode", call -> {
            String account = phone(call);
            String mold = call.str("mold");
            if (!mold.matches("login|register|forget")) {
                throw new Backend.Refusal(1, "验证码类型错误");
            }
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            Map<String, Object> sent = code(b, account, mold);
            if (sent == null) {
                sent = b.insert("sms_codes", row("account", account, "mold", mold));
            }
            sent.put("code", code);
            sent.put("expire_time", now() + CODE_LIFE);
            System.out.println("[sms] " + account + " (" + mold + "): " + code);
            return null;
        });
        b.on("verificationCodeLogin", call -> {
            String account = phone(call);
            checkCode(b, call, "login");
            // A phone with no account yet gets one: code login is also how new users come in.
            Map<String, Object> user = b.find("users", "account", account);
            return login(user != null ? user : newUser(b, account, ""));
        });
        b.on("passwordLogin", call -> {
            Map<String, Object> user = b.find("users", "account", phone(call));
            if (user == null || call.str("password").isEmpty() || !call.str("password").equals(user.get("password"))) {
                throw new Backend.Refusal(1, "账号或密码错误");
            }
            return login(user);
        });
        b.on("userRegister", call -> {
            String account = phone(call);
            String password = password(call);
            String openid = call.str("openid");
            if (b.find("users", "account", account) != null) {
                throw new Backend.Refusal(1, "该手机号已注册");
            }
            if (!openid.isEmpty() && b.find("users", "openid", openid) != null) {
                throw new Backend.Refusal(1, "该微信已绑定其他账号");
            }
            checkCode(b, call, "register");
            Map<String, Object> user = newUser(b, account, password);
            if (!openid.isEmpty()) {
                user.put("openid", openid);
                user.put("name", call.str("name"));
                user.put("avatar", call.str("avatar"));
            }
            return login(user);
        });
        b.on("userForget", call -> {
            Map<String, Object> user = b.find("users", "account", phone(call));
            String password = password(call);
            if (user == null) {
                throw new Backend.Refusal(1, "该手机号未注册");
            }
            checkCode(b, call, "forget");
            user.put("password", password);
            return null;
        });
        b.on("wxLogin", call -> {
            String openid = call.str("openid");
            Map<String, Object> user = openid.isEmpty() ? null : b.find("users", "openid", openid);
            if (user == null) {
                throw new Backend.Refusal(403, "该微信未绑定账号");
            }
            return login(user);
        });
    }

    /** Creates a user with the defaults of every field the app reads; answers its row. */
    public static Map<String, Object> newUser(Backend b, String account, String password) {
        String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
        Map<String, Object> user = b.insert("users", row("account", account, "password", password,
                "token", UUID.randomUUID().toString().replace("-", ""), "is_identify", "0",
                "name", "用户" + tail, "avatar", "", "openid", "", "level", 1, "is_vip", 0,
                "vip_end_time", 0L, "is_company", 0, "integral", 0, "banlance", "0.00",
                "favorite", 0, "join", 0));
        user.put("uid", user.get("id"));
        return user;
    }

    /** What a login answers: the LoginBean the app stores. */
    private static Map<String, Object> login(Map<String, Object> user) {
        return row("id", user.get("id"), "token", user.get("token"), "is_identify", user.get("is_identify"));
    }

    private static String phone(Backend.Call call) throws Backend.Refusal {
        String account = call.str("account").trim();
        if (!account.matches("1[3-9]\\d{9}")) {
            throw new Backend.Refusal(1, "手机号不合法");
        }
        return account;
    }

    private static String password(Backend.Call call) throws Backend.Refusal {
        if (call.str("password").length() < 6) {
            throw new Backend.Refusal(1, "密码不合法");
        }
        return call.str("password");
    }

    /** The code last sent to the phone for that purpose, or null. */
    public static Map<String, Object> code(Backend b, String account, String mold) {
        for (Map<String, Object> sent : b.table("sms_codes")) {
            if (account.equals(sent.get("account")) && mold.equals(sent.get("mold"))) {
                return sent;
            }
        }
        return null;
    }

    /** Refuses a wrong or expired code; a good one is used up. */
    private static void checkCode(Backend b, Backend.Call call, String mold) throws Backend.Refusal {
        Map<String, Object> sent = code(b, call.str("account").trim(), mold);
        if (sent == null || !sent.get("code").equals(call.str("smscode").trim())) {
            throw new Backend.Refusal(1, "验证码错误");
        }
        if ((long) sent.get("expire_time") < now()) {
            throw new Backend.Refusal(1, "验证码已过期，请重新获取");
        }
        b.table("sms_codes").remove(sent);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
