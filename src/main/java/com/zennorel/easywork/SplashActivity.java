/*
 * Shows a splash screen that, on first launch, asks the user to accept the service agreement and
 * privacy policy, and otherwise waits two seconds before moving on. A boolean stored in SPUtils
 * under "is_first" chooses the path. Accepting the dialog sets that flag, reports consent to
 * MobSDK, requests location permissions and then starts the same timer. The timer task checks a
 * signature string, copies the first stored login record into ConstantUtils globals, routes to the
 * main activity and closes the splash. onStop and onDestroy cancel the timer, so leaving early
 * stops the navigation.
 */
package com.zennorel.easywork;

import android.Manifest;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.luck.picture.lib.tools.SPUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.mob.MobSDK;
import com.permissionx.guolindev.PermissionX;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

public class SplashActivity extends BaseActivity {


    /**
     * Set by startTime and cleared by stopTimer; while timer is non-null, startTime does nothing.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Location permissions requested once the user accepts the dialog; the grant result does not
     * change what happens next.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .transparentBar()
                .init();
    }

    /**
     * Kept because onStart runs again each time the activity returns to the foreground, and the
     * dialog must be built and shown only once.
     */
    private ConfirmPopupView popupView;

    @Override
    protected void onStart() {
        super.onStart();
        // Until the confirm button stores true here, every start takes this branch and shows the
        // consent dialog.
        if (!SPUtils.getInstance().getBoolean("is_first")) {
            SpannableString spannableString = new SpannableString("请务必审慎阅读、充分理解“用户服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
            // Both searches start at 118, the end of the first link span, so they find the second
            // pair of book-title marks; privacyEnd adds 1 to include the closing mark.
            int privacyStart = "请务必审慎阅读、充分理解“用户服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。".indexOf("《", 118);
            int privacyEnd = "请务必审慎阅读、充分理解“用户服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。".indexOf("》", 118) + 1;
            // Colour and click handling are separate spans over the same ranges: fixed offsets for
            // the first link and the searched offsets for the second.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF25D3D1")), 112, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF25D3D1")), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MyClickableSpan(0), 112, 118, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MyClickableSpan(1), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (popupView == null) {
                // Confirm reports consent, stores the flag, requests permissions and starts the
                // countdown whatever was granted; cancel closes the activity, so the app never
                // continues without consent.
                popupView = new XPopup.Builder(this).asConfirm("服务协议和隐私协议", spannableString, "取消", "确定",
                        () -> {
                            MobSDK.submitPolicyGrantResult(true, null);
                            SPUtils.getInstance().put("is_first", true);
                            PermissionX.init(this)
                                    .permissions(permissions)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        startTime();
                                    });
                        }, this::finish, false);
                // Left-aligns the long notice text in the dialog body.
                popupView.getContentTextView().setGravity(Gravity.LEFT);
                popupView.show();
            }
        } else {
            startTime();
        }
    }

    /**
     * Link span for the two documents: type 0 opens the user agreement and type 1 the privacy
     * policy through the shared web view route, and any other type does nothing.
     */
    static class MyClickableSpan extends ClickableSpan {


        private int agreementType;

        MyClickableSpan(int agreementType) {
            this.agreementType = agreementType;
        }


        /**
         * @param ds 设置span文字的状态等信息
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips the default link colour and underline, so the colour comes
            // only from the ForegroundColorSpan set beside this span.
            ds.setUnderlineText(false);  //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            if (agreementType == 0) {
                ARouter.getInstance().
                        build("/baselib/webview/activity").
                        withString("title", "用户协议").
                        withString("url", "http://app-host.example/api/public/content/type/xieyi.html").
                        navigation();
            } else if (agreementType == 1) {
                WLog.i("隐私协议");
                ARouter.getInstance().
                        build("/baselib/webview/activity").
                        withString("title", "隐私协议").
                        withString("url", "http://app-host.example/api/public/content/type/yinsi.html").
                        navigation();
            }
        }
    }

    /**
     * Schedules one run two seconds later, so a repeated onStart cannot queue a second navigation.
     * After stopTimer clears the fields, the next call starts a fresh two-second wait.
     */
    protected void startTime() {
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's thread. Only when getSignMd5Str matches the fixed string
                    // does it load the session and open the main screen; otherwise the error toast
                    // is posted to the UI thread.
                    if (ConstantUtils.getSignMd5Str().equals("fc677e66df37326e615ad22864fc8ecc")) {
                        // Only the first stored LoginBean is used; with no rows the ConstantUtils
                        // values stay as they were and navigation still happens.
                        List<LoginBean> all = LitePal.findAll(LoginBean.class);
                        if (all.size() > 0) {
                            ConstantUtils.isAddData = all.get(0).getIs_identify().equals("1");
                            ConstantUtils.isLogin = true;
                            ConstantUtils.USERID = all.get(0).getId() + "";
                            ConstantUtils.USERTOKEN = all.get(0).getToken();
                        }
                        ARouter.getInstance().build("/app/mainactivity").navigation();
                    } else {
                        runOnUiThread(() -> ToastUtils.showShort(getResources().getString(R.string.package_abnormal)));
                    }
                    // Closes the splash on both branches.
                    finish();
                    // The timer itself is cancelled by onStop/onDestroy, which may already have
                    // cleared the field on the main thread.
                    cancel();
                }
            };
            timer.schedule(task, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Called from both onStop and onDestroy; the null checks make the second call do nothing, and
     * nulling timer lets startTime schedule again on restart.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

}
