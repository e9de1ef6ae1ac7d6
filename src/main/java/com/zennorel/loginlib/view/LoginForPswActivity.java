/*
 * Runs the phone-and-password login screen: initView wires the views, styles the agreement and
 * forgot-password texts, and attaches a LoginForPswPresenter before any click can reach it. A
 * login tap checks the agreement box, the phone number and the password in that order, then passes
 * account and password to the presenter's passwordLogin. A LoginBean given to onSuccess replaces
 * every stored LoginBean row, fills the static login fields in ConstantUtils, posts a LoginValues
 * event on EventBus and closes the screen. Failures only show a toast or print a stack trace.
 */
package com.zennorel.loginlib.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.loginlib.R;
import com.zennorel.loginlib.presenter.LoginForPswPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class LoginForPswActivity extends BaseMvpActivity<LoginForPswPresenter> implements MainCuntract.LoginForPswView, View.OnClickListener {

    private SuperTextView login_user_agreement; //协议按钮

    private EditText login_user_phone; //手机号输入框

    private EditText login_user_password; //登录密码

    /**
     * Agreement checkbox state, flipped only by taps on the agreement text outside its two links;
     * login is refused while it is false.
     */
    private boolean isCheck = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_for_psw;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here because onClick calls
        // mPresenter.passwordLogin directly.
        mPresenter = new LoginForPswPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init(); //状态栏字体是深色，不写默认为亮色

        //标题
        initTitle("", true, R.mipmap.fanhui_black);

        login_user_agreement = findViewById(R.id.login_user_agreement);
        login_user_phone = findViewById(R.id.login_user_phone);
        login_user_password = findViewById(R.id.login_user_password);

        login_user_agreement.setOnClickListener(this);

        SpannableString spanText = new SpannableString("勾选并同意《用户协议与隐私政策》");
        // In the 16-character text, 《 sits at offset 5 and 》 at 15, so the end offset 16 colors
        // the whole bracketed title, brackets included.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 5, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets 6 to 10 cover 用户协议 for the user-agreement link. Offsets 11 to 15 cover 隐私政策 for
        // the privacy link.
        spanText.setSpan(new MyClickableSpan(0), 6, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new MyClickableSpan(1), 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what turns taps on the two ClickableSpans into their onClick
        // calls; without it the links would not respond.
        login_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the color drawn behind a link while a tap keeps it selected.
        login_user_agreement.setHighlightColor(getResources().getColor(R.color.picture_color_white));
        login_user_agreement.setText(spanText);

        findViewById(R.id.forget_password_btn).setOnClickListener(this);

        SuperTextView forget_password_btn = findViewById(R.id.forget_password_btn);
        forget_password_btn.setOnClickListener(this);

        SpannableString forgetText = new SpannableString("忘记密码？立即找回");
        // In 忘记密码？立即找回 (9 characters), offsets 5 to 9 color only 立即找回.
        forgetText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 5, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        forget_password_btn.setText(forgetText);

        findViewById(R.id.login_login_btn).setOnClickListener(this);

    }

    @Override
    public void showLoading(String title) {
        showProgressBar(title);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        // Only prints the stack trace; the user gets no message on this path.
        e.printStackTrace();
    }

    @Override
    public void onSuccess(LoginBean bean) {
        // deleteAll removes every row on the first pass, and with no stored rows the loop body
        // never runs; either way only the new bean remains after save.
        List<LoginBean> findAll = LitePal.findAll(LoginBean.class);
        for (int i = 0; i < findAll.size(); i++) { //删除全部
            LitePal.deleteAll(LoginBean.class);
        }
        bean.save(); //保存到数据库

        // These static fields are written before the LoginValues event below, so any subscriber
        // that reads ConstantUtils when it arrives sees the new session.
        ConstantUtils.isLogin = true;
        // is_identify equal to "1" sets isAddData; any other value clears it.
        if (bean.getIs_identify().equals("1")) {
            ConstantUtils.isAddData = true;
        } else {
            ConstantUtils.isAddData = false;
        }
        ConstantUtils.USERID = bean.getId() + "";
        ConstantUtils.USERTOKEN = bean.getToken();
        //发送数据改变的广播
        EventBus.getDefault().post(new LoginValues(1, ""));

        hideKeyBoard();
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_user_agreement) {
            // LinkMovementMethod leaves a selection on the text after a link tap, so requiring no
            // selection keeps a link tap from also toggling the checkbox.
            if (login_user_agreement.getSelectionStart() == -1 && login_user_agreement.getSelectionEnd() == -1) {
                // ^= flips the flag and the if tests the new value: false becomes true and shows
                // checkbox_ok, true becomes false and shows checkbox_empty.
                if (isCheck ^= true) {
                    login_user_agreement.setDrawable(R.mipmap.checkbox_ok);
                } else {
                    login_user_agreement.setDrawable(R.mipmap.checkbox_empty);
                }
            }
        } else if (view.getId() == R.id.forget_password_btn) {
            // Opens the forgot-password screen by its ARouter path with no extras.
            ARouter.getInstance().build("/loginlib/forget/activity").navigation();
        } else if (view.getId() == R.id.login_login_btn) {
            hideKeyBoard();
            // Both inputs are trimmed, so a password made only of spaces counts as empty below.
            String phone = login_user_phone.getText().toString().trim();
            String password = login_user_password.getText().toString().trim();
            // Checks stop at the first failure with a toast: agreement, then phone format via
            // ConstantUtils.isMobileNO, then a non-empty password; no length rule applies on this
            // screen.
            if (!isCheck) {
                ToastUtils.showShort("请勾选同意协议");
                return;
            }
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("密码不能为空");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("account", phone);
            params.put("password", password);

            mPresenter.passwordLogin(params);

        }
    }

    /**
     * Link span for the agreement text: type 0 opens the user agreement and type 1 the privacy
     * policy through the shared webview route, each with a title and url extra; any other type
     * does nothing on click.
     */
    static class MyClickableSpan extends ClickableSpan {

        private int agreementType;

        MyClickableSpan(int agreementType) {
            this.agreementType = agreementType;
        }

        /**
         * super is not called, so the span neither underlines nor applies the default link color,
         * and the ForegroundColorSpan color stays visible.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            if (agreementType == 0) {
                WLog.i("用户协议");
                ARouter.getInstance().build("/baselib/webview/activity")
                        .withString("title", "用户协议")
                        .withString("url", "http://agreement.example/api/public/content/type/xieyi.html")
                        .navigation();
            } else if (agreementType == 1) {
                WLog.i("隐私协议");
                ARouter.getInstance().build("/baselib/webview/activity")
                        .withString("title", "隐私协议")
                        .withString("url", "http://agreement.example/api/public/content/type/yinsi.html")
                        .navigation();
            }
        }
    }

}
