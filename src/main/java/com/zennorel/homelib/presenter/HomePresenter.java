/*
 * Fetches the home top menu and the work and job collection lists. Each method returns early when
 * no view is attached; otherwise it takes the matching HomeModel request, applies the shared
 * scheduler transformer and binds the subscription to the view through bindAutoDispose. Code 0
 * hands the result to onSuccess, other codes hand the server message to onFail, and thrown errors
 * go to onError. Only getJobCollect also treats code 401 as a lost login.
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
import com.zennorel.homelib.model.HomeModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends BasePresenter<MainCuntract.HomeView> implements MainCuntract.HomePresenter {
    /**
     * Each presenter instance gets its own model.
     */
    MainCuntract.HomeModel model=new HomeModel();
    @Override
    public void getHomeTopMenu(Map<String, Object> params) {
        if (!isViewAttached()){
            return;
        }
        // The top-menu request passes the whole result object to onSuccess and does not touch
        // loading state. The two list requests below pass only the inner list and call hideLoading
        // in every branch.
        model.getHomeTopMenu(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onSuccess(result.getResult());
                    }else {
                        mView.onFail(result.getErrorMsg());
                    }
                }, e -> mView.onError(e));
    }

    @Override
    public void getWorkCollect(Map<String, Object> param) {
        if (!isViewAttached()){
            return;
        }
        model.getWorkCollect(param)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<WorkBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onSuccess(result.getResult().getList());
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
    public void getJobCollect(Map<String, Object> param) {
        if (!isViewAttached()){
            return;
        }
        model.getJobCollect(param)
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
