/*
 * Runs work and job collection searches for the search view. Both methods return early if no view
 * is attached, take the request from SearchModel, apply the shared scheduler transformer, bind the
 * subscription to the view, then branch on the error code. Code 0 passes the result list to
 * onSuccess, 401 signs the user out and opens the login route, any other code passes the server
 * message to onFail, and a thrown error goes to onError; hideLoading runs after each outcome.
 */
package com.zennorel.homelib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.homelib.model.SearchModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */
public class SearchPresenter extends BasePresenter<MainCuntract.SearchView> implements MainCuntract.SearchPresenter {
    /**
     * Each presenter instance gets its own model.
     */
    MainCuntract.SearchModel model=new SearchModel();

    @Override
    public void getWorkCollect(Map<String, Object> params) {
        if (!isViewAttached()){
            return;
        }
        model.getWorkCollect(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<WorkBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onSuccess(result.getResult().getList());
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
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void getJobCollect(Map<String, Object> params) {
        if (!isViewAttached()){
            return;
        }
        model.getJobCollect(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<WorkBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onSuccess(result.getResult().getList());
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
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
