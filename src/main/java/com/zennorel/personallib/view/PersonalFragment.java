/*
 * Shows the signed-in user's profile page and routes taps to other screens. initView creates and
 * attaches the presenter, wires the buttons to onClick and the pull-to-refresh gesture to
 * getPersonalData. onStart, onHiddenChanged when shown again, and a pull each ask the presenter
 * for fresh data. The presenter answers through onSuccess, which caches the PersonalBean in
 * mPersonalBean and fills the avatar, badges, level and the three counters; onError, onFail and
 * hideLoading each stop the spinner. onClick passes fields of the cached bean as ARouter extras,
 * so many of its navigations depend on an earlier successful load.
 */
package com.zennorel.personallib.view;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BaseMvpFragment;
import com.zennorel.baselib.bean.PersonalBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.PersonalPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Serves both as the presenter's PersonalView callback target and as the single click listener for
 * every tappable view in the layout.
 */
public class PersonalFragment extends BaseMvpFragment<PersonalPresenter> implements MainCuntract.PersonalView, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RoundedImageView my_top_head;
    private SuperTextView my_user_favorite, my_user_banlance, my_user_integral, my_user_renew,my_user_name,my_user_level,my_user_viptips;
    public PersonalFragment() {
    }

    private PersonalBean mPersonalBean;

    @Override
    protected void initView(View view) {
        // The presenter is created here, and onStart, onHiddenChanged and the refresh listener all
        // call through mPresenter, so this must run before any of them.
        mPresenter = new PersonalPresenter();
        mPresenter.attachView(this);
        // All of these ids share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.personal_setting_btn).setOnClickListener(this);
        view.findViewById(R.id.personal_data_view).setOnClickListener(this);
        view.findViewById(R.id.news_notice_btn).setOnClickListener(this);
        view.findViewById(R.id.join_agent_btn).setOnClickListener(this);
        view.findViewById(R.id.user_help_btn).setOnClickListener(this);
        view.findViewById(R.id.ent_cert_btn).setOnClickListener(this);
        view.findViewById(R.id.my_recruitment_btn).setOnClickListener(this);
        view.findViewById(R.id.my_looking_job_btn).setOnClickListener(this);
        view.findViewById(R.id.contact_customer_service_btn).setOnClickListener(this);
        view.findViewById(R.id.looking_who_btn).setOnClickListener(this);
        view.findViewById(R.id.looking_my_btn).setOnClickListener(this);
        view.findViewById(R.id.my_recom_btn).setOnClickListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.my_refresh_control);
        my_top_head = view.findViewById(R.id.my_top_head);



        my_user_name = view.findViewById(R.id.my_user_name);
        my_user_level = view.findViewById(R.id.my_user_level);
        my_user_banlance = view.findViewById(R.id.my_user_banlance);
        my_user_integral = view.findViewById(R.id.my_user_integral);
        my_user_favorite = view.findViewById(R.id.my_user_favorite);
        my_user_renew = view.findViewById(R.id.my_user_renew);
        my_user_viptips = view.findViewById(R.id.my_user_viptips);

        // These header text views double as buttons handled in onClick alongside the ids wired
        // above.
        my_user_favorite.setOnClickListener(this);
        my_user_renew.setOnClickListener(this);
        my_user_integral.setOnClickListener(this);
        my_user_banlance.setOnClickListener(this);


        // A pull calls getPersonalData directly because the gesture already shows the spinner;
        // whichever callback the presenter answers with clears it.
        mSwipeRefreshLayout.setOnRefreshListener(()->{
            getPersonalData();
        });

        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner is shown before the request, and onSuccess, onFail, onError and hideLoading
        // each set it back to false. Because the fetch sits in onStart, the page reloads every
        // time the fragment starts again, for example after returning from a screen it opened.
        mSwipeRefreshLayout.setRefreshing(true);
        getPersonalData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A show/hide transaction does not call onStart, so this branch repeats the same reload
        // when hidden becomes false; hiding does nothing.
        if(!hidden){
            mSwipeRefreshLayout.setRefreshing(true);
            getPersonalData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
        // Also clears the pull-to-refresh spinner, which showProgressBar in showLoading does not
        // control.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        // Only logs; mPersonalBean and the views keep their last values, so the page keeps showing
        // the previous data.
        e.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onSuccess(PersonalBean bean) {
        // Cached for onClick; until the first success it stays null, and the taps that read it
        // do nothing.
        mPersonalBean = bean;

        // One default drawable covers loading, a null avatar model (fallback) and a failed load
        // (error).
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner_default)
                .fallback(R.drawable.banner_default)
                .error(R.drawable.banner_default);

        Glide.with(this)
                .load(bean.getAvatar())
                .apply(options)
                .into(my_top_head);
        my_user_name.setText(bean.getName());
        // is_vip 0 gives the plain badge, an upgrade label on my_user_renew and a static tip; any
        // other value is treated as VIP, with a renew label and the expiry date.
        if(bean.getIs_vip() == 0){
            my_user_name.setDrawable2(R.mipmap.vip_identification_image);
            my_user_renew.setText("去升级");
            my_user_viptips.setText("升级VIP会员专享超值权益");
        }else{
            my_user_name.setDrawable2(R.mipmap.vip_identification_check_image);
            my_user_renew.setText("续费");
            // Appending "000" multiplies the stored number by 1000 as text before stampToDate
            // formats it; for example, 86400 becomes "86400000".
            String vipTips = "会员VIP  有效期至："+DateTimeUtils.stampToDate(bean.getVip_end_time()+"000","yyyy-MM-dd");
            SpannableString spannableString = new SpannableString(vipTips);
            // The spans start at index 5, just after the five characters 会员VIP. The two spaces,
            // the label and the date are drawn at 70% size in normal style, while the VIP prefix
            // keeps the view's own size.
            spannableString.setSpan(new RelativeSizeSpan(0.7f),5,vipTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),5,vipTips.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            my_user_viptips.setText(spannableString);
        }
        // Only status 2 (approved, per the codes listed in onClick) gets the checked certification
        // icon; 0, 1, 3 and any other value get the plain one.
        if(bean.getIs_company() == 2){
            my_user_name.setDrawable(R.mipmap.enterprise_certification_check_image);
        }else{
            my_user_name.setDrawable(R.mipmap.enterprise_certification_image);
        }
        // A level outside 1 to 3 matches no branch, so my_user_level's text and my_user_banlance's
        // visibility keep whatever the layout or an earlier onSuccess set.
        if(bean.getLevel() == 1){
            my_user_level.setText("普通用户");
            my_user_banlance.setVisibility(View.GONE);
        }else if(bean.getLevel() == 2){
            my_user_level.setText("推广员");
            my_user_banlance.setVisibility(View.VISIBLE);
        }else if(bean.getLevel() == 3){
            my_user_level.setText("代理");
            my_user_banlance.setVisibility(View.VISIBLE);
        }


        // Each counter is "value\nlabel" with a four-character label, so length()-4 ends the span
        // right after the newline. For a balance of 12.5 the text is 9 characters long, and
        // indices 0 to 5 ("12.5\n") are drawn 1.5 times larger and bold, leaving the label plain.
        String balanceText = bean.getBanlance()+"\n我的钱包";
        SpannableString spannableString = new SpannableString(balanceText);
        spannableString.setSpan(new RelativeSizeSpan(1.5f),0,balanceText.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,balanceText.length()-4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        my_user_banlance.setText(spannableString);
        // Same layout and span arithmetic as the balance, applied to the points counter and then
        // to favorites.
        String integralText = bean.getIntegral()+"\n我的积分";
        SpannableString spannableString2 = new SpannableString(integralText);
        spannableString2.setSpan(new RelativeSizeSpan(1.5f),0,integralText.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD),0,integralText.length()-4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        my_user_integral.setText(spannableString2);
        String favoriteText = bean.getFavorite()+"\n我的收藏";
        SpannableString spannableString3 = new SpannableString(favoriteText);
        spannableString3.setSpan(new RelativeSizeSpan(1.5f),0,favoriteText.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new StyleSpan(Typeface.BOLD),0,favoriteText.length()-4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        my_user_favorite.setText(spannableString3);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String msg) {
        // The message is not shown; only the spinner stops, and the previous data stays on screen.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Every branch that reads mPersonalBean does nothing until the first onSuccess.
        if(v.getId() == R.id.personal_data_view){
            if (mPersonalBean == null) { return; }
            // Hands the profile screen the bean fields it needs as extras; vip_end_time goes as a
            // long, the fees as strings.
            ARouter.getInstance().build("/personallib/personal/data/activity")
                    .withInt("level", mPersonalBean.getLevel())
                    .withString("userAvatar", mPersonalBean.getAvatar())
                    .withString("userName", mPersonalBean.getName())
                    .withString("userPhone",mPersonalBean.getAccount())
                    .withInt("userIsCompany",mPersonalBean.getIs_company())
                    .withLong("vipEndTime",mPersonalBean.getVip_end_time())
                    .withString("monthly_fee",mPersonalBean.getMonthly_fee())
                    .withString("annual_fee",mPersonalBean.getAnnual_fee())
                    .navigation();
        }else if(v.getId() == R.id.personal_setting_btn){
            ARouter.getInstance().build("/personallib/setting/activity").navigation();
        }else if(v.getId() == R.id.news_notice_btn){
            ARouter.getInstance().build("/personallib/news/notice/activity").navigation();
        }else if(v.getId() == R.id.join_agent_btn){
            if (mPersonalBean == null) { return; }
            ARouter.getInstance().build("/personallib/join/in/activity").withInt("joinType",mPersonalBean.getJoin()).navigation();
        }else if(v.getId() == R.id.user_help_btn){
            ARouter.getInstance().build("/personallib/user/help/activity").navigation();
        }else if(v.getId() == R.id.ent_cert_btn){
            // Only not-submitted (0) and rejected (3) open the certification form. Approved (2)
            // and pending (1) just show a toast, and any other status does nothing.
            if (mPersonalBean == null) { return; }
            //0：未提交 1：待审核 2：通过 3：拒绝
            if(mPersonalBean.getIs_company() == 0 || mPersonalBean.getIs_company() == 3)
            ARouter.getInstance().build("/personallib/ent/cert/activity").navigation();
            else if(mPersonalBean.getIs_company() == 2)
                ToastUtils.showShort("企业已认证");
            else if(mPersonalBean.getIs_company() == 1)
                ToastUtils.showShort("企业认证审核中");
        }else if(v.getId() == R.id.my_user_favorite){    //收藏
            ARouter.getInstance().build("/personallib/my/collection/activity").navigation();
        }else if(v.getId() == R.id.my_user_banlance){    //余额
            if (mPersonalBean == null) { return; }
            // Balance and points both open the wallet route, told apart by type 1 or 2. Only the
            // balance case also sends the bean's notice text, so only it needs a loaded bean.
            ARouter.getInstance().build("/personallib/my/wallet/activity")
                    .withString("notice",mPersonalBean.getNotice())
                    .withInt("type",1).navigation();
        }else if(v.getId() == R.id.my_user_integral){    //积分
            ARouter.getInstance().build("/personallib/my/wallet/activity").withInt("type",2).navigation();
        }else if(v.getId() == R.id.my_recruitment_btn){    //我的招聘
            ARouter.getInstance().build("/personallib/my/recruitment/activity").navigation();
        }else if(v.getId() == R.id.my_looking_job_btn){    //我的求职
            // A static flag in ConstantUtils chooses the target: when it is true the job card
            // route opens, otherwise the job-release route in worklib.
            if(ConstantUtils.isAddData){
                ARouter.getInstance().build("/personallib/job/card/activity").navigation();
            }else{
                ARouter.getInstance().build("/worklib/release/jobs/activity").navigation();
            }
        }else if(v.getId() == R.id.contact_customer_service_btn){    //联系客服
            if (mPersonalBean == null) { return; }
            ARouter.getInstance().build("/personallib/cus/ser/activity")
                    .withString("avatar",mPersonalBean.getAvatar())
                    .withString("kefu",mPersonalBean.getKefu_phone())
                    .navigation();
        }else if(v.getId() == R.id.my_user_renew){    //续费
            if (mPersonalBean == null) { return; }
            ARouter.getInstance().build("/personallib/member/activity")
                    .withInt("level", mPersonalBean.getLevel())
                    .withString("monthly_fee",mPersonalBean.getMonthly_fee())
                    .withString("annual_fee",mPersonalBean.getAnnual_fee())
                    .navigation();
        }else if(v.getId() == R.id.looking_who_btn){
            if (mPersonalBean == null) { return; }
            // Both buttons share one route and the same extras, differing only in type, 0 here and
            // 1 in the next branch.
            ARouter.getInstance().build("/personallib/see/who/activity").withInt("type",0)
                    .withInt("isVip",mPersonalBean.getIs_vip()).withLong("vipTime",mPersonalBean.getVip_end_time())
                    .withInt("level",mPersonalBean.getLevel())
                    .withString("monthly_fee",mPersonalBean.getMonthly_fee())
                    .withString("annual_fee",mPersonalBean.getAnnual_fee())
                    .navigation();
        }else if(v.getId() == R.id.looking_my_btn){
            if (mPersonalBean == null) { return; }
            ARouter.getInstance().build("/personallib/see/who/activity").withInt("type",1)
                    .withInt("isVip",mPersonalBean.getIs_vip()).withLong("vipTime",mPersonalBean.getVip_end_time())
                    .withInt("level",mPersonalBean.getLevel())
                    .withString("monthly_fee",mPersonalBean.getMonthly_fee())
                    .withString("annual_fee",mPersonalBean.getAnnual_fee())
                    .navigation();
        }else if(v.getId() == R.id.my_recom_btn){    //我的推荐
            ARouter.getInstance().build("/personallib/joinin/myrecom/activity").navigation();
        }
    }


    /**
     * Only forwards to the presenter; showing the spinner is left to callers, which is why onStart
     * and onHiddenChanged set it first.
     */
    private void getPersonalData(){
        mPresenter.getPersonalData();
    }
}
