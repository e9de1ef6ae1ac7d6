/*
 * Shows one work posting, identified by workId, and changes the bottom bar according to mType.
 * initView binds the views and picks the bar layout, and onStart requests the detail each time the
 * screen becomes visible. onSuccess fills the views and stores the bean that the copy, navigation,
 * collect and phone handlers read. Actions go out through the presenter (status change, collect,
 * phone fee) and come back through onWorkSuccess, onCollectSuccess, onPhoneSuccess or onFail;
 * other actions open screens through ARouter. A LoginValues event of type 7 switches the screen to
 * the mType 3 layout.
 */
package com.zennorel.worklib.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.OtherDetailBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.CustomCenterPopup;
import com.zennorel.baselib.custom.NacigationPopup;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.R;
import com.zennorel.worklib.presenter.WorkDetailsPresenter;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 招工详情
 */
public class WorkDetailsActivity extends BaseMvpActivity<WorkDetailsPresenter> implements MainCuntract.WorkDetailsView, View.OnClickListener {
    /**
     * Package-private so the injector class in this package can assign it directly; it is sent as
     * the id in every presenter request and route.
     */
    String workId;
    /**
     * Selects the bottom-bar mode: 1 shows modify, 2 shows set-to-top plus stop recruiting, 3
     * hides both bars, and 4 shows re-recruit. Any other value leaves the layout defaults.
     */
    int mType;

    private SuperTextView group_workers_text, worker_years, worker_name, release_time, work_title, progect_content_text, progect_address_text, stop_recruiting_btn, user_is_collection, service_text;
    private RoundedImageView worker_head;
    private FlexboxLayout worker_label;
    LinearLayout details_modify_view, details_share_view;
    /**
     * Set only in onSuccess; the click handlers that read it return early until the first detail
     * response arrives.
     */
    private OtherDetailBean mOtherDetailBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_details;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, so every presenter call in this class
        // depends on initView having run first.
        mPresenter = new WorkDetailsPresenter();
        mPresenter.attachView(this);
        registerEventBus();
        initTitle("招工详情", true, R.mipmap.fanhui_black);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("分享");
        rightTitle.setOnClickListener(this);
        group_workers_text = findViewById(R.id.group_workers_text);
        worker_years = findViewById(R.id.worker_years);
        worker_name = findViewById(R.id.worker_name);
        release_time = findViewById(R.id.release_time);
        worker_head = findViewById(R.id.worker_head);
        worker_label = findViewById(R.id.worker_label);
        stop_recruiting_btn = findViewById(R.id.stop_recruiting_btn);
        user_is_collection = findViewById(R.id.user_is_collection);
        stop_recruiting_btn.setOnClickListener(this);
        user_is_collection.setOnClickListener(this);

        SuperTextView contact_tips_text = findViewById(R.id.contact_tips_text);

        details_share_view = findViewById(R.id.details_share_view);
        details_modify_view = findViewById(R.id.details_modify_view);
        SuperTextView details_modify_btn = findViewById(R.id.details_modify_btn);
        details_modify_btn.setOnClickListener(this);
        // mType must already hold its injected value here, because this branch is evaluated only
        // once. A later change of mType (see onEventMainThread) updates only the two bars, not
        // this button text.
        if (mType == 2) {
            details_share_view.setVisibility(View.GONE);
            details_modify_view.setVisibility(View.VISIBLE);

            stop_recruiting_btn.setVisibility(View.VISIBLE);

            details_modify_btn.setText("设置置顶");
        } else if (mType == 1) {
            details_share_view.setVisibility(View.GONE);
            details_modify_view.setVisibility(View.VISIBLE);

            stop_recruiting_btn.setVisibility(View.GONE);

            details_modify_btn.setText("去修改");
        } else if (mType == 4) {
            details_share_view.setVisibility(View.GONE);
            details_modify_view.setVisibility(View.VISIBLE);

            stop_recruiting_btn.setVisibility(View.GONE);

            details_modify_btn.setText("重新招工");
        } else if (mType == 3) {
            details_share_view.setVisibility(View.GONE);
            // Type 3 hides both bars and leaves the stop button and the modify label untouched.
            details_modify_view.setVisibility(View.GONE);
        }

        work_title = findViewById(R.id.work_title);
        progect_content_text = findViewById(R.id.progect_content_text);
        progect_address_text = findViewById(R.id.progect_address_text);
        findViewById(R.id.copy_group_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
        service_text = findViewById(R.id.service_text);
        findViewById(R.id.complaint_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.navigation_btn).setOnClickListener(this);
        findViewById(R.id.see_lookjob_phone_btn).setOnClickListener(this);
        SuperTextView cozy_tips_text = findViewById(R.id.cozy_tips_text);

        SpannableString contactTips = new SpannableString("联系我时请说明是在“易工网APP”上看到的");
        // Indices 10 to 17 cover the quoted app name together with its closing quote, because the
        // end index is exclusive and the opening quote sits at index 9.
        contactTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 10, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contact_tips_text.setText(contactTips);


        SpannableString formatTips = new SpannableString("此信息由易工网APP用户提供，但联系时仍需注意识别信息真伪，详情请阅读《防骗指南》");
        // The string is 41 characters long, and 35 is the index of the opening book-title mark, so
        // the colour spans the bracketed guide title through the end of the text.
        formatTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_25D3D1)), 35, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The click span reuses the same range, so only the coloured guide title opens the web
        // page.
        formatTips.setSpan(new MyClickableSpan(), 35, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The LinkMovementMethod is what makes the ClickableSpan respond to taps. The highlight
        // colour is set to white so that no tint appears on press.
        cozy_tips_text.setMovementMethod(LinkMovementMethod.getInstance());
        cozy_tips_text.setHighlightColor(getResources().getColor(R.color.picture_color_white));
        cozy_tips_text.setText(formatTips);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The detail is requested in onStart rather than initView, so returning from the modify or
        // set-to-top screens reloads the data.
        getOtherDetail();

    }

    @Override
    public void showLoading(String loadtext) {
        showProgressBar(loadtext);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(OtherDetailBean otherDetailBean) {
        mOtherDetailBean = otherDetailBean;
        group_workers_text.setText("工友圈:" + otherDetailBean.getFriend_group());
        service_text.setText("客服电话:" + otherDetailBean.getKefu_phone());
        work_title.setText(otherDetailBean.getProvince() + otherDetailBean.getCity() + otherDetailBean.getContent());
        // create_time is multiplied by 1000L to convert seconds to milliseconds in long
        // arithmetic; for example, 1700000000 becomes 1700000000000.
        release_time.setText("发布时间:" + DateTimeUtils.stampToDate(String.valueOf(otherDetailBean.getCreate_time() * 1000L), "yyy-MM-dd HH:mm"));
        Glide.with(this).load(otherDetailBean.getAvatar()).into(worker_head);
        // The number is shown masked, and only when it passes the mobile check; otherwise
        // worker_years keeps its previous text. For an 11-digit number such as 13812345678, the
        // first 3 and last 4 digits remain, giving 138****5678.
        if (ConstantUtils.isMobileNO(otherDetailBean.getPhone())) {
            String mobile = otherDetailBean.getPhone().substring(0, 3) + "****" + otherDetailBean.getPhone().substring(7);
            worker_years.setText("联系电话:" + mobile);
        }
        // The labels are cleared first because onStart triggers this callback again, and appending
        // would otherwise duplicate every tag.
        worker_label.removeAllViews();
        for (int i = 0; i < otherDetailBean.getItems_id().size(); i++) {
            View labelView = LayoutInflater.from(this).inflate(R.layout.worker_label_layout, null);
            SuperTextView titleTv = labelView.findViewById(R.id.user_tips_text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this margin is 4 px, not 4 dp.
            params.setMargins(4, 4, 4, 4);
            titleTv.setText(otherDetailBean.getItems_id().get(i).getTitle());
            labelView.setLayoutParams(params);
            worker_label.addView(labelView);

        }
        progect_content_text.setText(otherDetailBean.getContent());
        progect_address_text.setText(otherDetailBean.getProvince() + otherDetailBean.getCity() + otherDetailBean.getArea() + otherDetailBean.getAddr());
        worker_name.setText(otherDetailBean.getName());
        // A favorite value of 1 means collected; any other value shows the uncollected icon.
        if (otherDetailBean.getFavorite() == 1) {
            user_is_collection.setDrawable(R.mipmap.worker_collection_image);
        } else {
            user_is_collection.setDrawable(R.mipmap.worker_uncollection_image);
        }
    }

    @Override
    public void onWorkSuccess() {
        ToastUtils.showShort("设置成功");
        // Closing the screen after a status change means the stale detail is never shown with its
        // new status.
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onCollectSuccess() {
        // The collect call toggles the state, so the local flag and icon are flipped in place
        // instead of refetching. For example, a favorite of 1 becomes 0 with the uncollected icon.
        // The collect click returns early when the bean is null, so it is set here.
        if (mOtherDetailBean.getFavorite() == 1) {
            mOtherDetailBean.setFavorite(0);
            user_is_collection.setDrawable(R.mipmap.worker_uncollection_image);
        } else {
            mOtherDetailBean.setFavorite(1);
            user_is_collection.setDrawable(R.mipmap.worker_collection_image);
        }

    }

    @Override
    public void onPhoneSuccess() {
        // Reached after the phone-fee request made by getPhone succeeds. Mode 3 matches the type 2
        // branch in onClick: only position 2 dials.
        new XPopup.Builder(this).autoOpenSoftInput(true)
                .asCustom(new CustomCenterPopup(this, 3, (popupView, position, data) -> {
                    if (position == 2) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mOtherDetailBean.getPhone()));
                        startActivity(intent);
                    }
                })).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_menu_title || view.getId() == R.id.share_btn) {
            // Share and rightTitle are inherited. The link carries ConstantUtils.USERID, not
            // workId, so every posting shares the same link.
            Share("http://app.example/cn/home/register?id=" + ConstantUtils.USERID);
        } else if (view.getId() == R.id.copy_group_btn) {
            if (mOtherDetailBean == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null label is allowed for ClipData; only the text is copied.
            ClipData clip = ClipData.newPlainText(null, mOtherDetailBean.getFriend_group());
            cmb.setPrimaryClip(clip);
            ToastUtils.showLong("已复制到剪切板");
        } else if (view.getId() == R.id.service_btn) {
            if (mOtherDetailBean == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, mOtherDetailBean.getKefu_phone());
            cmb.setPrimaryClip(clip);
            ToastUtils.showLong("已复制到剪切板");
        } else if (view.getId() == R.id.navigation_btn) {
            if (mOtherDetailBean == null) {
                return;
            }
            new XPopup.Builder(this).moveUpToKeyboard(false)
                    .enableDrag(false)
                    .asCustom(new NacigationPopup(this, data -> {
                        // The installed-package check runs inside the popup callback, so the popup
                        // always appears, and the missing-app toast comes only after the user
                        // picks an option.
                        if (ConstantUtils.isInstallApk(this, "com.autonavi.minimap")) {
                            try {
                                // The address is encoded into the URI; the sourceApplication
                                // parameter is sent empty and dev is fixed at 0.
                                startActivity(Intent.getIntent("androidamap://navi?sourceApplication=" + "&poiname=" + Uri.encode(mOtherDetailBean.getAddr()) + "&lat=" + mOtherDetailBean.getLat() + "&lon=" + mOtherDetailBean.getLng() + "&dev=" + 0));
                            } catch (URISyntaxException e) {
                                WLog.e(e.getMessage());
                            }
                        } else {
                            ToastUtils.showShort("您尚未安装高德地图");
                        }
                    }))
                    .show();
        } else if (view.getId() == R.id.complaint_btn) {
            // Complaints need only workId, so this branch runs without waiting for the detail to
            // load.
            ARouter.getInstance().build("/worklib/complaint/activity")
                    .withString("goal_id", workId)
                    .withString("mold", "work")
                    .navigation();
        } else if (view.getId() == R.id.user_is_collection) {
            if (mOtherDetailBean == null) {
                return;
            }
            addCollect();
        } else if (view.getId() == R.id.see_lookjob_phone_btn) {
            if (mOtherDetailBean == null) {
                return;
            }
            // The branches use the bean's own type from the server, not mType. Type 1 offers
            // membership or dialing directly, type 2 dials, and type 3 offers membership or paying
            // for the number. Any other type does nothing.
            switch (mOtherDetailBean.getType()) {
                case 1:
                    new XPopup.Builder(this).autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 2, mOtherDetailBean.getVip_end_time(), (popupView, position, data) -> {
                                // In mode 2, position 2 opens the membership page with the fee
                                // fields from the bean, and any other position dials straight
                                // away.
                                if (position == 2) {
                                    ARouter.getInstance().build("/personallib/member/activity")
                                            .withInt("level", mOtherDetailBean.getLevel())
                                            .withString("monthly_fee", mOtherDetailBean.getMonthly_fee())
                                            .withString("annual_fee", mOtherDetailBean.getAnnual_fee())
                                            .navigation();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + mOtherDetailBean.getPhone()));
                                    startActivity(intent);
                                }
                            })).show();
                    break;
                case 2:
                    new XPopup.Builder(this).autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 3, (popupView, position, data) -> {
                                if (position == 2) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + mOtherDetailBean.getPhone()));
                                    startActivity(intent);
                                }
                            })).show();
                    break;
                case 3:
                    new XPopup.Builder(this).autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 4, mOtherDetailBean.getGetphone_fee(), (popupView, position, data) -> {
                                // In mode 4, position 2 opens the membership page, and any other
                                // position sends the phone request; dialing then happens in
                                // onPhoneSuccess.
                                if (position == 2) {
                                    ARouter.getInstance().build("/personallib/member/activity")
                                            .withInt("level", mOtherDetailBean.getLevel())
                                            .withString("monthly_fee", mOtherDetailBean.getMonthly_fee())
                                            .withString("annual_fee", mOtherDetailBean.getAnnual_fee())
                                            .navigation();
                                } else {
                                    getPhone();
                                }
                            })).show();
                    break;
            }
        } else if (view.getId() == R.id.details_modify_btn) {
            // workId must be a decimal integer string here, because Integer.parseInt throws
            // NumberFormatException for null or non-numeric text.
            if (mType == 2) {
                ARouter.getInstance().build("/personallib/rect/top/activity").withInt("type", 0).withInt("id", Integer.parseInt(workId)).navigation();
            } else if (mType == 1) {
                ARouter.getInstance().build("/workerlib/release/rec/activity").withInt("type", 2).withInt("id", Integer.parseInt(workId)).navigation();
            } else if (mType == 4) {
                // For re-recruit, the id is sent as a string with status "1", and the result
                // arrives in onWorkSuccess or onFail.
                Map<String, Object> params = new HashMap<>();
                params.put("id", workId);
                params.put("status", "1");
                mPresenter.setWorkType(params);
            }
        } else if (view.getId() == R.id.stop_recruiting_btn) {
            // This is the same request as re-recruit but with status "3". The button is visible
            // only in mType 2.
            Map<String, Object> params = new HashMap<>();
            params.put("id", workId);
            params.put("status", "3");
            mPresenter.setWorkType(params);
        }
    }

    /**
     * A static nested class, so it holds no reference to the activity. Turning off the underline
     * leaves the colour span as the only visual cue.
     */
    static class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ARouter.getInstance().build("/baselib/webview/activity")
                    .withString("title", "防骗指南")
                    .withString("url", "http://app.example/api/public/content/type/anti.html")
                    .navigation();

        }
    }

    /**
     * @return void
     * @description 获取详情
     */
    private void getOtherDetail() {
        // workId goes into the map unchanged; the presenter answers through onSuccess or onError,
        // and showLoading and hideLoading wrap the request.
        Map<String, Object> params = new HashMap<>();
        params.put("id", workId);
        mPresenter.getOtherDetail(params);
    }

    /**
     * @return void
     * @description 添加收藏
     */
    private void addCollect() {
        Map<String, Object> params = new HashMap<>();
        // The key is goal_id, not id. The same call is used to add and to remove a collect, and
        // onCollectSuccess flips the state.
        params.put("goal_id", workId);
        mPresenter.addCollect(params);
    }

    /**
     * @return void
     * @description 获取手机号
     */
    private void getPhone() {
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", workId);
        // mold is fixed at "1" for this screen's content type; success is reported through
        // onPhoneSuccess.
        params.put("mold", "1");
        mPresenter.getPhone(params);
    }

    /**
     * The subscriber runs on the main thread because it changes view visibility; registration
     * happens in initView through registerEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof LoginValues) {
            LoginValues mLoginValues = (LoginValues) event;
            // Type 7 switches the screen to mode 3. Setting mType also disables the modify-button
            // branches in onClick, because no branch handles 3.
            if (mLoginValues.getType() == 7) {
                mType = 3;
                details_share_view.setVisibility(View.GONE);
                details_modify_view.setVisibility(View.GONE);
            }
        }
    }
}
