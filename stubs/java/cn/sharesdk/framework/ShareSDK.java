/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces ShareSDK.getPlatform. Here no WeChat client is installed, so nobody is signed
 * in, unless a test sets the authorised user itself with setAuthorisedUser.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static PlatformDb authorisedUser;
    private static Platform wechat;

    private ShareSDK() {
    }

    /** The platform of that name (only WeChat exists here), or null. */
    public static synchronized Platform getPlatform(String name) {
        if (!Wechat.NAME.equals(name)) {
            return null;
        }
        if (wechat == null) {
            wechat = new Platform();
        }
        return wechat;
    }

    /**
     * Test hook: signs a WeChat user in (openid also serves as the user id); a null openid signs
     * out again.
     */
    public static synchronized void setAuthorisedUser(String openid, String nickname, String icon) {
        authorisedUser = openid == null ? null : new PlatformDb(openid, nickname, icon);
    }

    static synchronized PlatformDb authorisedUser() {
        return authorisedUser;
    }
}
