/*
 * Connects the complaint view to WorkComplaintModel for a file upload and a complaint submission.
 * The upload is handed straight to a caller-supplied observer. setComplain follows the usual
 * pattern: loading message, errorCode check, then onSuccess or onFail, with onError for stream
 * failures, each followed by hideLoading.
 */
package com.zennorel.worklib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.worklib.model.WorkComplaintModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * The upload path differs from setComplain: no loading indicator.
 */
public class WorkComplaintPresenter extends BasePresenter<MainCuntract.WorkComplaintView> implements MainCuntract.WorkComplaintPresenter{
    /**
     * Model created per presenter instance and used by both methods.
     */
    MainCuntract.WorkComplaintModel model = new WorkComplaintModel();
    @Override
    public void uploadFile(String fileUrl, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached())return;
        // Threads are set here with subscribeOn(Schedulers.io()) and observeOn on the Android main
        // thread. All results and errors reach the caller's observer and not mView, so the view
        // hears of the upload only through that observer.
        model.uploadFile(fileUrl,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(observer);
    }

    @Override
    public void setComplain(Map<String, Object> map) {
        if (!isViewAttached())return;
        mView.showLoading("正在提交,请稍候...");
        model.setComplain(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    // A success carries no data, so onSuccess takes no argument.
                    if (data.getErrorCode() == 0){
                        mView.onSuccess();
                    }else {
                        mView.onFail(data.getErrorMsg());
                    }
                    // Cleared after either server branch, and again in the error lambda, so the
                    // submit message never stays up.
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
