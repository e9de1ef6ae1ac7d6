/*
 * Handles profile updates and file uploads for the personal data view. updataUserData follows the
 * shared pattern: loading message, a request through Flo_io_main and bindAutoDispose, and a code
 * check that ends in hideLoading. uploadFile instead hands the whole upload to a caller-supplied
 * observer.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.PersonalDataModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 个人资料。
 */
public class PersonalDataPresenter extends BasePresenter<MainCuntract.PersonalDataView> implements MainCuntract.PersonalDataPresenter {

    MainCuntract.PersonalDataModel model = new PersonalDataModel();

    @Override
    public void updataUserData(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在更新,请稍候...");
        model.updataUserData(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                // Code 0 calls onSuccess with no arguments; nothing from the response body reaches
                // the view.
                mView.onSuccess();
            }else {
                mView.onFail(bean.getErrorMsg());
            }
            mView.hideLoading();
        },throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }

    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached()) {
            return;
        }
        // This request shows no loading message, uses no bindAutoDispose converter and leaves
        // every outcome to the observer. The upload runs on Schedulers.io and the observer is
        // called on the Android main thread. With no view attached, the observer is never
        // subscribed and gets no callback.
        model.uploadFile(url,file).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
