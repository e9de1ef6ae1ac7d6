/*
 * Backs the job card screen through three requests on one MyJobCardModel. Each method returns at
 * once when no view is attached, shows a loading message and subscribes through
 * RxScheduler.Flo_io_main and the view's bindAutoDispose converter. It then maps the response's
 * error code onto the view's callbacks. The success and throwable handlers both end in
 * hideLoading, so once a request finishes the loading message is closed whatever the outcome.
 */
package com.zennorel.personallib.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyJobCardModel;

import java.util.Map;

/**
 * 我的简历卡片。
 */

public class MyJobCardPresenter extends BasePresenter<MainCuntract.MyJobCardView> implements MainCuntract.MyJobCardPresenter {

    /**
     * Created with the presenter, so each presenter instance sends its requests through its own
     * model.
     */
    MainCuntract.MyJobCardModel model = new MyJobCardModel();

    @Override
    public void getInfo() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getInfo().compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                mView.onSuccess(bean.getResult());
            }else {
                mView.onFail(bean.getErrorMsg());
            }
            mView.hideLoading();
        },throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }

    @Override
    public void refreshCard() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在刷新,请稍候...");
        model.refreshCard().compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                mView.onSuccess("刷新成功");
            }else if (bean.getErrorCode()==403){
                mView.onReleaseFail();
            } else {
                mView.onFail(bean.getErrorMsg());
            }
            mView.hideLoading();
        },throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }

    @Override
    public void setChangeStatus(Map<String, Object> map, int status, SuperTextView tv_myjobstatus) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在更新,请稍候...");
        model.setChangeStatus(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                String content = "";
                // Only status 1 gives the still-looking text; any other value, such as 0 or 2,
                // gives the found-work text.
                if (status==1){
                    content = "我的工作状态: 正在找工作";
                }else {
                    content = "我的工作状态: 已经找到工作";
                }
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFA142"));
                // Index 7 falls just past the seven-character label "我的工作状态:", so in "我的工作状态:
                // 正在找工作" the colour runs from the space to the end; the end index comes from
                // content.length(), so both texts are covered in full.
                spannableString.setSpan(foregroundColorSpan, 7, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The caller's text view is written here, before onSuccess, and only when the code
                // is 0; on failure it keeps its old text.
                tv_myjobstatus.setText(spannableString);
                mView.onSuccess("更新成功");
            }else {
                mView.onFail(bean.getErrorMsg());
            }
            mView.hideLoading();
        },throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }
}
