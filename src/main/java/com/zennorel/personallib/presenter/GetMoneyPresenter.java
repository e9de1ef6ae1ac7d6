/*
 * Uploads files and submits toDrawings requests through GetMoneyModel for the view. toDrawings
 * shows an application message, routes the stream through RxScheduler.Flo_io_main and
 * bindAutoDispose, and reports onSuccess, onFail or onError before hiding the message. uploadFile
 * reports only to the listener passed in. Neither call does anything when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.GetMoneyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class GetMoneyPresenter extends BasePresenter<MainCuntract.GetMoneyView>
        implements MainCuntract.GetMoneyPresenter {

    MainCuntract.GetMoneyModel model = new GetMoneyModel();

    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> listener) {
        if (!isViewAttached()) {
            return;
        }
        // Subscribed on the IO scheduler and observed on the Android main thread, without a
        // loading message or the view's bindAutoDispose.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    @Override
    public void toDrawings(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在申请,请稍候...");
        model.toDrawings(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Only code 0 counts as success, and the payload is not passed to the
                            // view; any other code passes errorMsg to onFail.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess();
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Hides the message after either branch; the error handler below does
                            // the same.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
