/*
 * Uploads a file and submits a circle edit. uploadFile hands the model's request to an observer
 * supplied by the caller. setCircleEdit shows a loading message, runs the request through the
 * shared scheduler transformer and a view-bound subscription, and reports success, server failure
 * or a thrown error to the view.
 */
package com.zennorel.homelib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.homelib.model.ReleaseCircleModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 发布圈子
 */
public class ReleaseCirclePresenter extends BasePresenter<MainCuntract.ReleaseCircleView> implements MainCuntract.ReleaseCirclePresenter{
    MainCuntract.ReleaseCircleModel model=new ReleaseCircleModel();
    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached()){
            return;
        }
        // The request subscribes on the io scheduler and delivers on the Android main thread.
        // Results go only to the caller's observer, with no view binding and no loading state
        // handled here.
        model.uploadFile(url,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void setCircleEdit(Map<String, Object> params) {
        if (!isViewAttached()){
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.setCircleEdit(params).compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<NullBean>>bindAutoDispose())
                .subscribe(result -> {
                    // Code 0 means success; otherwise the server message goes to onFail, and
                    // hideLoading follows either way.
                    if (result.getErrorCode()==0){
                        mView.onSuccess();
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
