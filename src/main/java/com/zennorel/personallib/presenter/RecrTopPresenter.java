/*
 * Runs the two steps of pinning an item to the top. getTopMoney loads the options as a list and
 * gotoTop submits the caller's map. Both skip work when no view is attached and share the loading,
 * code check and hideLoading pattern, differing only in the message text and what reaches
 * onSuccess.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.RecrTopModel;

import java.util.Map;

public class RecrTopPresenter extends BasePresenter<MainCuntract.RecrTopView> implements MainCuntract.RecrTopPresenter {
    
    MainCuntract.RecrTopModel model = new RecrTopModel();
    @Override
    public void getTopMoney(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getTopMoney(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                // The list inside the result is unwrapped here, so the view never sees the result
                // wrapper.
                mView.onSuccess(bean.getResult().getList());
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
    public void gotoTop(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在提交,请稍候...");
        model.gotoTop(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                // Success carries no data; the view gets only the no-argument onSuccess callback,
                // and failures pass the server message to onFail.
                mView.onSuccess();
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
