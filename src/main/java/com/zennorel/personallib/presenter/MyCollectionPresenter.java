/*
 * Loads two collection lists, one through getWorkCollect and one through getJobCollect, both from
 * MyCollectionModel. Each method shows a loading message, routes the model's stream through
 * RxScheduler.Flo_io_main and bindAutoDispose, and reports to the same view callbacks, so the view
 * receives either list through a single onSuccess. Each returns early when isViewAttached is
 * false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyCollectionModel;

import java.util.Map;

public class MyCollectionPresenter extends BasePresenter<MainCuntract.MyCollectionView>
        implements MainCuntract.MyCollectionPresenter {

    MainCuntract.MyCollectionModel model = new MyCollectionModel();

    @Override
    public void getWorkCollect(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getWorkCollect(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            if (bean.getErrorCode() == 0) {
                                // On code 0 only the list inside the result reaches the view, not
                                // the rest of the result object.
                                mView.onSuccess(bean.getResult().getList());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Closes the loading message whether the code was 0 or not.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }

    @Override
    public void getJobCollect(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getJobCollect(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            if (bean.getErrorCode() == 0) {
                                // Same handling as getWorkCollect: the list from the result on
                                // code 0, errorMsg on any other code, and hideLoading on every
                                // outcome.
                                mView.onSuccess(bean.getResult().getList());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
