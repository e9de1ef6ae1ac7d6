/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces WXMediaMessage: a message from WeChat and its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** Kind of media a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
