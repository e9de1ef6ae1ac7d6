/*
 * Loads work types and a list of jobs to choose from for the recruit selection view. Each method
 * returns early without a view; otherwise it runs the SelectRecruitModel request through the
 * shared scheduler transformer and a view-bound subscription. Code 0 hands the result list to the
 * view, other codes send the server message to onFail, thrown errors go to onError, and
 * hideLoading runs afterwards.
 */
package com.zennorel.homelib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.homelib.model.SelectRecruitModel;

import java.util.Map;

/**
 * 选择招聘信息
 */
public class SelectRecruitPresenter extends BasePresenter<MainCuntract.SelectRecruitView> implements MainCuntract.SelectRecruitPresenter {
    MainCuntract.SelectRecruitModel model=new SelectRecruitModel();
    @Override
    public void getWorkType() {
        if (!isViewAttached()){
            return;
        }
        // Only the work-type load shows a loading message; getChooseJob below calls hideLoading
        // without showing one.
        mView.showLoading("正在加载,请稍候...");
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<RechargePointsBean>>bindAutoDispose())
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
    public void getChooseJob(Map<String, Object> param) {
        if (!isViewAttached()){
            return;
        }
        model.getChooseJob(param)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<WorkBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        // Job lists go to onChooseSuccess, keeping them apart from the work-type
                        // list that goes to onSuccess, while both share onFail.
                        mView.onChooseSuccess(result.getResult().getList());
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
