/*
 * Serves two flows on one screen, chosen by mType from the intent extras: a password reset (phone,
 * SMS code, new password) or, when mType is 1, binding a WeChat identity to a phone account by
 * registering with the openId, name and avatar passed in. The code button checks the phone, greys
 * out and disables itself, starts the countdown, and asks the presenter to send a code with a
 * "mold" matching the flow. The submit button validates every field before calling userForget or
 * userRegister. Presenter results come back through the view callbacks: onFail re-enables the code
 * button, and a binding success stores the login and posts a LoginValues event that also closes
 * LoginActivity.
 */
package com.zennorel.loginlib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.CountdownTimer;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.loginlib.R;
import com.zennorel.loginlib.presenter.ForgetPswPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

@Route(path = "/loginlib/forget/activity")
public class ForgetPswActivity extends BaseMvpActivity<ForgetPswPresenter> implements MainCuntract.ForgetPswView, View.OnClickListener {
    private SuperTextView login_login_btn;
    private EditText login_user_phone, login_user_code, login_user_password;
    private SuperTextView get_user_code_btn;
    private CountdownTimer mCountdownTimer;
    // Filled from the intent extras by ForgetPswActivity$$ARouter$$Autowired
    int mType;
    /**
     * These three are only sent in the binding flow and stay null if the launcher did not supply
     * them.
     */
    String userName;
    String userHead;
    String openId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void initView() {
        // The presenter is attached here, before any click can reach mPresenter.
        mPresenter = new ForgetPswPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("", true, R.mipmap.fanhui_black);
        get_user_code_btn = findViewById(R.id.get_user_code_btn);
        get_user_code_btn.setOnClickListener(this);
        login_user_phone = findViewById(R.id.login_user_phone);
        login_user_code = findViewById(R.id.login_user_code);
        login_user_password = findViewById(R.id.login_user_password);
        login_login_btn = findViewById(R.id.login_login_btn);
        login_login_btn.setOnClickListener(this);
        // Bound to the code button; it is started when a code is requested and cancelled in onFail
        // and onDestroy.
        mCountdownTimer = new CountdownTimer(60000, 1000, get_user_code_btn, this);
        // Only the binding flow relabels the submit button; the reset flow keeps the layout's
        // text.
        if (mType == 1) {
            login_login_btn.setText("确认绑定");
        }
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
        ToastUtils.showShort(msg);
        // Undoes what a code-button tap did (running countdown, grey colour, not clickable) so the
        // user can request a code again.
        mCountdownTimer.cancel();
        get_user_code_btn.setText("获取验证码");
        get_user_code_btn.setTextColor(getResources().getColor(R.color.color_25D3D1));
        get_user_code_btn.setClickable(true);
    }

    @Override
    public void onRegisterSuccess() {
        // Reset flow result: only a toast and close, because no session is created.
        ToastUtils.showShort("重置密码成功");
        finish();
    }

    @Override
    public void onRegisterSuccess(LoginBean data) {
        // deleteAll removes every stored LoginBean, so after save the table holds just this
        // record; with no stored rows the loop never runs.
        List<LoginBean> loginBeanList = LitePal.findAll(LoginBean.class);
        for (int i = 0; i < loginBeanList.size(); i++) {
            LitePal.deleteAll(LoginBean.class);
        }
        data.save();
        // These static session fields are set from the server's LoginBean; isAddData is true only
        // when is_identify equals "1".
        ConstantUtils.isLogin = true;
        ConstantUtils.isAddData = data.getIs_identify().equals("1") ? true : false;
        ConstantUtils.USERID = "" + data.getId();
        ConstantUtils.USERTOKEN = data.getToken();
        // LoginActivity's subscriber finishes on a type-1 LoginValues, so a successful binding
        // closes both screens.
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
        // Stops the countdown together with the screen, before the base class tears the activity
        // down.
        mCountdownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == get_user_code_btn.getId()) {
            String phone = login_user_phone.getText().toString().trim();
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            // The button is greyed out and disabled before the request so repeated taps during the
            // countdown send no extra codes.
            get_user_code_btn.setTextColor(getResources().getColor(R.color.color_989898));
            get_user_code_btn.setClickable(false);
            mCountdownTimer.start();
            Map<String, Object> map = new HashMap<>();
            map.put("account", phone);
            // The "mold" tells the server which flow the code is for: "register" when binding,
            // "forget" otherwise.
            if (mType == 1) {
                map.put("mold", "register");
            } else {
                map.put("mold", "forget");
            }
            mPresenter.getQRCode(map);
        } else if (v.getId() == login_login_btn.getId()) {
            hideKeyBoard();
            String phone = login_user_phone.getText().toString().trim();
            String code = login_user_code.getText().toString().trim();
            String psw = login_user_password.getText().toString().trim();
            // The checks run in order (phone format, non-empty code, non-empty password, at least
            // 6 characters after trim) and the first failure toasts and stops; for example "12345"
            // passes the empty check but fails the length check (5 < 6).
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(psw)) {
                ToastUtils.showShort("密码不能为空");
                return;
            }
            if (psw.length() < 6) {
                ToastUtils.showShort("密码不合法");
                return;
            }
            // Binding sends the WeChat openId, name and avatar along with the credentials; the
            // reset sends only account, code and password.
            if (mType == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("account", phone);
                map.put("smscode", code);
                map.put("password", psw);
                map.put("openid", openId);
                map.put("name", userName);
                map.put("avatar", userHead);
                mPresenter.userRegister(map);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("account", phone);
                map.put("smscode", code);
                map.put("password", psw);
                mPresenter.userForget(map);
            }
        }
    }
}
