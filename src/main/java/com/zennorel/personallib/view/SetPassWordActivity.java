/*
 * Screen for setting a new password: it checks the two entries locally and only then sends both to
 * SetPassWordPresenter. The result arrives through onSuccess (toast and close), onFail (server
 * message) or onError (network toast).
 */
package com.zennorel.personallib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.SetPassWordPresenter;

import java.util.HashMap;
import java.util.Map;

public class SetPassWordActivity extends BaseMvpActivity<SetPassWordPresenter> implements MainCuntract.SetPassWordView, View.OnClickListener {
    private EditText password_news;
    private EditText confirm_password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;

    }

    @Override
    public void initView() {
        // The presenter must be attached before any click can reach setPassWord.
        mPresenter = new SetPassWordPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("设置密码", true, R.mipmap.fanhui_black);
        findViewById(R.id.confirm_modification_btn).setOnClickListener(this);
        password_news = findViewById(R.id.password_news);
        confirm_password = findViewById(R.id.confirm_password);
    }

    @Override
    public void showLoading(String message) {
        this.showProgressBar(message);

    }

    @Override
    public void hideLoading() {
        this.hideProgressBar();

    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        ToastUtils.showShort("网络异常");

    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("重置成功");
        // Closes the screen only after the server confirms.
        finish();
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_modification_btn) {
            // Both inputs are trimmed, so leading or trailing spaces never count toward the length
            // check or the comparison.
            String password_one = password_news.getText().toString().trim();
            String confirm_passwords = confirm_password.getText().toString().trim();
            if (TextUtils.isEmpty(password_one)) {
                ToastUtils.showShort("密码不能为空");

                return;
            }
            // Fewer than 6 characters after trimming is rejected; e.g. "  abc12 " trims to 5
            // characters and fails.
            if (password_one.length() < 6) {
                ToastUtils.showShort("密码不合法");

                return;
            }
            // The mismatch check runs last, so an empty or short first entry is reported before
            // any mismatch.
            if (!password_one.equals(confirm_passwords)) {
                ToastUtils.showShort("密码和确认密码不一致 ");

                return;
            }
            // Both the password and its confirmation are sent, under the keys password and
            // repassword.
            Map<String, Object> map = new HashMap<>();
            map.put("password", password_one);
            map.put("repassword", confirm_passwords);
            mPresenter.setPassWord(map);
        }


    }
}
