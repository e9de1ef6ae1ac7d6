/*
 * Uploads files and submits a releaseDynamic request through MyFeedbackModel for the view.
 * releaseDynamic shows a submit message, passes the stream through RxScheduler.Flo_io_main and
 * bindAutoDispose, and ends in onSuccess, onFail or onError plus hideLoading. uploadFile reports
 * only to the listener it is given and shows no message. Both do nothing when isViewAttached is
 * false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyFeedbackModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MyFeedbackPresenter extends BasePresenter<MainCuntract.MyFeedbackView>
        implements MainCuntract.MyFeedbackPresenter {

    MainCuntract.MyFeedbackModel model = new MyFeedbackModel();

    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> listener) {
        if (!isViewAttached()) {
            return;
        }
        // The upload runs on the IO scheduler, and its events reach the listener on the Android
        // main thread.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    @Override
    public void releaseDynamic(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在提交,请稍候...");
        model.releaseDynamic(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Code 0 is success with no data passed on; any other code shows
                            // errorMsg through onFail.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess();
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
