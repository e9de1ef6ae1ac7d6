/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: a sign-in service, not
 * rebuilt. Replaces Platform (the WeChat one): showUser answers on the main thread, onComplete
 * with the authorised user if a test set one (ShareSDK.setAuthorisedUser), otherwise onError with
 * WechatClientNotExistException (no WeChat client here).
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
    /** Action code of showUser, as passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;

    Platform() {
    }

    public boolean isAuthValid() {
        return ShareSDK.authorisedUser() != null;
    }

    /** The signed-in user's data; an empty one when nobody is signed in. */
    public PlatformDb getDb() {
        PlatformDb user = ShareSDK.authorisedUser();
        return user != null ? user : new PlatformDb(null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        PlatformActionListener target = listener;
        PlatformDb user = ShareSDK.authorisedUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (user != null) {
                target.onComplete(this, ACTION_USER_INFOR, user.toMap());
            } else {
                target.onError(this, ACTION_USER_INFOR, new WechatClientNotExistException());
            }
        });
    }
}
