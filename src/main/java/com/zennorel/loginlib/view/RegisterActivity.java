/*
 * Runs the registration screen with a phone number, an SMS code and a password, attaching a
 * RegisterPresenter in initView before any click can use it. Requesting a code validates the
 * phone, greys and disables the code button, starts a 60-second CountdownTimer and calls
 * getQRCode; onSuccess and onFail report that request, and onFail also cancels the timer and
 * restores the button. Registering checks the agreement box and all three fields, then calls
 * userRegister; onRegisterSuccess and onRegisterFail handle that outcome. onRegisterSuccess stores
 * the LoginBean as the only saved row, fills the ConstantUtils login fields, posts a LoginValues
 * event and closes the screen.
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
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.CountdownTimer;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.loginlib.R;
import com.zennorel.loginlib.presenter.RegisterPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements MainCuntract.RegisterView, View.OnClickListener {

    private EditText login_user_phone; //手机号输入框

    private EditText login_user_code; //验证码

    private EditText login_user_password; //登录密码

    /**
     * Created in initView and cancelled both by onFail and by onDestroy.
     */
    private CountdownTimer mCountdownTimer;  //获取验证码倒计时

    private SuperTextView get_user_code_btn;   //获取验证码按钮

    private SuperTextView login_user_agreement; //协议按钮

    /**
     * Agreement checkbox state, flipped only by taps outside the links; registration is refused
     * while it is false.
     */
    private boolean isCheck = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        mPresenter = new RegisterPresenter();
        // The presenter is attached here because onClick calls getQRCode and userRegister on it
        // directly.
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init(); //状态栏字体是深色，不写默认为亮色

        //标题
        initTitle("", true, R.mipmap.fanhui_black);

        login_user_agreement = findViewById(R.id.login_user_agreement);
        login_user_phone = findViewById(R.id.login_user_phone);
        login_user_code = findViewById(R.id.login_user_code);
        login_user_password = findViewById(R.id.login_user_password);

        get_user_code_btn = findViewById(R.id.get_user_code_btn);
        get_user_code_btn.setOnClickListener(this);
        login_user_agreement.setOnClickListener(this);

        SpannableString spanText = new SpannableString("勾选并同意《用户协议与隐私政策》");
        // 《 is at offset 5 and 》 at 15 in this 16-character text, so offsets 5 to 16 color the
        // bracketed title.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 5, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets 6 to 10 link 用户协议 and 11 to 15 link 隐私政策, which leaves 与 at offset 10 unlinked.
        spanText.setSpan(new MyClickableSpan(0), 6, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new MyClickableSpan(1), 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the spans would not reach MyClickableSpan.onClick.
        login_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        login_user_agreement.setHighlightColor(getResources().getColor(R.color.picture_color_white));
        login_user_agreement.setText(spanText);

        // onClick relies on the CountdownTimer created at the end of this method: 60000 ms in 1000
        // ms steps, so 60 ticks, bound to the code button.
        findViewById(R.id.login_login_btn).setOnClickListener(this);

        //获取验证码按钮初始化
        mCountdownTimer = new CountdownTimer(60000, 1000, get_user_code_btn, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_user_agreement) {
            if (login_user_agreement.getSelectionStart() == -1 && login_user_agreement.getSelectionEnd() == -1) {
                // ^= flips the flag and the if tests the new value, choosing checkbox_ok when it
                // becomes true.
                if (isCheck ^= true) {
                    login_user_agreement.setDrawable(R.mipmap.checkbox_ok);
                } else {
                    login_user_agreement.setDrawable(R.mipmap.checkbox_empty);
                }
            }
        } else if (v.getId() == R.id.get_user_code_btn) {
            // A code request needs only a valid phone number; the agreement box is not checked on
            // this path.
            String phone = login_user_phone.getText().toString().trim();
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            // Greying the button and making it unclickable before starting the timer stops repeat
            // taps from starting a second countdown; onFail reverses both.
            get_user_code_btn.setTextColor(getResources().getColor(R.color.color_989898));
            get_user_code_btn.setClickable(false);

            mCountdownTimer.start();

            Map<String, Object> params = new HashMap<>();
            params.put("account", phone);
            // The code request sends account together with mold set to register.
            params.put("mold", "register");
            mPresenter.getQRCode(params);

        } else if (v.getId() == R.id.login_login_btn) {
            hideKeyBoard();
            // All three inputs are trimmed before the checks, so whitespace-only fields count as
            // empty.
            String phone = login_user_phone.getText().toString().trim();
            String code = login_user_code.getText().toString().trim();
            String password = login_user_password.getText().toString().trim();
            // Checks stop at the first failure: agreement, phone format, non-empty code, non-empty
            // password, then length, e.g. 12345 (5 characters) is rejected and 123456 passes.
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
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("密码不能为空");
                return;
            }
            if (password.length() < 6) {
                ToastUtils.showShort("密码不合法");
                return;
            }

            // The register request uses the keys account, smscode and password.
            Map<String, Object> params = new HashMap<>();
            params.put("account", phone);
            params.put("smscode", code);
            params.put("password", password);
            mPresenter.userRegister(params);

        }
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
        e.printStackTrace();
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // Reports only the code request; registration results come through onRegisterSuccess.
        ToastUtils.showShort("验证码发送成功");
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort("验证码发送失败");
        // Cancelling first stops later ticks from changing the label that is reset next, then the
        // color and clickability set in onClick are restored.
        mCountdownTimer.cancel();
        get_user_code_btn.setText("获取验证码");
        get_user_code_btn.setTextColor(getResources().getColor(R.color.color_25D3D1));
        get_user_code_btn.setClickable(true);
    }

    @Override
    public void onRegisterSuccess(LoginBean bean) {
        // deleteAll clears every row on the first pass and the loop is skipped when none are
        // stored, so after save only this bean is kept.
        List<LoginBean> findAll = LitePal.findAll(LoginBean.class);
        for (int i = 0; i < findAll.size(); i++) { //删除全部
            LitePal.deleteAll(LoginBean.class);
        }
        bean.save(); //保存到数据库

        // The static fields are set before the LoginValues event is posted, so any subscriber that
        // reads ConstantUtils sees the new session.
        ConstantUtils.isLogin = true;
        ConstantUtils.USERID = bean.getId() + "";
        if (bean.getIs_identify().equals("1")) {
            ConstantUtils.isAddData = true;
        } else {
            ConstantUtils.isAddData = false;
        }
        ConstantUtils.USERTOKEN = bean.getToken();
        //发送数据改变的广播
        EventBus.getDefault().post(new LoginValues(1, ""));

        hideKeyBoard();
        finish();
    }

    @Override
    public void onRegisterFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down, so no later tick updates the code
        // button.
        mCountdownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Same link span as on the password login screen: type 0 routes to the user agreement page,
     * type 1 to the privacy page, and other values do nothing.
     */
    static class MyClickableSpan extends ClickableSpan {

        private int agreementType;

        MyClickableSpan(int agreementType) {
            this.agreementType = agreementType;
        }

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
