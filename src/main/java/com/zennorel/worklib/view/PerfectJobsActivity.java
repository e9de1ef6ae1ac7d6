/*
 * Builds and submits a worker's resume card: name, phone, sex, nation, birthday, working years,
 * constitute, current location, expected cities, work types and self-introduction. initView
 * attaches PerfectJobsPresenter and wires the click handlers. When the routed data extra holds a
 * card as JSON, it also prefills every field and requests work types so the earlier choices can be
 * re-checked. Presenter callbacks fill the option lists that the popups in onClick read, and
 * tapping while a list is still empty requests it again instead of opening a popup. The location
 * screen returns coordinates and address through onActivityResult. A successful submit marks the
 * stored login as identified and closes the screen.
 */
package com.zennorel.worklib.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.airsaid.pickerviewlibrary.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.Constitute1Bean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.MyJobCardBean;
import com.zennorel.baselib.bean.NationBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ChoiceCityPopup;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.custom.CustomConstitutePopup;
import com.zennorel.baselib.custom.CustomNationPopup;
import com.zennorel.baselib.custom.OnCityClickListener;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.R;
import com.zennorel.worklib.presenter.PerfectJobsPresenter;
import com.lljjcoder.bean.CityBean;
import com.lxj.xpopup.XPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 完善简历
 */
@Route(path = "/worklib/perfect/jobs/activity")
public class PerfectJobsActivity extends BaseMvpActivity<PerfectJobsPresenter> implements MainCuntract.PerfectJobsView, View.OnClickListener {

    /**
     * Injected from intent extras by PerfectJobsActivity$$ARouter$$Autowired. In edit mode
     * initView rebuilds cityId and workId from the parsed card, replacing the injected values.
     */
    @Autowired
    String cityId;
    @Autowired
    String workId;
    @Autowired
    String userPhone;
    /**
     * JSON of a MyJobCardBean when an existing card is edited; null or empty selects create mode.
     */
    @Autowired(name = "data")
    String mData;
    /**
     * Only the value 2 changes behaviour: submit then validates the phone typed into edUserPhone
     * and sends it in place of userPhone.
     */
    @Autowired(name = "type")
    int mType;

    private EditText edUserName;

    private EditText edUserPhone;
    private SuperTextView release_city_btn;
    private SuperTextView select_work_btn;
    private SuperTextView tvSelectSex;
    private SuperTextView tvSelectWorkType;
    private SuperTextView tvSelectNation;
    private SuperTextView tvSelectBirthday;
    private SuperTextView tvSelectConstitute;
    private EditText edInputContent;
    private SuperTextView tvShowNumber;
    private EditText working_years;

    /**
     * Option lists filled by presenter callbacks and read by the popups in onClick.
     */
    private List<Constitute1Bean> conList = new ArrayList<>();
    private List<NationBean.ListBean> nationList = new ArrayList<>();
    /**
     * selectList holds the chosen work items and cityList the chosen expected cities; each is
     * turned into comma-joined ids for submit.
     */
    private List<ChildListBean> selectList = new ArrayList<>();
    private List<RechargePointsBean.ListBean> list = new ArrayList<>();
    private List<CityBean> cityList = new ArrayList<>();
    private String nation;
    /**
     * sex is the sex popup's position, 0 for "女" and 1 for "男", so the default 1 preselects "男".
     */
    private int sex = 1;
    /**
     * -1 means no constitute has been chosen, and submit refuses to send while it stays -1.
     */
    private int constitute = -1;

    //地址信息
    double lat;
    /**
     * Filled from the edited card or by onActivityResult; a lat of 0 is treated as "no location
     * chosen" and blocks submit.
     */
    double lng;
    String province;
    String city;
    String area;
    String addr;


    @Override
    public int getLayoutId() {

        return R.layout.activity_perfect_jobs;
    }

    @Override
    public void initView() {
        // The presenter must exist before getWorkType, getConstitute and getNation run further
        // down, since each calls through mPresenter.
        mPresenter = new PerfectJobsPresenter();
        mPresenter.attachView(this);
        initTitle("完善资料", true, R.mipmap.fanhui_black);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();

        edUserName = findViewById(R.id.edUserName);
        edUserPhone = findViewById(R.id.edUserPhone);
        LinearLayout upadta_view = findViewById(R.id.upadta_view);
        select_work_btn = findViewById(R.id.select_work_btn);
        select_work_btn.setOnClickListener(this);
        tvSelectSex = findViewById(R.id.tvSelectSex);
        tvSelectWorkType = findViewById(R.id.tvSelectWorkType);
        tvSelectNation = findViewById(R.id.tvSelectNation);
        tvSelectBirthday = findViewById(R.id.tvSelectBirthday);
        tvSelectConstitute = findViewById(R.id.tvSelectConstitute);
        edInputContent = findViewById(R.id.edInputContent);
        tvShowNumber = findViewById(R.id.tvShowNumber);
        release_city_btn = findViewById(R.id.release_city_btn);
        working_years = findViewById(R.id.working_years);

        release_city_btn.setOnClickListener(this);
        tvSelectWorkType.setOnClickListener(this);
        tvSelectConstitute.setOnClickListener(this);
        tvSelectBirthday.setOnClickListener(this);
        tvSelectNation.setOnClickListener(this);
        tvSelectSex.setOnClickListener(this);

        // Edit mode: the upadta_view section is shown and the form is prefilled from the card.
        if (!TextUtils.isEmpty(mData)) {
            upadta_view.setVisibility(View.VISIBLE);
            MyJobCardBean cardBean = new Gson().fromJson(mData, MyJobCardBean.class);
            edUserName.setText(cardBean.getIdentify().getName());
            // Any sex text other than "男" maps to 0, matching the popup's first item.
            sex = cardBean.getIdentify().getSex().equals("男") ? 1 : 0;
            tvSelectNation.setText(cardBean.getIdentify().getNation());
            nation = cardBean.getIdentify().getNation();
            constitute = cardBean.getIdentify().getConstitute_id();
            tvSelectBirthday.setText(cardBean.getIdentify().getBirthdate());
            working_years.setText("" + cardBean.getIdentify().getWorking_years());
            tvSelectConstitute.setText(cardBean.getIdentify().getConstitute());
            tvSelectSex.setText(cardBean.getIdentify().getSex());
            release_city_btn.setText(cardBean.getIdentify().getAddr());
            edInputContent.setText(cardBean.getIdentify().getSelf_introduction());
            // The counter is set by hand because the TextWatcher that normally updates it is
            // registered only later, so this setText does not trigger it.
            tvShowNumber.setText(edInputContent.length() + "/500");

            // Double.parseDouble throws on a null or non-numeric lat or lng, so the card must
            // carry numeric coordinates.
            lat = Double.parseDouble(cardBean.getIdentify().getLat());
            lng = Double.parseDouble(cardBean.getIdentify().getLng());

            province = cardBean.getIdentify().getProvince();
            edUserPhone.setText(cardBean.getIdentify().getPhone());
            city = cardBean.getIdentify().getCity();
            area = cardBean.getIdentify().getArea();
            addr = cardBean.getIdentify().getAddr();
            // Both lists start empty, so after addAll they hold exactly the card's work items and
            // expected cities.
            selectList.addAll(cardBean.getIdentify().getItems_id());
            cityList.addAll(cardBean.getIdentify().getExpect_addr());

            // Ids are joined with commas and titles with spaces, e.g. items 3 "A" and 7 "B" give
            // "3,7," and "A B ".
            StringBuilder workIds = new StringBuilder();
            StringBuilder workTitles = new StringBuilder();
            for (int i = 0; i < selectList.size(); i++) {
                workIds.append(selectList.get(i).getId());
                workIds.append(",");
                workTitles.append(selectList.get(i).getTitle());
                workTitles.append(" ");
            }
            if (!TextUtils.isEmpty(workIds)) {
                // Drops the trailing comma, so "3,7," becomes "3,7"; the titles keep their
                // trailing space.
                workId = workIds.toString().substring(0, workIds.toString().length() - 1);
            } else {
                workId = "";
            }
            if (!TextUtils.isEmpty(workTitles)) {
                tvSelectWorkType.setText(workTitles.toString());
            } else {
                tvSelectWorkType.setText("");
            }



            // Same joining as for work items, applied to the expected cities.
            StringBuilder cityIds = new StringBuilder();
            StringBuilder cityNames = new StringBuilder();
            for (int i = 0; i < cityList.size(); i++) {
                cityIds.append(cityList.get(i).getId());
                cityIds.append(",");
                cityNames.append(cityList.get(i).getName());
                cityNames.append(" ");
            }
            if (!TextUtils.isEmpty(cityIds)) {
                cityId = cityIds.toString().substring(0, cityIds.toString().length() - 1);
            } else {
                cityId = "";
            }
            if (!TextUtils.isEmpty(cityNames)) {
                // The expected-city names are shown on select_work_btn, not on release_city_btn,
                // which shows the current address.
                select_work_btn.setText(cityNames.toString());
            } else {
                select_work_btn.setText("");
            }
            // Fetched only in edit mode, so onSuccess can check the card's items. In create mode
            // the list is first requested when tvSelectWorkType is tapped.
            getWorkType();
        } else {
            upadta_view.setVisibility(View.GONE);
        }

        findViewById(R.id.submit_work_btn).setOnClickListener(this);
        // Keeps the "n/500" counter in step with every edit of the self-introduction.
        edInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvShowNumber.setText(s.length() + "/500");
            }
        });
        // Constitute and nation options are requested in both modes.
        getConstitute();
        getNation();
    }


    private void getWorkType() {
        mPresenter.getWorkType();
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
     * Any presenter failure only logs the stack trace and shows a generic toast; no state is
     * reset.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onConstituteSuccess(List<Constitute1Bean> value) {
        // clear() empties the previous list object, and then the field switches to the presenter's
        // list, which the constitute popup reads from then on.
        this.conList.clear();
        this.conList = value;
    }


    @Override
    public void onNationSuccess(List<NationBean.ListBean> list) {
        // Same replacement as for conList: the field now refers to the callback's list.
        this.nationList.clear();
        this.nationList = list;
    }

    @Override
    public void onSuccess(List<RechargePointsBean.ListBean> list) {
        // Unlike the other callbacks, this copies into the existing list instead of adopting the
        // caller's list.
        this.list.clear();
        this.list.addAll(list);

        if (this.list.size() > 0) {
            // Marks the first category as checked.
            this.list.get(0).setCheck(true);
        }
        if (selectList.size() > 0) {
            // Marks every child item whose id equals one already in selectList, so the work popup
            // opens with the card's choices ticked. It compares against all children of all
            // categories.
            for (int i = 0; i < selectList.size(); i++) {

                for (int j = 0; j < this.list.size(); j++) {
                    for (int k = 0; k < this.list.get(j).getChild_list().size(); k++) {
                        if (selectList.get(i).getId() == this.list.get(j).getChild_list().get(k).getId()) {
                            this.list.get(j).getChild_list().get(k).setCheck(true);
                        }
                    }
                }
            }
        }

        // An empty response is reported as a server error; the list stays empty, so the next tap
        // requests it again.
        if (this.list.size() <= 0) {
            ToastUtils.showShort("服务器异常,请稍候重试");
        }
    }

    @Override
    public void onEditSuccess() {
        ToastUtils.showShort("名片已提交");
        // Only the first stored LoginBean is updated; with none stored, the local flag is skipped
        // but the rest still runs.
        List<LoginBean> all = LitePal.findAll(LoginBean.class);
        if (all.size() > 0) {
            all.get(0).setIs_identify("1");
            all.get(0).save();
        }

        // Sets the shared ConstantUtils.isAddData flag and posts LoginValues with code 5 to
        // EventBus subscribers, then closes the screen.
        ConstantUtils.isAddData = true;
        EventBus.getDefault().post(new LoginValues(5, ""));
        finish();
    }

    @Override
    public void onFail(String error) {
        ToastUtils.showShort(error);
    }

    /**
     * 获取人员构成
     */
    private void getConstitute() {
        mPresenter.getConstitute();
    }

    private void getNation() {
        mPresenter.getNation();
    }


    @Override
    public void onClick(View v) {

        // Checks run in a fixed order; the first failing one shows its toast and returns without
        // sending anything.
        if (v.getId() == R.id.submit_work_btn) {
            String userName = edUserName.getText().toString().trim();
            String userBirthday = tvSelectBirthday.getText().toString().trim();
            String workingYears = working_years.getText().toString().trim();
            String selfIntroduction = edInputContent.getText().toString().trim();

            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showShort("真实姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(nation)) {
                ToastUtils.showShort("请选择民族");
                return;
            }
            if (TextUtils.isEmpty(userBirthday)) {
                ToastUtils.showShort("请选择出生日期");
                return;
            }
            if (TextUtils.isEmpty(workingYears)) {
                ToastUtils.showShort("请输入工龄");
                return;
            }

            if (constitute == -1) {
                ToastUtils.showShort("请选择人员构成");
                return;
            }

            // Only lat is checked, so a location whose latitude is exactly 0 counts as missing.
            if (lat == 0) {
                ToastUtils.showShort("请选择当前所在地");
                return;
            }


            if (TextUtils.isEmpty(selfIntroduction)) {
                ToastUtils.showShort("请填写自我介绍");
                return;
            }

            // For mType 2 the typed phone must pass ConstantUtils.isMobileNO and overwrites
            // userPhone. For other types the injected userPhone is sent as it is.
            if (mType == 2) {
                String phone = edUserPhone.getText().toString().trim();
                if (!ConstantUtils.isMobileNO(phone)) {
                    ToastUtils.showShort("请填写正确的手机号");
                    return;
                }
                userPhone = phone;
            }


            // expect_addr and items_id carry cityId and workId unchecked. They may still hold the
            // injected values, or be null or empty when nothing was picked.
            Map<String, Object> map = new HashMap<>();
            map.put("expect_addr", cityId);
            map.put("items_id", workId);
            map.put("name", userName);//用户名
            map.put("birthday", userBirthday);//生日
            map.put("sex", sex);//性别
            map.put("phone", userPhone);//电话
            map.put("nation", nation);
            map.put("self_introduction", selfIntroduction);
            map.put("constitute", constitute);
            map.put("working_years", workingYears);
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            map.put("addr", addr);
            mPresenter.identifyEdit(map);
        } else if (v.getId() == R.id.tvSelectSex) {
            // The current sex code preselects its item, and the chosen position becomes the code.
            new XPopup.Builder(PerfectJobsActivity.this).isDestroyOnDismiss(true)
                    .asCenterList("请选择性别", new String[]{"女", "男"},
                            null,
                            sex, (position, text) -> {
                                sex = position;
                                tvSelectSex.setText(text);
                            }).show();
        } else if (v.getId() == R.id.tvSelectNation) {
            // Nation options not loaded yet: the tap only re-requests them, and the user must tap
            // again once they arrive.
            if (nationList.size() > 0) {
                new XPopup.Builder(PerfectJobsActivity.this).autoOpenSoftInput(true).
                        asCustom(new CustomNationPopup(PerfectJobsActivity.this, nationList, (View view, int type, String content) -> {
                            // The chosen text is stored as nation, which is what submit sends and
                            // validates.
                            nation = content;
                            tvSelectNation.setText(content);
                        })).show();
            } else {
                getNation();
            }
        } else if (v.getId() == R.id.tvSelectBirthday) {
            hideKeyBoard();

            TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            // Years run from 100 years ago to the current year, e.g. 1925 to 2025 when the current
            // year is 2025.
            pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
            pvTime.setTime(new Date());
            pvTime.setCyclic(true);
            pvTime.setOnTimeSelectListener((Date date) -> {
                // yyyy-MM-dd with Locale.CHINA gives values such as "1990-05-01". This label text
                // is what submit sends as birthday.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                tvSelectBirthday.setText(format.format(date));
            });
            pvTime.show();
        } else if (v.getId() == R.id.tvSelectConstitute) {
            if (conList.size() > 0) {
                new XPopup.Builder(PerfectJobsActivity.this).autoOpenSoftInput(true).
                        asCustom(new CustomConstitutePopup(PerfectJobsActivity.this, conList, (View view, int type, String content) -> {
                            // The popup's type argument becomes the constitute id sent on submit,
                            // which is never -1 once something is picked.
                            constitute = type;
                            tvSelectConstitute.setText(content);
                        })).show();
            } else {
                getConstitute();
            }
        } else if (v.getId() == R.id.release_city_btn) {
            // Request code 200 must match the check in onActivityResult.
            ARouter.getInstance().build("/amaplib/locatoin/activity").navigation(this, 200);
        } else if (v.getId() == R.id.tvSelectWorkType) {
            // Work types are loaded lazily; an empty list triggers getWorkType instead of the
            // popup.
            if (list.size() > 0) {
                new XPopup.Builder(PerfectJobsActivity.this).
                        moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(new ChoiceWorkPopup(PerfectJobsActivity.this, list, 3,
                                (View view, List<ChildListBean> selectList) -> {
                                    this.selectList.clear();
                                    // The field now refers to the popup's list; the clear() above
                                    // emptied the previous list object.
                                    this.selectList = selectList;
                                    StringBuilder workIds = new StringBuilder();
                                    StringBuilder workTitles = new StringBuilder();
                                    for (int i = 0; i < this.selectList.size(); i++) {
                                        workIds.append(this.selectList.get(i).getId());
                                        workIds.append(",");
                                        workTitles.append(this.selectList.get(i).getTitle());
                                        workTitles.append(" ");
                                    }
                                    // Same comma-joining as in initView; an empty selection gives
                                    // workId "" and a blank label.
                                    if (!TextUtils.isEmpty(workIds)) {
                                        workId = workIds.toString().substring(0, workIds.toString().length() - 1);
                                    } else {
                                        workId = "";
                                    }
                                    if (!TextUtils.isEmpty(workTitles)) {
                                        tvSelectWorkType.setText(workTitles.toString());
                                    } else {
                                        tvSelectWorkType.setText("");
                                    }

                                })).show();
            } else {
                getWorkType();
            }
        } else if (v.getId() == R.id.select_work_btn) {
            new XPopup.Builder(PerfectJobsActivity.this).
                    moveUpToKeyboard(false)
                    .enableDrag(false)
                    .asCustom(new ChoiceCityPopup(PerfectJobsActivity.this, cityList, new OnCityClickListener() {
                        @Override
                        public void onCityClick(View view, List<CityBean> mdata) {
                            WLog.i(mdata.size() + "<===>" + cityList.size());
                            // Refills the existing cityList in place, so the list object handed to
                            // ChoiceCityPopup stays the same.
                            cityList.clear();
                            cityList.addAll(mdata);

                            WLog.i(mdata.size() + "<===>" + cityList.size());

                            StringBuilder cityIds = new StringBuilder();
                            StringBuilder cityNames = new StringBuilder();
                            for (int i = 0; i < cityList.size(); i++) {
                                cityIds.append(cityList.get(i).getId());
                                cityIds.append(",");
                                cityNames.append(cityList.get(i).getName());
                                cityNames.append(" ");
                            }
                            if (!TextUtils.isEmpty(cityIds)) {
                                cityId = cityIds.toString().substring(0, cityIds.toString().length() - 1);
                            } else {
                                cityId = "";
                            }
                            if (!TextUtils.isEmpty(cityNames)) {
                                select_work_btn.setText(cityNames.toString());
                            } else {
                                select_work_btn.setText("");
                            }

                        }
                    })).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 from that request updates the location. Any other result, such
        // as backing out, leaves the previous values.
        if (requestCode == 200 && resultCode == 200) {
            // Missing extras give 0 coordinates and null names, and a lat of 0 keeps submit
            // blocked.
            lat = data.getDoubleExtra("latitude", 0);
            lng = data.getDoubleExtra("longitude", 0);
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            addr = data.getStringExtra("addressStr");
            release_city_btn.setText(addr);

        }
    }


}
