/*
 * Settings screen that shows and clears the app cache, opens two web pages through the shared
 * webview route and logs the user out. Logout deletes the stored LoginBean rows and clears the
 * in-memory login flag and token. It then posts a LoginValues event on EventBus, opens the login
 * route and closes this screen.
 */
package com.zennorel.personallib.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.BaseApplication;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.utils.CleanMessageUtil;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.personallib.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    SuperTextView show_memory_size;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("设置", true, R.mipmap.fanhui_black);
        findViewById(R.id.about_us_btn).setOnClickListener(this);
        findViewById(R.id.user_agreement_btn).setOnClickListener(this);
        findViewById(R.id.login_login_btn).setOnClickListener(this);
        show_memory_size = findViewById(R.id.show_memory_size);
        // Reading the cache size may throw; if it does, the label keeps its layout text and the
        // screen still opens.
        try {
            show_memory_size.setText(CleanMessageUtil.getTotalCacheSize(BaseApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.clear_memory_btn_view).setOnClickListener(v -> {
            CleanMessageUtil.clearAllCache(BaseApplication.getInstance());
            // Sets "0K" directly after clearing instead of measuring the cache again.
            show_memory_size.setText("0K");
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_us_btn) {
            // Both info pages use the same webview route and differ only in title and page
            // address.
            ARouter.getInstance().build("/baselib/webview/activity")
                    .withString("title", "关于我们")
                    .withString("url", "http://app.example/api/public/content/type/about.html").navigation();
        } else if (v.getId() == R.id.user_agreement_btn) {
            ARouter.getInstance().build("/baselib/webview/activity")
                    .withString("title", "用户协议")
                    .withString("url", "http://app.example/api/public/content/type/xieyi.html").navigation();
        } else if (v.getId() == R.id.login_login_btn) {
            // Deletes every LoginBean row from the LitePal database, so no stored login record
            // remains.
            List<LoginBean> all = LitePal.findAll(LoginBean.class);
            for (int i = 0; i < all.size(); i++) {
                LitePal.deleteAll(LoginBean.class);
            }
            // The login flag and token are held in memory apart from the database rows, so they
            // are reset here as well.
            ConstantUtils.isLogin = false;
            ConstantUtils.USERTOKEN = "";
            // Posts LoginValues with code 8 and an empty string to any EventBus subscribers.
            EventBus.getDefault().post(new LoginValues(8, ""));
            ARouter.getInstance().build("/loginlib/home/activity").navigation();
            // finish removes settings from the back stack after the login route is opened.
            finish();

        }
    }
}
