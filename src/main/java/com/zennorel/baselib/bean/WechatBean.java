package com.zennorel.baselib.bean;

/**
 * WeChat user data as exported by the sign-in platform.
 */
public class WechatBean {

    private String nickname;
    private String icon;
    /**
     * openid is WeChat's per-app user id; nickname and icon only describe the user.
     */
    private String openid;

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenid() {
        return openid;
    }
}
