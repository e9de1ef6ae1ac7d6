package com.zennorel.workerlib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.workerlib.model.WorkerModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Drives the worker list screen with three calls: header data, work types and a page of listings.
 * Each returns early when no view is attached and subscribes to the model's Flowable bound to the
 * view. Error code 0 reaches a success callback, other codes go to onFail, and throwables go to
 * onError. Only getListhead shows a loading message, though all three call hideLoading when they
 * finish.
 */
public class WorkerPresenter extends BasePresenter<MainCuntract.WorkerView> implements MainCuntract.WorkerPresenter {
    MainCuntract.WorkerModel model=new WorkerModel();
    @Override
    public void getListhead() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getListhead()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onSuccess(listBaseModel.getResult());
                    } else if (listBaseModel.getErrorCode()==401){
                        // On code 401 the shared login state is reset (flag false, token emptied),
                        // LoginValues with code 8 is broadcast on EventBus and the login activity
                        // is opened. The view gets no onFail.
                        ConstantUtils.isLogin=false;
                        ConstantUtils.USERTOKEN="";
                        EventBus.getDefault().post(new LoginValues(8,""));
                        ARouter.getInstance().build("/loginlib/home/activity").navigation();
                    } else {
                        mView.onFail(listBaseModel.getErrorMsg());
                    }
                    mView.hideLoading();
                },throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getWorkType() {
        if (!isViewAttached()) {
            return;
        }
        // No showLoading precedes this request, yet hideLoading is still called on each outcome.
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onTypeSuccess(listBaseModel.getResult().getList());
                    } else {
                        mView.onFail(listBaseModel.getErrorMsg());
                    }
                    mView.hideLoading();
                },throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getWorkList(Map<String,Object> map) {
        if (!isViewAttached()) {
            return;
        }
        // The caller's map is forwarded as-is, so any paging or filter keys come from the view.
        model.getWorkList(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        // Only the list inside the WorkBean result reaches the view, and the rest
                        // of the result is dropped here.
                        mView.onWorkSuccess(listBaseModel.getResult().getList());
                    } else {
                        mView.onFail(listBaseModel.getErrorMsg());
                    }
                    mView.hideLoading();
                },throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
