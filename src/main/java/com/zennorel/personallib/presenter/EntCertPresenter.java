/*
 * Sends a company join request and uploads files through EntCertModel on behalf of the view.
 * companyJoin shows an update message, routes the model's stream through RxScheduler.Flo_io_main
 * and bindAutoDispose, and ends in onSuccess, onFail or onError followed by hideLoading.
 * uploadFile gives its results only to the caller's listener. Both return without doing any work
 * when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.EntCertModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class EntCertPresenter extends BasePresenter<MainCuntract.EntCertView> implements MainCuntract.EntCertPresenter {

    MainCuntract.EntCertModel model = new EntCertModel();

    @Override
    public void companyJoin(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在更新,请稍候...");
        model.companyJoin(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // A code of 0 means the join succeeded and no data is passed on; for
                            // any other code the server's errorMsg goes to onFail.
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

    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> listener) {
        if (!isViewAttached()) {
            return;
        }
        // Subscribes on the IO scheduler and delivers events to the listener on the Android main
        // thread, with no loading message shown.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
