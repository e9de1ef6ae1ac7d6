/*
 * Loads recommendation data for the view. When a view is attached, getRecomData shows a loading
 * message and sends the map through MyRecomModel. It passes the result to onSuccess on error code
 * 0 and the error message to onFail otherwise, then hides the loading message on every outcome,
 * thrown errors included.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyRecomModel;

import java.util.Map;

/**
 * 我的推荐。
 */

public class MyRecomPresenter extends BasePresenter<MainCuntract.MyRecomView> implements MainCuntract.MyRecomPresenter {

    MainCuntract.MyRecomModel model = new MyRecomModel();

    @Override
    public void getRecomData(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getRecomData(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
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
