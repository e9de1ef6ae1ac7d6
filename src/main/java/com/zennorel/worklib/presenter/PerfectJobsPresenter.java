/*
 * Connects the job-profile view to PerfectJobsModel for three list loads and one edit submission.
 * Every method follows one pattern. It checks that a view is attached and shows a loading message.
 * It then subscribes to the model stream on RxScheduler.Flo_io_main(), bound through
 * mView.bindAutoDispose(). A reply with errorCode 0 goes to a specific success callback, and any
 * other code goes to onFail with the server message. Stream errors go to onError. hideLoading
 * follows in every one of these branches.
 */
package com.zennorel.worklib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.worklib.model.PerfectJobsModel;

import java.util.Map;

public class PerfectJobsPresenter extends BasePresenter<MainCuntract.PerfectJobsView> implements MainCuntract.PerfectJobsPresenter {
    /**
     * Each presenter instance creates and owns its model, so no model state is shared between
     * screens.
     */
    MainCuntract.PerfectJobsModel model = new PerfectJobsModel();

    @Override
    public void getConstitute() {
        // With no view attached the call returns before any request starts, because every callback
        // below uses mView.
        if (!isViewAttached()) return;
        mView.showLoading("正在加载,请稍候...");
        // compose applies the shared scheduler helper, and as() ties the subscription to the view
        // through bindAutoDispose before subscribing.
        model.getConstitute()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    // Only errorCode 0 counts as success. Any other value, including 401, takes
                    // the onFail branch in this presenter.
                    if (data.getErrorCode() == 0) {
                        mView.onConstituteSuccess(data.getResult().getList());
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    // This runs after both branches, and the error lambda below repeats it, so the
                    // indicator shown above is cleared on server failures as well as success.
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getNation() {
        if (!isViewAttached()) return;
        mView.showLoading("正在加载,请稍候...");
        model.getNation()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        mView.onNationSuccess(data.getResult().getList());
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void identifyEdit(Map<String, Object> map) {
        if (!isViewAttached()) return;
        // Submission shows its own message but otherwise runs the same flow as the loads.
        mView.showLoading("正在提交,请稍候...");
        model.identifyEdit(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        // onEditSuccess takes no argument because the reply body is a NullBean.
                        mView.onEditSuccess();
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getWorkType() {
        if (!isViewAttached()) return;
        mView.showLoading("正在加载,请稍候...");
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        // Work types go to the generic onSuccess, unlike the named callbacks used
                        // for constitute and nation.
                        mView.onSuccess(data.getResult().getList());
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
