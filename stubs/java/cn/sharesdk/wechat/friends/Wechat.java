/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces Wechat: only the platform name passed to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
