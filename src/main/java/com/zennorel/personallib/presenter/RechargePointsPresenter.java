/*
 * Serves the recharge screen with two independent requests on one RechargePointsModel:
 * getScoreType, which takes no arguments, and orderPay, which sends the caller's map. Each returns
 * when no view is attached, shows the same loading message and passes the whole result to
 * onSuccess on code 0 or the message to onFail. Each hides the loading message after success,
 * failure or a thrown error. Nothing orders the two calls.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.RechargePointsModel;

import java.util.Map;

public class RechargePointsPresenter extends BasePresenter<MainCuntract.RechargePointsView> implements MainCuntract.RechargePointsPresenter {

    MainCuntract.RechargePointsModel model = new RechargePointsModel();

    /**
     * Sends no parameters, so whatever the model builds is the whole request.
     */
    @Override
    public void getScoreType() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getScoreType().compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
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

    /**
     * Handled the same way as getScoreType; the view receives both results through methods named
     * onSuccess.
     */
    @Override
    public void orderPay(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.orderPay(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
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
}
