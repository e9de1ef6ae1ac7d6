/*
 * Drives the recruitment-release screen. Each call first returns if no view is attached, then
 * subscribes to the model's stream bound to the view through bindAutoDispose. Error code 0 goes to
 * a success callback, other codes go to onFail with the server message, and a thrown error goes to
 * onError. Where a loading message is shown, hideLoading runs in both the result and the error
 * path, so the indicator is cleared whatever the outcome.
 */
package com.zennorel.workerlib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.workerlib.model.ReleaseRecModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ReleaseRecPresenter extends BasePresenter<MainCuntract.ReleaseRecView> implements MainCuntract.ReleaseRecPresenter {
    /**
     * Each presenter instance creates its own model, and the model keeps no state of its own.
     */
    MainCuntract.ReleaseRecModel model=new ReleaseRecModel();
    @Override
    public void getWorkType() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getWorkType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    // Error code 0 is the only success case; the list is taken from the result's
                    // getList.
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onSuccess(listBaseModel.getResult().getList());
                    } else {
                        mView.onFail(listBaseModel.getErrorMsg());
                    }
                    mView.hideLoading();
                },throwable -> {
                    // A transport or parsing failure ends here instead of in the error-code
                    // branches, and the loading indicator is still hidden.
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void uploadFile(String fileUrl, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downObserver) {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other calls, this one shows no loading. The caller's observer receives the
        // result on the main thread.
        model.uploadFile(fileUrl,file).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(downObserver);
    }

    @Override
    public void releaseRecruitment(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在发布,请稍候...");
        model.releaseRecruitment(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        // On success the server's message, not a result object, is what the view
                        // receives.
                        mView.onReleaseSuccess(listBaseModel.getErrorMsg());
                    } else if (listBaseModel.getErrorCode()==401) {
                        // Code 401 is reported through onReleaseFail with no message, separately
                        // from the generic onFail path.
                        mView.onReleaseFail();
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
    public void getWorkDetail(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getWorkDetail(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(listBaseModel -> {
                    if (listBaseModel.getErrorCode()==0) {
                        mView.onWorkSuccess(listBaseModel.getResult());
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
