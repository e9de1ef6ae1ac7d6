/*
 * Connects the main work list view to WorkModel for the list header, the work types and the
 * collect list. getListhead shows a loading message and handles 401 by clearing ConstantUtils
 * login state, posting LoginValues(8, "") and routing to the login activity. The other two methods
 * request without calling showLoading. All three send errorCode 0 to a specific callback, other
 * codes to onFail and stream errors to onError, each followed by hideLoading.
 */
package com.zennorel.worklib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.model.WorkModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkPresenter extends BasePresenter<MainCuntract.WorkView> implements MainCuntract.WorkPresenter{
    MainCuntract.WorkModel model = new WorkModel();

    @Override
    public void getListhead() {
        // Returns before any request when no view is attached.
        if (!isViewAttached())return;
        mView.showLoading("正在加载,请稍候...");
        model.getListhead()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    // Success hands the view the whole result, and 401 takes the session-reset
                    // branch below instead of onFail.
                    if (data.getErrorCode() == 0){
                        mView.onSuccess(data.getResult());
                    }else if (data.getErrorCode() == 401){
                        // session expired: clear login state and go to the login screen
                        ConstantUtils.isLogin = false;
                        ConstantUtils.USERTOKEN = "";
                        // Posted on the default EventBus so that subscribers elsewhere can react
                        // to the reset session.
                        EventBus.getDefault().post(new LoginValues(8,""));
                        ARouter.getInstance()
                                .build("/loginlib/home/activity")
                                .navigation();
                    }else {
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
        if (!isViewAttached())return;
        // Unlike getListhead, this starts without showLoading, and a 401 reaches onFail like any
        // other non-zero code.
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0){
                        // Work types go to onTypeSuccess, which keeps them apart from the header
                        // delivered by onSuccess.
                        mView.onTypeSuccess(data.getResult().getList());
                    }else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getCollectList(Map<String, Object> map) {
        if (!isViewAttached())return;
        // The caller's map is passed through as the request parameters for the collect list.
        model.getCollectList(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0){
                        // Only the list inside the result reaches onCollectSuccess.
                        mView.onCollectSuccess(data.getResult().getList());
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
