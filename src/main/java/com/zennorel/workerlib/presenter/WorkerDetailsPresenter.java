package com.zennorel.workerlib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.workerlib.model.WorkerDetailsModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Drives the worker detail screen: loading the business card, adding a collect and requesting the
 * phone number. Each call checks the view is attached, shows a loading message and subscribes to
 * the model's Flowable bound to the view. Error code 0 triggers the matching success callback, and
 * other codes go to onFail. Thrown errors go to onError, and hideLoading runs after every outcome.
 * Only the business-card call treats code 401 specially.
 */
public class WorkerDetailsPresenter extends BasePresenter<MainCuntract.WorkerDetailsView> implements MainCuntract.WorkerDetailsPresenter {
    private MainCuntract.WorkerDetailsModel model=new WorkerDetailsModel();
    @Override
    public void getBusinessCard(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getBusinessCard(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onSuccess(listBaseModel.getResult());
                    } else if (listBaseModel.getErrorCode()==401){
                        // Code 401 clears the global login flag and token, posts LoginValues with
                        // code 8 on the default EventBus, and routes to the login activity path.
                        // In this branch the view gets no onFail, only hideLoading.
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
    public void addCollect(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        // The collect success callback carries no data; the view only learns that the request
        // succeeded.
        mView.showLoading("正在提交,请稍候...");
        model.addCollect(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onCollectSuccess();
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
    public void getPhone(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getPhone(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        // As with collecting, success passes nothing to the view, so the number
                        // itself is not delivered by this callback.
                        mView.onPhoneSuccess();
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
