/*
 * Connects the release-jobs view to ReleaseJobsModel for one request, the work-type list. It uses
 * the same pattern as the other presenters: a view check, a loading message, a scheduled and
 * view-bound subscription, a branch on errorCode 0, and hideLoading after every outcome.
 */
package com.zennorel.worklib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.worklib.model.ReleaseJobsModel;

public class ReleaseJobsPresenter extends BasePresenter<MainCuntract.ReleaseJobsView> implements MainCuntract.ReleaseJobsPresenter{
    MainCuntract.ReleaseJobsModel model = new ReleaseJobsModel();

    @Override
    public void getWorkType() {
        // Returns before showing loading or requesting when no view is attached.
        if (!isViewAttached())return;
        mView.showLoading("正在加载,请稍候...");
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0){
                        // Only the list inside the result reaches the view.
                        mView.onSuccess(data.getResult().getList());
                    }else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
