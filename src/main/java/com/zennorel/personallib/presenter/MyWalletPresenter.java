/*
 * Fetches two wallet lists for one view, one through getCashList and one through getIntegralList.
 * The two methods differ only in which MyWalletModel call they make. Both skip work when no view
 * is attached, show the same loading message, pass the whole result to onSuccess on code 0 and
 * hide the loading message after success, failure or error. Both report through methods named
 * onSuccess on the same view.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyWalletModel;

import java.util.Map;

/**
 * 我的钱包。
 */
public class MyWalletPresenter extends BasePresenter<MainCuntract.MyWalletView> implements MainCuntract.MyWalletPresenter {

    MainCuntract.MyWalletModel model = new MyWalletModel();

    /**
     * The map is passed to the model unchanged; this presenter adds no keys and checks none.
     */
    @Override
    public void getCashList(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在获取,请稍候...");
        model.getCashList(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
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
     * Mirrors getCashList step for step, so a change to the handling in one usually belongs in the
     * other too.
     */
    @Override
    public void getIntegralList(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在获取,请稍候...");
        model.getIntegralList(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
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
