/*
 * Drives phone-and-SMS-code login, plus WeChat login through ShareSDK. The code button checks the
 * phone, disables itself, starts a countdown and asks the presenter for a "login" code. The login
 * button requires the agreement box to be ticked, a valid phone and a non-empty code before
 * calling verificationCodeLogin. The WeChat button reuses ShareSDK's stored authorization when it
 * is valid, or else authorizes first. In both cases it parses the exported profile, keeps the
 * nickname, icon and openid, and calls wxLogin with the openid. Successful logins store the
 * LoginBean and the session statics. onBindingAccount hands the kept WeChat fields to the forget
 * screen in binding mode, and a type-1 LoginValues event closes this screen.
 */
package com.zennorel.loginlib.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.WechatBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.CountdownTimer;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.loginlib.R;
import com.zennorel.loginlib.presenter.LoginPresenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements MainCuntract.LoginView, View.OnClickListener {
    private SuperTextView login_user_agreement;
    private EditText login_user_phone, login_user_code;
    private SuperTextView get_user_code_btn;
    private CountdownTimer mCountdownTimer;
    /**
     * Agreement tick state, false at start. It is toggled only by tapping the agreement text
     * outside its links, and login is refused while it is false.
     */
    private boolean isCheck = false;
    private IWXAPI mWxApi;
    /**
     * Filled by analysisData from the WeChat profile and forwarded by onBindingAccount; they stay
     * null until a profile has been parsed.
     */
    private String userName, userHead, openId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        registerEventBus();
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("", true, R.mipmap.fanhui_black);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        login_user_phone = findViewById(R.id.login_user_phone);
        login_user_code = findViewById(R.id.login_user_code);
        get_user_code_btn = findViewById(R.id.get_user_code_btn);
        SuperTextView register_tips_view = findViewById(R.id.register_tips_view);
        SuperTextView login_account_btn = findViewById(R.id.login_account_btn);
        login_user_agreement = findViewById(R.id.login_user_agreement);
        // Started by the code button, and cancelled by onFail and onDestroy.
        mCountdownTimer = new CountdownTimer(60000, 1000, get_user_code_btn, this);
        get_user_code_btn.setOnClickListener(this);
        findViewById(R.id.login_login_btn).setOnClickListener(this);
        findViewById(R.id.wx_login_btn).setOnClickListener(this);
        login_user_agreement.setOnClickListener(this);
        login_account_btn.setOnClickListener(this);
        register_tips_view.setOnClickListener(this);
        SpannableString register_tips_ss = new SpannableString("欢迎来到示例站，立即注册");
        // The text has 12 characters and the comma sits at index 7, so the range 8 to 12 colours
        // the last four characters, the register link.
        register_tips_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        register_tips_view.setText(register_tips_ss);
        SpannableString ss = new SpannableString("勾选并同意《用户协议与隐私政策》");
        // The colour runs from the opening bracket at 5 to the closing one at 15 (end 16 is
        // exclusive). The two clickable ranges, 6 to 10 and 11 to 15, cover the four-character
        // titles on either side of the joining character at 10.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 5, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(0), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(1), 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpans only receive taps with LinkMovementMethod set. The highlight colour is
        // set to white so a tapped link is not drawn in the default highlight.
        login_user_agreement.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        login_user_agreement.setHighlightColor(getResources().getColor(R.color.picture_color_white));
        login_user_agreement.setText(ss);
        SpannableString register_account_ss = new SpannableString("已有账号，账号登录");
        // The comma is at index 4, so 5 to 9 colours the final four characters of this
        // nine-character text.
        register_account_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        login_account_btn.setText(register_account_ss);
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> data) {
        ToastUtils.showShort("验证码发送成功");
    }

    @Override
    public void onFail(String msg) {
        // Unlike the forget screen, this shows a fixed message instead of the server's msg. The
        // rest resets the code button the same way so a new code can be requested.
        ToastUtils.showShort("验证码发送失败");
        mCountdownTimer.cancel();
        get_user_code_btn.setText("获取验证码");
        get_user_code_btn.setTextColor(getResources().getColor(R.color.color_25D3D1));
        get_user_code_btn.setClickable(true);
    }

    @Override
    public void onLoginSuccess(LoginBean data) {
        // Clears every stored LoginBean so the table holds just this login after save; the loop
        // body runs only if rows exist.
        List<LoginBean> loginBeanList = LitePal.findAll(LoginBean.class);
        for (int i = 0; i < loginBeanList.size(); i++) {
            LitePal.deleteAll(LoginBean.class);
        }
        data.save();
        ConstantUtils.isAddData = data.getIs_identify().equals("1") ? true : false;
        ConstantUtils.isLogin = true;
        ConstantUtils.USERID = "" + data.getId();
        ConstantUtils.USERTOKEN = data.getToken();
        hideKeyBoard();
        finish();
    }

    @Override
    public void onLoginFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onWxLoginSuccess(LoginBean data) {
        List<LoginBean> loginBeanList = LitePal.findAll(LoginBean.class);
        for (int i = 0; i < loginBeanList.size(); i++) {
            LitePal.deleteAll(LoginBean.class);
        }
        data.save();
        ConstantUtils.isAddData = data.getIs_identify().equals("1") ? true : false;
        ConstantUtils.isLogin = true;
        ConstantUtils.USERID = "" + data.getId();
        ConstantUtils.USERTOKEN = data.getToken();
        hideKeyBoard();
        finish();
    }

    @Override
    public void onWxLoginFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        mCountdownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBindingAccount() {
        // Opens ForgetPswActivity in binding mode (type 1) with the profile fields kept by
        // analysisData, so the user can link a phone account there.
        ARouter.getInstance().build("/loginlib/forget/activity")
                .withInt("type", 1).withString("openId", openId)
                .withString("userName", userName)
                .withString("userHead", userHead)
                .navigation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_user_code_btn) {
            String phone = login_user_phone.getText().toString().trim();
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            get_user_code_btn.setTextColor(getResources().getColor(R.color.color_989898));
            get_user_code_btn.setClickable(false);
            mCountdownTimer.start();
            Map<String, Object> map = new HashMap<>();
            map.put("account", phone);
            map.put("mold", "login");
            mPresenter.getQRCode(map);
        } else if (v.getId() == R.id.login_login_btn) {
            hideKeyBoard();
            String phone = login_user_phone.getText().toString().trim();
            String code = login_user_code.getText().toString().trim();
            // The agreement check comes first, so an unticked box blocks login even with a valid
            // phone and code.
            if (!isCheck) {
                ToastUtils.showShort("请勾选同意协议");
                return;
            }
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("验证码不能为空");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("account", phone);
            map.put("smscode", code);
            mPresenter.verificationCodeLogin(map);
        } else if (v.getId() == R.id.login_user_agreement) {
            // A tap on one of the clickable spans leaves a selection set by LinkMovementMethod.
            // This guard keeps such taps from also toggling the agreement box.
            if (login_user_agreement.getSelectionStart() != -1 || login_user_agreement.getSelectionEnd() != -1) {
                return;
            }
            isCheck = !isCheck;
            if (isCheck) {
                login_user_agreement.setDrawable(R.mipmap.checkbox_ok);
            } else {
                login_user_agreement.setDrawable(R.mipmap.checkbox_empty);
            }
        } else if (v.getId() == R.id.login_account_btn) {
            ARouter.getInstance().build("/loginlib/login/psw/activity").navigation();
        } else if (v.getId() == R.id.wx_login_btn) {

            Platform plat = ShareSDK.getPlatform(Wechat.NAME);//获取对应平台
            // A valid stored authorization with a user id skips the authorization round trip and
            // parses the cached profile straight away.
            if (plat.isAuthValid() && plat.getDb().getUserId() != null) {
                analysisData(plat.getDb().exportData());
            } else {
                WLog.i("==>qqq");
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // 打印错误信息
                        String exceptionName = throwable.getClass().getSimpleName();
                        WLog.i("==?" + exceptionName);
                        throwable.printStackTrace();
                        // 判断是否未安装微信客户端的异常
                        if ("WechatClientNotExistException".equals(exceptionName)
                                || "WechatTimelineNotSupportedException".equals(
                                exceptionName)
                                || "WechatFavoriteNotSupportedException".equals(
                                exceptionName)) {
                            // These three exception names mean WeChat is missing or unsupported
                            // and get a fixed message; any other error shows its simple class
                            // name. Toasts go through runOnUiThread because the listener may be
                            // called off the main thread.
                            runOnUiThread(() -> ToastUtils.showShort("没有安装客户端"));
                        } else {
                            runOnUiThread(() -> ToastUtils.showShort(exceptionName));
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> res) {
                        // The profile is read back from the platform database rather than from
                        // res. It is parsed on the UI thread because analysisData calls the
                        // presenter.
                        runOnUiThread(() -> analysisData(plat.getDb().exportData()));
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        ToastUtils.showShort("登陆已取消");
                    }
                });
                // Starts the authorization and user-info request; the outcome arrives through the
                // listener set above.
                plat.showUser(null);
            }
        } else if (v.getId() == R.id.register_tips_view) {//用户注册
            ARouter.getInstance().build("/loginlib/register/activity").navigation();
        }
    }

    /**
     * Parses ShareSDK's exported JSON into a WechatBean and keeps nickname, icon and openid for a
     * possible binding, but sends only the openid to wxLogin.
     */
    private void analysisData(String data) {
        WechatBean wechatBean = new Gson().fromJson(data, WechatBean.class);
        userName = wechatBean.getNickname();
        userHead = wechatBean.getIcon();
        openId = wechatBean.getOpenid();
        Map<String, Object> map = new HashMap<>();
        map.put("openid", wechatBean.getOpenid());
        mPresenter.wxLogin(map);
    }

    /**
     * Static, so a span holds no reference to the activity. agreementType 0 opens the user
     * agreement, 1 opens the privacy policy, and any other value does nothing.
     */
    static class MyClickableSpan extends ClickableSpan {
        private int agreementType;

        MyClickableSpan(int agreementType) {
            this.agreementType = agreementType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the underline. The link colour comes from the separate ForegroundColorSpan,
            // since this override leaves the paint colour unchanged.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (agreementType == 0) {
                WLog.i("用户协议");
                // Both agreement pages open in the shared web view route, given a title and a page
                // url.
                ARouter.getInstance().build("/baselib/webview/activity")
                        .withString("title", "用户协议")
                        .withString("url", "http://demoapp.example/api/public/content/type/xieyi.html")
                        .navigation();
            } else if (agreementType == 1) {
                WLog.i("隐私协议");
                ARouter.getInstance().build("/baselib/webview/activity")
                        .withString("title", "隐私协议")
                        .withString("url", "http://demoapp.example/api/public/content/type/yinsi.html")
                        .navigation();
            }
        }
    }

    /**
     * Accepts any posted object and acts only on LoginValues of type 1, which ForgetPswActivity
     * posts after a successful binding. This screen then closes too, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        if (obj instanceof LoginValues) {
            int type = ((LoginValues) obj).getType();
            WLog.i("====>" + type);
            if (type == 1) {
                finish();
            }
        }
    }
}
