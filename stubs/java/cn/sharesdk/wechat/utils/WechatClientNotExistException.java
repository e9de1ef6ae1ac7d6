/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces WechatClientNotExistException: the error showUser reports, as no WeChat
 * client is installed here.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
