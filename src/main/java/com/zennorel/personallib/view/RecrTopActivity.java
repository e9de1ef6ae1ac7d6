/*
 * Lets the user pick how long a recruitment post stays on top and pay for it in points. initView
 * loads the options from the presenter, and onSuccess(List) stores them and shows the first one.
 * The time button opens a popup over the same list, and its callback re-renders the chosen index
 * through setUi. The top button sends the selected money_id with goal_id and mType to gotoTop. The
 * no-argument onSuccess confirms the request and closes the screen.
 */
package com.zennorel.personallib.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.RecrTopBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.SettingTopPopup;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.RecrTopPresenter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecrTopActivity extends BaseMvpActivity<RecrTopPresenter> implements MainCuntract.RecrTopView, View.OnClickListener {
    private SuperTextView select_top_time_btn;
    private SuperTextView top_consume_integral_text;
    private SuperTextView top_end_time_text;
    /**
     * Option list shared by setUi and the popup, so a popup index maps directly to an entry here.
     */
    private final List<RecrTopBean.ListBean> list = new ArrayList<>();
    /**
     * Id of the displayed option; empty until the first list arrives, and checked before gotoTop.
     */
    private String money_id;
    /**
     * Filled from intent extras by the generated injector; 0 if never set.
     */
    int mType;
    int goal_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recr_top;
    }

    @Override
    public void initView() {
        mPresenter = new RecrTopPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .barColor(R.color.picture_color_white).init();
        initTitle("招工置顶", true, R.mipmap.fanhui_black);
        select_top_time_btn = findViewById(R.id.select_top_time_btn);
        top_consume_integral_text = findViewById(R.id.top_consume_integral_text);
        top_end_time_text = findViewById(R.id.top_end_time_text);

        select_top_time_btn.setOnClickListener(this);
        findViewById(R.id.top_btn).setOnClickListener(this);
        getTopMoney();
    }

    /**
     * The request carries no parameters; the result comes back in onSuccess(List) or onFail.
     */
    private void getTopMoney() {
        mPresenter.getTopMoney(new HashMap<>());
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    /**
     * Only logs the error, so the list stays empty and the next tap on the time button triggers a
     * new load.
     */
    @Override
    public void onError(Throwable thr) {
        thr.printStackTrace();
    }

    @Override
    public void onSuccess(List<RecrTopBean.ListBean> mList) {
        // An empty answer leaves the list empty and money_id unchanged.
        list.clear();
        list.addAll(mList);
        if (list.size() > 0) {
            setUi(0);
        }
    }

    /**
     * Both selects and renders: it stores the entry's id in money_id and rewrites the three text
     * lines.
     */
    private void setUi(int position) {
        money_id = list.get(position).getId() + "";
        String topTime = "置顶时间  " + list.get(position).getTop_time();
        SpannableString topTimeSpan = new SpannableString(topTime);
        // Index 5 falls inside the two spaces after the four-character label, so the whole value
        // is colored.
        topTimeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.zennorel.baselib.R.color.color_25D3D1)), 5, topTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        select_top_time_btn.setText(topTimeSpan);
        String endTime = "置顶到期时间  " + list.get(position).getTop_end_time();
        SpannableString endTimeSpan = new SpannableString(endTime);
        // The end-time label is six characters plus two spaces, so index 7 again starts inside the
        // gap.
        endTimeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.zennorel.baselib.R.color.color_656565)), 7, endTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        top_end_time_text.setText(endTimeSpan);
        String consume = "消耗积分  " + list.get(position).getMoney() + "积分";
        SpannableString consumeSpan = new SpannableString(consume);
        consumeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(com.zennorel.baselib.R.color.color_25D3D1)), 5, consume.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        top_consume_integral_text.setText(consumeSpan);

    }

    /**
     * Reached after gotoTop succeeds.
     */
    @Override
    public void onSuccess() {
        ToastUtils.showShort("置顶成功");
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select_top_time_btn) {
            // With no options loaded there is nothing to pick, so the user is told to retry and a
            // new load starts.
            if (list.size() == 0) {
                ToastUtils.showShort("服务器异常,请稍候重试");
                getTopMoney();
                return;
            }
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .asCustom(new SettingTopPopup(this, list, (popupView, which, text) -> {
                        // The popup reports the picked row as which, used as an index into list.
                        setUi(which);
                    }))
                    .show();
        } else if (view.getId() == R.id.top_btn) {
            // Blocks the request until some option has been shown, that is, until a list has
            // loaded.
            if (TextUtils.isEmpty(money_id)) {
                ToastUtils.showShort("请选择置顶时间");
                return;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("money_id", money_id);
            // goal_id and mType come from the intent extras "id" and "type".
            param.put("goal_id", goal_id);
            param.put("type", mType);
            mPresenter.gotoTop(param);
        }
    }

}
