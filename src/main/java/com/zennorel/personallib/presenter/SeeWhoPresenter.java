/*
 * Fetches three sets of data through SeeWhoModel and passes each to the attached SeeWhoView. All
 * three methods follow the same path. If no view is attached they return early. Otherwise they
 * show a loading message and run the model's stream through RxScheduler.Flo_io_main(), bound to
 * the view with bindAutoDispose(). An error code of 0 sends getResult() to onSuccess, any other
 * code sends getErrorMsg() to onFail, and a thrown error goes to onError.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.SeeWhoModel;

import java.util.Map;

public class SeeWhoPresenter extends BasePresenter<MainCuntract.SeeWhoView> implements MainCuntract.SeeWhoPresenter {
    /**
     * One model per presenter, created with it; all three requests share it.
     */
    MainCuntract.SeeWhoModel model = new SeeWhoModel();
    @Override
    public void getLookwork(Map<String,Object> map) {
        // Without an attached view nothing is requested and no loading indicator appears, because
        // the callbacks below call mView directly.
        if(!isViewAttached())return;
        mView.showLoading("正在加载,请稍候...");
        model.getLookwork(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // For example, code 0 hands the result to onSuccess, and code 1 hands the
                    // server message to onFail.
                    if(result.getErrorCode()==0){
                        mView.onSuccess(result.getResult());
                    }else{
                        mView.onFail(result.getErrorMsg());
                    }
                    // hideLoading runs after both branches and in the error lambda, so the
                    // indicator closes on every outcome.
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void getWhoLookwork(Map<String,Object> map) {
        if(!isViewAttached())return;
        mView.showLoading("正在加载,请稍候...");
        model.getWhoLookwork(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    if(result.getErrorCode()==0){
                        mView.onSuccess(result.getResult());
                    }else{
                        mView.onFail(result.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void getWhoLookCard(Map<String,Object> map) {
        if(!isViewAttached())return;
        mView.showLoading("正在加载,请稍候...");
        model.getWhoLookCard(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    if(result.getErrorCode()==0){
                        mView.onSuccess(result.getResult());
                    }else{
                        mView.onFail(result.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
