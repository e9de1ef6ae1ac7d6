/*
 * Shows the signed-in worker's job-seeking card and acts on it. initView binds the views and click
 * handlers. onStart asks the presenter for data each time the screen becomes visible, and the
 * result comes back through onSuccess(MyJobCardBean), which stores it in mBean and rebuilds every
 * section. The click handlers read mBean, so the ones that need card data return early until the
 * first load has finished. Results of status changes and refreshes come back through
 * onSuccess(String), onFail and onReleaseFail.
 */
package com.zennorel.personallib.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.adapter.ImageAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyJobCardBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.CustomCenterPopup;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.MyJobCardPresenter;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的工卡
 */
public class MyJobCardActivity extends BaseMvpActivity<MyJobCardPresenter> implements MainCuntract.MyJobCardView, View.OnClickListener {

    /**
     * Progress bar for the card's completeness percentage; onSuccess sets it from
     * getIdentify().getPercent().
     */
    private ProgressBar data_perfect_degree;
    private SuperTextView data_perfect_degree_text;
    private SuperTextView browse_number_text;
    /**
     * Shows whether the card is pinned; onSuccess colours the state only when it is not pinned.
     */
    private SuperTextView tips_top_text;
    /**
     * Shows the current work status and also opens the status picker when tapped.
     */
    private SuperTextView my_work_state_text;
    private RoundedImageView worker_head_image;
    private SuperTextView worker_username,worker_address,refresh_tips_text,worker_user_phone,worker_content;
    private FlexboxLayout worker_label;
    /**
     * Containers that onSuccess empties and refills with one inflated row per project or
     * certificate.
     */
    private LinearLayout progect_experience_view,certificate_view;
    /**
     * The most recently loaded card; null until the first successful load. Handlers that need card
     * data check it first, and the completeness editor receives it as JSON.
     */
    private MyJobCardBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_job_card;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here because getInfo, the status picker and the
        // refresh handler all call through mPresenter.
        mPresenter = new MyJobCardPresenter();
        mPresenter.attachView(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("我的找活名片",true,R.mipmap.fanhui_black);
        // rightTitle is used without a local declaration, so it comes from the base class; here it
        // becomes the share button.
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("分享");
        rightTitle.setOnClickListener(this);

        data_perfect_degree_text = findViewById(R.id.data_perfect_degree_text);
        data_perfect_degree = findViewById(R.id.data_perfect_degree);
        SuperTextView tips_text = findViewById(R.id.data_tips_text);
        my_work_state_text = findViewById(R.id.my_work_state_text);
        worker_address = findViewById(R.id.worker_address);
        worker_username = findViewById(R.id.worker_username);
        worker_content = findViewById(R.id.worker_content);
        my_work_state_text.setOnClickListener(this);

        progect_experience_view = findViewById(R.id.progect_experience_view);
        certificate_view = findViewById(R.id.certificate_view);
        worker_label = findViewById(R.id.worker_label);
        worker_head_image = findViewById(R.id.worker_head_image);
        worker_user_phone = findViewById(R.id.worker_user_phone);
        refresh_tips_text = findViewById(R.id.refresh_tips_text);

        // Indices 13 to 17 cover the last four characters, 马上完善, after the space at index 12, so
        // only the call to action is tinted.
        SpannableString spannableString = new SpannableString("名片越完善，找活越容易！ 马上完善");
        //给特定文字设置前景色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 13, 17,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tips_text.setText(spannableString);
        tips_text.setOnClickListener(this);
        // The tip text and the button both go to the same branch in onClick, which opens the
        // completeness editor.
        findViewById(R.id.perfect_data_btn).setOnClickListener(this);
        browse_number_text = findViewById(R.id.browse_number_text);
        tips_top_text = findViewById(R.id.tips_top_text);
        findViewById(R.id.tips_top_btn).setOnClickListener(this);
        findViewById(R.id.add_progect_experience_btn).setOnClickListener(this);
        findViewById(R.id.add_certificate_btn).setOnClickListener(this);
        findViewById(R.id.to_refresh_btn).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than once means the card is fetched again after returning from
        // the editors, so edits made there show up here.
        getInfo();
    }

    @Override
    public void showLoading(String message) {
        showProgressBar(message);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed; the screen keeps whatever it last showed.
        e.printStackTrace();
    }

    @Override
    public void onSuccess(MyJobCardBean bean) {
        // A card without identify data cannot be drawn. The screen shows a toast and closes, and
        // the return stops the code below from calling getIdentify() on null.
        if (bean.getIdentify() == null){
            ToastUtils.showShort("数据异常,请稍候重试");
            finish();
            return;
        }
        mBean = bean;
        data_perfect_degree.setProgress(bean.getIdentify().getPercent());
        data_perfect_degree_text.setText(bean.getIdentify().getPercent()+ "%");

        // The hit count comes first, then a line break and the label. The two spans below cover
        // only the count's digits: for 256 hits, indices 0 to 3 are enlarged 1.8 times and tinted.
        String mTotalNumberStr = bean.getIdentify().getHits() + "" + "\n" + "浏览次数";
        SpannableString spannableString = new SpannableString(mTotalNumberStr);
        //用指定属性（这里字体大小）填充到一段文本中
        RelativeSizeSpan sizeSpan18 = new RelativeSizeSpan(1.8f);
        //给特定文字设置前景色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 0, String.valueOf(bean.getIdentify().getHits()).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan18, 0, String.valueOf(bean.getIdentify().getHits()).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        browse_number_text.setText(spannableString);

        // An is_top of 1 means pinned; any other value is shown as not pinned, with ": 未置顶"
        // (indices 4 to 9) tinted.
        if (bean.getIdentify().getIs_top() == 1){
            tips_top_text.setText("我的置顶: 已置顶");
        }else {
            SpannableString spannableString1 = new SpannableString("我的置顶: 未置顶");
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 4, 9,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tips_top_text.setText(spannableString1);
        }
        String stateStr = "";
        // A status of 1 means still looking; any other value reads as found. This matches the
        // picker, whose item at position 1 is 正在找工作.
        if (bean.getIdentify().getStatus() == 1){
            stateStr = "我的工作状态: 正在找工作";
        }else {
            stateStr = "我的工作状态: 已经找到工作";
        }
        SpannableString spannableString2 = new SpannableString(stateStr);
        // The span starts at index 7, the space after the colon, and runs to the end, so only the
        // state words are orange.
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFA142)), 7, stateStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        my_work_state_text.setText(spannableString2);

        // The first line, 让更多老板联系你！, is nine characters, so index 9 is the line break and
        // everything from there is the smaller second line.
        String pointStr = "让更多老板联系你！\n消耗"+bean.getIdentify().getRefresh_fee()+"积分即可刷新找活名片 (无上限)";
        int pointIntLength = String.valueOf(bean.getIdentify().getRefresh_fee()).length();
        SpannableString spannableString3 = new SpannableString(pointStr);
        spannableString3.setSpan(new RelativeSizeSpan(0.7f), 9, pointStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The tint runs from the line break through 消耗, the fee digits and 积分. For a fee of 10,
        // the end is 9+2+5=16, which covers indices 9 to 15.
        spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 9, 9+pointIntLength+5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        refresh_tips_text.setText(spannableString3);

        Glide.with(this).load(bean.getIdentify().getAvatar()).into(worker_head_image);
        worker_username.setText(bean.getIdentify().getName());
        worker_user_phone.setText("联系电话:" + bean.getIdentify().getPhone());

        // Every section is cleared before it is refilled, because onSuccess runs again on each
        // onStart and would otherwise stack duplicate rows.
        worker_label.removeAllViews();
        for (int i = 0; i < bean.getIdentify().getItems_id().size(); i++) {
            // Inflating with a null parent drops the layout's root layout parameters, so
            // wrap-content parameters with a 4-pixel margin are set by hand before the view is
            // added.
            View view = LayoutInflater.from(this).inflate(R.layout.worker_label_layout, null);
            SuperTextView user_tips_text = view.findViewById(R.id.user_tips_text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4,4,4, 4);
            user_tips_text.setText(bean.getIdentify().getItems_id().get(i).getTitle());
            view.setLayoutParams(params);
            worker_label.addView(view);
        }

        // Expected city names are joined back to back in list order; an empty list leaves the
        // address empty.
        StringBuilder cityNames = new StringBuilder();
        for (int i = 0; i < bean.getIdentify().getExpect_addr().size(); i++) {
            cityNames.append(bean.getIdentify().getExpect_addr().get(i).getName());
        }
        worker_address.setText(cityNames.toString());
        worker_content.setText(bean.getIdentify().getSelf_introduction());

        progect_experience_view.removeAllViews();
        for (int i = 0; i < bean.getProject().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.project_experience_layout, null);
            SuperTextView project_name_text = view.findViewById(R.id.project_name_text);
            project_name_text.setText(bean.getProject().get(i).getTitle());
            SuperTextView project_time_text = view.findViewById(R.id.project_time_text);
            project_time_text.setText(bean.getProject().get(i).getStart_time()+"-"+bean.getProject().get(i).getEnd_time()+"   "+ bean.getProject().get(i).getAddr());
            SuperTextView project_describe_text = view.findViewById(R.id.project_describe_text);
            project_describe_text.setText(bean.getProject().get(i).getContent());
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Each project row gets its own horizontal image strip fed from that project's image
            // list.
            recyclerView.setAdapter(new ImageAdapter(bean.getProject().get(i).getImages()));
            SuperTextView examine_type_text = view.findViewById(R.id.examine_type_text);
            // Visible by default; only the default branch of the switch hides it, for unknown
            // status values.
            examine_type_text.setVisibility(View.VISIBLE);
            SuperTextView modify_project_btn = view.findViewById(R.id.modify_project_btn);
            SuperTextView refuse_reason_text = view.findViewById(R.id.refuse_reason_text);

            // 0 is under review (orange), 1 is approved (teal), and 2 is rejected (red). Only a
            // rejected project shows the edit button and the rejection reason.
            switch (bean.getProject().get(i).getStatus()){
                case 0:
                    examine_type_text.setText("审核中");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_FFA142));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_FFA142));
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
                case 1:
                    examine_type_text.setText("审核成功");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_25D3D1));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_25D3D1));
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
                case 2:
                    examine_type_text.setText("审核失败");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_FF4B34));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_FF4B34));
                    modify_project_btn.setVisibility(View.VISIBLE);
                    refuse_reason_text.setVisibility(View.VISIBLE);
                    refuse_reason_text.setText("审核失败:" + bean.getProject().get(i).getFailure());
                    break;
                default:
                    examine_type_text.setVisibility(View.GONE);
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
            }

            // The loop counter changes, so the lambda captures this final copy to look up the
            // right project when the button is tapped later.
            int finalI1 = i;
            // Opens the project editor with type 2 and the project id under the key skillId; the
            // add button uses type 1 with no id.
            modify_project_btn.setOnClickListener(v -> {
                ARouter.getInstance().build("/personallib/add/project/activity").withInt("type",2)
                        .withInt("skillId",bean.getProject().get(finalI1).getId())
                        .navigation();
            });
            progect_experience_view.addView(view);
        }

        // Certificates follow the same row building and review-status colouring as projects, but
        // use the skill editor route and show only a start time.
        certificate_view.removeAllViews();
        for (int i = 0; i < bean.getSkill().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.certificate_layout, null);
            SuperTextView certificate_name_text = view.findViewById(R.id.certificate_name_text);
            certificate_name_text.setText(bean.getSkill().get(i).getTitle());
            SuperTextView certificate_time_text = view.findViewById(R.id.certificate_time_text);
            certificate_time_text.setText(bean.getSkill().get(i).getStart_time());
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new ImageAdapter(bean.getSkill().get(i).getImages()));
            SuperTextView examine_type_text = view.findViewById(R.id.examine_type_text);
            examine_type_text.setVisibility(View.VISIBLE);
            SuperTextView modify_project_btn = view.findViewById(R.id.modify_project_btn);
            SuperTextView refuse_reason_text = view.findViewById(R.id.refuse_reason_text);

            switch (bean.getSkill().get(i).getStatus()){
                case 0:
                    examine_type_text.setText("审核中");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_FFA142));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_FFA142));
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
                case 1:
                    examine_type_text.setText("审核成功");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_25D3D1));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_25D3D1));
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
                case 2:
                    examine_type_text.setText("审核失败");
                    examine_type_text.setTextColor(getResources().getColor(R.color.color_FF4B34));
                    examine_type_text.setStrokeColor(getResources().getColor(R.color.color_FF4B34));
                    modify_project_btn.setVisibility(View.VISIBLE);
                    refuse_reason_text.setVisibility(View.VISIBLE);
                    refuse_reason_text.setText("审核失败:" + bean.getSkill().get(i).getFailure());
                    break;
                default:
                    examine_type_text.setVisibility(View.GONE);
                    modify_project_btn.setVisibility(View.GONE);
                    refuse_reason_text.setVisibility(View.GONE);
                    break;
            }

            // Captured copy of the index so each edit button opens its own certificate.
            int finalI = i;
            modify_project_btn.setOnClickListener(v -> {
                ARouter.getInstance().build("/personallib/add/skill/activity").withInt("type",2)
                        .withInt("skillId",bean.getSkill().get(finalI).getId())
                        .navigation();
            });
            certificate_view.addView(view);
        }
    }

    @Override
    public void onSuccess(String message) {
        // Feedback after an action such as a status change or refresh is shown as a toast.
        ToastUtils.showShort(message);
    }

    /**
     * Shows CustomCenterPopup in mode 5. Only a callback index of 2 is acted on, and it opens the
     * points page; other indices just close the popup.
     */
    @Override
    public void onReleaseFail() {
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(new CustomCenterPopup(this, 5, (popupView, i, strData) -> {
                    if (i == 2) {
                        ARouter.getInstance().build("/workerlib/get/points/activity").navigation();
                    }
                }))
                .show();
    }

    @Override
    public void onFail(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public void onClick(View v) {
        // Shares a registration link that carries ConstantUtils.USERID; this branch needs no card
        // data, so it does not check mBean.
        if (v.getId() == R.id.right_menu_title){
            Share("http://share.example/cn/home/register?id="+ConstantUtils.USERID);
        }else if (v.getId() == R.id.data_tips_text || v.getId() == R.id.perfect_data_btn){
            // Nothing happens until a card has loaded, since the editor is filled from mBean.
            if (mBean == null){
                return;
            }
            // Expected city ids are joined as "id," pieces and the last comma is cut off. For ids
            // 3 and 7 this builds "3,7," and then "3,7". An empty list stays empty and skips the
            // substring.
            StringBuilder cityIds = new StringBuilder();
            for (int i = 0; i < mBean.getIdentify().getExpect_addr().size(); i++) {
                cityIds.append(mBean.getIdentify().getExpect_addr().get(i).getId());
                cityIds.append(",");
            }
            String cityStr = "";
            if (!TextUtils.isEmpty(cityIds)){
                cityStr = cityIds.toString().substring(0, cityIds.toString().length() - 1);
            }

            // Work type ids are joined the same way as the city ids, so the editor receives a
            // comma-separated list or an empty string.
            StringBuilder workTypeIdsStr = new StringBuilder();
            for (int i = 0; i < mBean.getIdentify().getItems_id().size(); i++) {
                workTypeIdsStr.append(mBean.getIdentify().getItems_id().get(i).getId());
                workTypeIdsStr.append(",");
            }
            String workStr = "";
            if (!TextUtils.isEmpty(workTypeIdsStr)){
                workStr = workTypeIdsStr.toString().substring(0, workTypeIdsStr.toString().length() - 1);
            }
            // Type 2 opens the editor with the existing card. It receives the id lists, the phone
            // and the whole bean serialized with Gson.
            ARouter.getInstance().build("/worklib/perfect/jobs/activity")
                    .withInt("type",2)
                    .withString("cityId",cityStr)
                    .withString("workId",workStr)
                    .withString("userPhone",mBean.getIdentify().getPhone())
                    .withString("data",new Gson().toJson(mBean))
                    .navigation();
        }else if (v.getId() == R.id.tips_top_btn){
            if (mBean == null){
                return;
            }
            // Opens the pinning page in type 1 for this card's id; it needs a loaded card for that
            // id.
            ARouter.getInstance().build("/personallib/rect/top/activity")
                    .withInt("type",1)
                    .withInt("id",mBean.getIdentify().getId()).navigation();
        }else if (v.getId() == R.id.my_work_state_text){
            // The picker's position becomes the status value: position 0 (已找到工作) sends 0 and
            // position 1 (正在找工作) sends 1, matching the check in onSuccess.
            new XPopup.Builder(this).isDestroyOnDismiss(true)
                    .asCenterList("选择工作状态", new String[]{"已找到工作", "正在找工作"},
                            (position, text) -> {
                                Map<String,Object> map = new HashMap<>();
                                map.put("status",position);
                                // The presenter also gets the position and the text view, so it
                                // can update the label after the change.
                                mPresenter.setChangeStatus(map,position,my_work_state_text);
                            }).show();
        }else if (v.getId() == R.id.add_progect_experience_btn){
            ARouter.getInstance().build("/personallib/add/project/activity").withInt("type",1).navigation();
        }else if (v.getId() == R.id.add_certificate_btn){
            ARouter.getInstance().build("/personallib/add/skill/activity").withInt("type",1).navigation();
        }else if (v.getId() == R.id.to_refresh_btn){
            // Refreshing needs the VIP flag and the fee from the loaded card.
            if (mBean == null){
                return;
            }
            // VIP users (is_vip of 1) refresh right away. Everyone else first sees a mode-6 popup
            // that shows the refresh fee, and only a callback index of 2 goes on to refresh.
            if (mBean.getIdentify().getIs_vip() == 1){
                mPresenter.refreshCard();
            }else {
                new XPopup.Builder(this)
                        .autoOpenSoftInput(true)
                        .asCustom(new CustomCenterPopup(this, 6, mBean.getIdentify().getRefresh_fee() + "", (popupView, i, strData) -> {
                            if (i == 2) {
                                mPresenter.refreshCard();
                            }
                        }))
                        .show();
            }
        }
    }

    /**
     * Starts the load whose result arrives in onSuccess(MyJobCardBean), or in onError if it fails.
     */
    private void getInfo() {
        mPresenter.getInfo();
    }
}
