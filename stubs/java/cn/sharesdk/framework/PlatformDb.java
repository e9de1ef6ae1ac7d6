/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces PlatformDb: the signed-in user's data; exportData() is JSON with the keys the
 * app reads (nickname, icon, openid) and userID.
 */
package cn.sharesdk.framework;

import com.google.gson.Gson;

import java.util.HashMap;

public class PlatformDb {
    private final String userId;
    private final String nickname;
    private final String icon;

    PlatformDb(String userId, String nickname, String icon) {
        this.userId = userId;
        this.nickname = nickname;
        this.icon = icon;
    }

    public String getUserId() {
        return userId;
    }

    public String exportData() {
        return new Gson().toJson(toMap());
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (userId != null) {
            map.put("userID", userId);
            map.put("openid", userId);
            map.put("nickname", nickname);
            map.put("icon", icon);
        }
        return map;
    }
}
