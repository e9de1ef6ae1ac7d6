/*
 * Shows a worker's business card: the routed workId drives every request, onStart asks the
 * presenter for the card, and onSuccess rebuilds the header, labels, address, project and
 * certificate sections from the returned WorkerBean. The loaded bean is kept in mWorkerBean and
 * shared by the click handlers. Until the first onSuccess it is null, so favorite and phone taps
 * are ignored. Favorite taps flip local state when onCollectSuccess arrives. Phone taps open a
 * different popup depending on the worker type, leading to the dialer, the member screen or a paid
 * phone request.
 */
package com.zennorel.workerlib.view;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.adapter.ImageAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.ProjectBean;
import com.zennorel.baselib.bean.SkillBean;
import com.zennorel.baselib.bean.WorkerBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.CustomCenterPopup;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.workerlib.R;
import com.zennorel.workerlib.presenter.WorkerDetailsPresenter;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view, so results come back through onSuccess, onFail, onCollectSuccess
 * and onPhoneSuccess rather than as return values.
 */
public class WorkerDetailsActivity extends BaseMvpActivity<WorkerDetailsPresenter> implements MainCuntract.WorkerDetailsView, View.OnClickListener {
    private RoundedImageView worker_head_image;
    private SuperTextView worker_username;
    private SuperTextView worker_user_phone;
    private FlexboxLayout worker_label;
    private SuperTextView worker_address;
    private SuperTextView worker_content;
    private SuperTextView user_is_collection;
    private LinearLayout progect_experience_view;
    private LinearLayout certificate_view;
    // Filled from the "work_id" extra by the ARouter syringe
    String workId;

    /**
     * Holds the latest card from onSuccess, and onCollectSuccess changes its favorite flag in
     * place so the icon and the next toggle agree without a reload.
     */
    private WorkerBean mWorkerBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_details;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here because the request sent from onStart goes
        // through mPresenter.
        mPresenter = new WorkerDetailsPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("找活名片", true, R.mipmap.fanhui_black);
        // The title-bar menu and share_btn lead to the same branch in onClick.
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("分享");
        rightTitle.setOnClickListener(this);

        worker_head_image = findViewById(R.id.worker_head_image);
        worker_username = findViewById(R.id.worker_username);
        worker_user_phone = findViewById(R.id.worker_user_phone);
        worker_label = findViewById(R.id.worker_label);
        worker_address = findViewById(R.id.worker_address);
        worker_content = findViewById(R.id.worker_content);
        user_is_collection = findViewById(R.id.user_is_collection);
        progect_experience_view = findViewById(R.id.progect_experience_view);
        certificate_view = findViewById(R.id.certificate_view);

        user_is_collection.setOnClickListener(this);
        findViewById(R.id.complaint_btn).setOnClickListener(this);
        findViewById(R.id.see_lookjob_phone_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the card each time the screen becomes visible, so returning from the complaint
        // or member screens shows fresh data. This is safe to repeat because onSuccess clears each
        // container before adding rows.
        getBusinessCard();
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
        // Failures are only printed here; server-side messages arrive through onFail, which shows
        // a toast.
        throwable.printStackTrace();
    }

    @Override
    public void onSuccess(WorkerBean workerBean) {
        mWorkerBean = workerBean;
        Glide.with(this).load(mWorkerBean.getIdentify().getAvatar()).into(worker_head_image);
        worker_username.setText(mWorkerBean.getIdentify().getName());
        // Masks the middle of the number. For an 11-character value such as "abcdefghijk",
        // substring(0, 3) and substring(7) give "abc****hijk". If the check fails, the phone text
        // is left as it was.
        if (ConstantUtils.isMobileNO(mWorkerBean.getIdentify().getPhone())) {
            String forMatPhone = mWorkerBean.getIdentify().getPhone().substring(0, 3) + "****" + mWorkerBean.getIdentify().getPhone().substring(7);
            worker_user_phone.setText("联系电话:" + forMatPhone);
        }
        // Cleared first so a repeated load replaces the labels instead of appending a second copy.
        worker_label.removeAllViews();
        for (int i = 0; i < workerBean.getIdentify().getItems_id().size(); i++) {
            View items = LayoutInflater.from(this).inflate(R.layout.worker_label_layout, null);
            SuperTextView user_tips_text = items.findViewById(R.id.user_tips_text);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the spacing around each label is 4 px whatever the
            // screen density.
            layoutParams.setMargins(4, 4, 4, 4);
            user_tips_text.setText(workerBean.getIdentify().getItems_id().get(i).getTitle());
            items.setLayoutParams(layoutParams);
            worker_label.addView(items);
        }
        // Address names are joined with no separator, so "A" and "B" display as "AB"; an empty
        // list gives empty text.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < workerBean.getIdentify().getExpect_addr().size(); i++) {
            stringBuilder.append(workerBean.getIdentify().getExpect_addr().get(i).getName());
        }
        worker_address.setText(stringBuilder.toString());
        worker_content.setText(workerBean.getIdentify().getSelf_introduction());
        // Only a favorite value of exactly 1 shows the collected icon; every other value shows the
        // uncollected one.
        if (mWorkerBean.getFavorite() == 1) {
            user_is_collection.setDrawable(R.mipmap.worker_collection_image);
        } else {
            user_is_collection.setDrawable(R.mipmap.worker_uncollection_image);
        }
        progect_experience_view.removeAllViews();
        for (int i = 0; i < workerBean.getProject().size(); i++) {
            View items = LayoutInflater.from(this).inflate(R.layout.project_experience_layout, null);
            SuperTextView project_name_text = items.findViewById(R.id.project_name_text);
            SuperTextView project_time_text = items.findViewById(R.id.project_time_text);
            SuperTextView project_describe_text = items.findViewById(R.id.project_describe_text);
            RecyclerView recycler_view = items.findViewById(R.id.recycler_view);


            project_name_text.setText(workerBean.getProject().get(i).getTitle());
            // Builds one line from start time, end time and address, for example "2019-2020
            // CityName", with three spaces before the address.
            project_time_text.setText(workerBean.getProject().get(i).getStart_time() + "-" + workerBean.getProject().get(i).getEnd_time() + "   " + workerBean.getProject().get(i).getAddr());
            project_describe_text.setText(workerBean.getProject().get(i).getContent());
            // Each project row gets its own horizontal RecyclerView and ImageAdapter over that
            // project's image list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            ImageAdapter mImageAdapter = new ImageAdapter(workerBean.getProject().get(i).getImages());
            recycler_view.setAdapter(mImageAdapter);

            progect_experience_view.addView(items);
        }
        certificate_view.removeAllViews();
        for (int i = 0; i < workerBean.getSkill().size(); i++) {
            View items = LayoutInflater.from(this).inflate(R.layout.certificate_layout, null);
            SuperTextView certificate_name_text = items.findViewById(R.id.certificate_name_text);
            SuperTextView certificate_time_text = items.findViewById(R.id.certificate_time_text);
            RecyclerView recycler_view = items.findViewById(R.id.recycler_view);


            certificate_name_text.setText(workerBean.getSkill().get(i).getTitle());
            // Certificates show only their start time, unlike projects, which show a range.
            certificate_time_text.setText(workerBean.getSkill().get(i).getStart_time());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WorkerDetailsActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            ImageAdapter mImageAdapter = new ImageAdapter(workerBean.getSkill().get(i).getImages());
            recycler_view.setAdapter(mImageAdapter);

            certificate_view.addView(items);
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onCollectSuccess() {
        // Flips the local flag and icon rather than refetching, so the display mirrors each
        // successful add/remove request from addCollect.
        if (mWorkerBean.getFavorite() == 1) {
            mWorkerBean.setFavorite(0);
            user_is_collection.setDrawable(R.mipmap.worker_uncollection_image);
        } else {
            mWorkerBean.setFavorite(1);
            user_is_collection.setDrawable(R.mipmap.worker_collection_image);
        }
    }

    @Override
    public void onPhoneSuccess() {
        // Uses popup mode 3; only position 2 opens the dialer with the stored phone number, and
        // other positions do nothing here.
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(new CustomCenterPopup(this, 3, (blurPopup, position, tag) -> {
                    if (position == 2) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mWorkerBean.getIdentify().getPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                }))
                .show();
    }

    @Override
    public void onClick(View v) {
        // Both share entry points build the same link from ConstantUtils.USERID, the current
        // user's id, not the shown worker's workId.
        if (v.getId() == R.id.right_menu_title || v.getId() == R.id.share_btn) {
            Share("http://share.example/cn/home/register?id=" + ConstantUtils.USERID);
        } else if (v.getId() == R.id.complaint_btn) {
            // Passes the shown worker's id as goal_id with mold "identify" to the complaint
            // screen.
            ARouter.getInstance().build("/worklib/complaint/activity")
                    .withString("goal_id", workId)
                    .withString("mold", "identify")
                    .navigation();
        } else if (v.getId() == R.id.user_is_collection) {
            if (mWorkerBean == null) {
                return;
            }
            addCollect();
        } else if (v.getId() == R.id.see_lookjob_phone_btn) {
            // Depends on mWorkerBean already being loaded, so a tap before the first onSuccess
            // does nothing. Types outside 1 to 3 do nothing.
            if (mWorkerBean == null) {
                return;
            }
            // The popup style and its button actions depend on the worker type returned with the
            // card.
            switch (mWorkerBean.getType()) {
                case 1:
                    new XPopup.Builder(this)
                            .autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 2, mWorkerBean.getVip_end_time(), (blurPopup, position, tag) -> {
                                if (position == 2) {
                                    ARouter.getInstance().build("/personallib/member/activity")
                                            .withInt("level", mWorkerBean.getLevel())
                                            .withString("monthly_fee", mWorkerBean.getMonthly_fee())
                                            .withString("annual_fee", mWorkerBean.getAnnual_fee())
                                            .navigation();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + mWorkerBean.getIdentify().getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }))
                            .show();
                    break;
                case 2:
                    new XPopup.Builder(this)
                            .autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 3, (blurPopup, position, tag) -> {
                                if (position == 2) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + mWorkerBean.getIdentify().getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }))
                            .show();
                    break;
                case 3:
                    new XPopup.Builder(this)
                            .autoOpenSoftInput(true)
                            .asCustom(new CustomCenterPopup(this, 4, mWorkerBean.getGetphone_fee(), (blurPopup, position, tag) -> {
                                if (position == 2) {
                                    ARouter.getInstance().build("/personallib/member/activity")
                                            .withInt("level", mWorkerBean.getLevel())
                                            .withString("monthly_fee", mWorkerBean.getMonthly_fee())
                                            .withString("annual_fee", mWorkerBean.getAnnual_fee())
                                            .navigation();
                                } else {
                                    getPhone();
                                }
                            }))
                            .show();
                    break;
            }
        }
    }

    /**
     * The same request is sent whether the worker is currently a favorite or not; the resulting
     * flip happens in onCollectSuccess.
     */
    private void addCollect() {
        Map<String, Object> submitData = new HashMap<>();
        submitData.put("goal_id", workId);
        mPresenter.addCollect(submitData);
    }

    /**
     * The card is requested with workId under the key "user_id", while the other requests send the
     * same id as goal_id or content_id.
     */
    private void getBusinessCard() {
        Map<String, Object> submitData = new HashMap<>();
        submitData.put("user_id", workId);
        mPresenter.getBusinessCard(submitData);
    }

    /**
     * Sends workId as content_id with a fixed mold of "1" to request the phone number.
     */
    private void getPhone() {
        Map<String, Object> submitData = new HashMap<>();
        submitData.put("content_id", workId);
        submitData.put("mold", "1");
        mPresenter.getPhone(submitData);
    }
}
