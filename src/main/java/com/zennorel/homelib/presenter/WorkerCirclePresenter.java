/*
 * Loads the worker circle list for its view. After checking that the view is attached, it shows a
 * loading message, runs the WorkerCircleModel request through the shared scheduler transformer and
 * a view-bound subscription, and reports the outcome. Code 0 passes the whole result to onSuccess,
 * 401 resets the login state, posts LoginValues(8, "") and opens the login route, other codes go
 * to onFail and thrown errors go to onError.
 */
package com.zennorel.homelib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.homelib.model.WorkerCircleModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkerCirclePresenter extends BasePresenter<MainCuntract.WorkerCircleView> implements MainCuntract.WorkerCirclePresenter{
    MainCuntract.WorkerCircleModel model=new WorkerCircleModel();

    @Override
    public void getCircleList(Map<String, Object> params) {
        if (!isViewAttached()){
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getCircleList(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onSuccess(result.getResult());
                    }else if (result.getErrorCode()==401){
                        ConstantUtils.isLogin=false;
                        ConstantUtils.USERTOKEN="";
                        EventBus.getDefault().post(new LoginValues(8,""));
                        ARouter.getInstance()
                                .build("/loginlib/home/activity")
                                .navigation();
                    }else {
                        mView.onFail(result.getErrorMsg());
                    }
                    // Runs after every error-code branch, including 401, so the loading message
                    // shown above is closed even when the login screen is opened.
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
