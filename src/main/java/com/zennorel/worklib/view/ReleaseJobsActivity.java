/*
 * Screen for posting a job-seeking entry. The user picks desired work cities and work types from
 * popups and enters a phone number; submitting routes these values to another screen and sends
 * nothing to a server. Work types are requested through the presenter when the screen opens, and
 * onSuccess stores them in list, which the work popup then marks in place through check flags. The
 * popup callbacks keep cityId and itemsId as comma-joined id strings, which submit checks before
 * the phone. An EventBus event can close the screen.
 */
package com.zennorel.worklib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ChoiceCityPopup;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.R;
import com.zennorel.worklib.presenter.ReleaseJobsPresenter;
import com.lljjcoder.bean.CityBean;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleaseJobsActivity extends BaseMvpActivity<ReleaseJobsPresenter> implements MainCuntract.ReleaseJobsView, View.OnClickListener {
    private EditText work_phone_edit;
    private SuperTextView select_work_btn, select_city_btn;
    /**
     * Work-type groups from the last load, each holding a child list. The work popup reads and
     * marks this list, so it must be non-empty before that popup opens.
     */
    private List<RechargePointsBean.ListBean> list = new ArrayList<>();
    /**
     * Children chosen in the work popup, kept so that a reload can mark them as checked again.
     */
    private List<ChildListBean> selectList = new ArrayList<>();
    /**
     * Current city selection. It is passed into the city popup and replaced wholesale by the
     * popup's callback.
     */
    private List<CityBean> cityList = new ArrayList<>();
    /**
     * Comma-joined ids such as "3,7". Each is null or empty until something is chosen, and submit
     * treats that as missing.
     */
    private String cityId, itemsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_jobs;
    }

    @Override
    public void initView() {
        mPresenter = new ReleaseJobsPresenter();
        mPresenter.attachView(this);
        // Registration lets onEventMainThread receive posted events.
        registerEventBus();
        initTitle("发布找活", true, R.mipmap.fanhui_black);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        work_phone_edit = findViewById(R.id.work_phone_edit);
        select_work_btn = findViewById(R.id.select_work_btn);
        select_work_btn.setOnClickListener(this);
        select_city_btn = findViewById(R.id.select_city_btn);
        select_city_btn.setOnClickListener(this);
        findViewById(R.id.submit_work_btn).setOnClickListener(this);
        // Work types load up front so the work popup has data on its first tap.
        getWorkType();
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
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(List<RechargePointsBean.ListBean> bean) {
        this.list.clear();
        this.list.addAll(bean);
        // The first group is checked by default, so the popup opens with a group already selected.
        if (this.list.size() > 0) this.list.get(0).setCheck(true);
        // Fresh data carries no earlier check flags, so each child whose id matches a previous
        // pick is checked again. With picks {5} and a group holding children 4 and 5, only child 5
        // gets marked.
        if (selectList.size() > 0) {
            for (int k = 0; k < selectList.size(); k++) {
                for (int j = 0; j < this.list.size(); j++) {
                    for (int i = 0; i < this.list.get(j).getChild_list().size(); i++) {
                        if (selectList.get(k).getId() == this.list.get(j).getChild_list().get(i).getId()) {
                            this.list.get(j).getChild_list().get(i).setCheck(true);
                        }
                    }
                }
            }
        }
        // An empty reply is reported. list stays empty, so the next tap on the work button
        // requests the data again.
        if (this.list.size() <= 0) ToastUtils.showShort("服务器异常,请稍候重试");
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select_city_btn) {
            new XPopup.Builder(ReleaseJobsActivity.this)
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ChoiceCityPopup(ReleaseJobsActivity.this, cityList, (popupView, cities) -> {
                        // The popup result replaces the whole selection, so deselected cities are
                        // dropped as well.
                        cityList.clear();
                        cityList.addAll(cities);
                        StringBuilder cityIds = new StringBuilder();
                        StringBuilder cityNames = new StringBuilder();
                        for (int i = 0; i < cityList.size(); i++) {
                            cityIds.append(cityList.get(i).getId()).append(",");
                            cityNames.append(cityList.get(i).getName()).append(" ");
                        }
                        // The trailing comma is cut off: ids 3 and 7 build "3,7," and become
                        // "3,7". Choosing no cities leaves cityId empty, which blocks submit.
                        if (!TextUtils.isEmpty(cityIds)) {
                            cityId = cityIds.toString().substring(0, cityIds.toString().length() - 1);
                        } else {
                            cityId = "";
                        }
                        if (!TextUtils.isEmpty(cityNames)) {
                            select_city_btn.setText(cityNames.toString());
                        } else {
                            select_city_btn.setText("");
                        }
                    }))
                    .show();
        } else if (view.getId() == R.id.select_work_btn) {
            // With no work types loaded, the popup is not shown. The tap triggers another load
            // instead, and the user has to tap again once the data arrives.
            if (list.size() > 0) {
                new XPopup.Builder(ReleaseJobsActivity.this)
                        .moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ChoiceWorkPopup(ReleaseJobsActivity.this, list, 3, (popupView, works) -> {
                            selectList.clear();
                            // The callback's list becomes selectList itself, so later reloads
                            // re-check exactly these children.
                            selectList = works;
                            StringBuilder workId = new StringBuilder();
                            StringBuilder workName = new StringBuilder();
                            for (int i = 0; i < selectList.size(); i++) {
                                workId.append(selectList.get(i).getId()).append(",");
                                workName.append(selectList.get(i).getTitle()).append(" ");
                            }
                            if (!TextUtils.isEmpty(workId)) {
                                // Same join as for cities: ids 2 and 9 give "2,9". An empty pick
                                // leaves itemsId empty.
                                itemsId = workId.toString().substring(0, workId.toString().length() - 1);
                            } else {
                                itemsId = "";
                            }
                            if (!TextUtils.isEmpty(workName)) {
                                select_work_btn.setText(workName.toString());
                            } else {
                                select_work_btn.setText("");
                            }
                        }))
                        .show();
            } else {
                getWorkType();
            }
        } else if (view.getId() == R.id.submit_work_btn) {
            String phone = work_phone_edit.getText().toString().trim();
            // Checks run in the order city, work type, phone. The first failure shows a toast and
            // stops the submit.
            if (TextUtils.isEmpty(cityId)) {
                ToastUtils.showShort("请选择期望工作地");
                return;
            }
            if (TextUtils.isEmpty(itemsId)) {
                ToastUtils.showShort("请选择工种");
                return;
            }
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }

            // The three values travel as route extras to the next screen, with type fixed at 1.
            ARouter.getInstance().build("/worklib/perfect/jobs/activity")
                    .withInt("type", 1)
                    .withString("cityId", cityId)
                    .withString("workId", itemsId)
                    .withString("userPhone", phone)
                    .navigation();
        }
    }

    /**
     * Delegates the request to the presenter. onSuccess takes the matching list type and fills
     * list, while onFail and onError only show a toast.
     */
    private void getWorkType() {
        mPresenter.getWorkType();
    }

    /**
     * Receives every posted object on the main thread, but only a LoginValues event whose type is
     * 5 closes the screen; all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof LoginValues && ((LoginValues) object).getType() == 5) {
            finish();
        }
    }
}
