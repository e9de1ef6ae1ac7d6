/*
 * Connects the view to AddCertModel for three server calls: loading skill data, submitting a
 * skill, and uploading a file. getSkillData and addskill follow one pattern: show a loading
 * message, pass the model's stream through RxScheduler.Flo_io_main and the view's bindAutoDispose,
 * then call onSuccess, onFail or onError and hide the message. uploadFile instead hands every
 * result to the caller's listener. Every call returns early when isViewAttached is false, so the
 * view is not touched.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.AddCertModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AddCertPresenter extends BasePresenter<MainCuntract.AddCertView> implements MainCuntract.AddCertPresenter {

    /**
     * Created with the presenter and used by all three calls, so every request goes through this
     * one AddCertModel instance.
     */
    MainCuntract.AddCertModel model = new AddCertModel();

    @Override
    public void getSkillData(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getSkillData(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Error code 0 is the only success case and forwards the result to the
                            // view; any other code, such as 1, shows the server's errorMsg through
                            // onFail.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess(bean.getResult());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Called after either branch, and again in the error handler, so the
                            // loading message shown above is closed on every outcome.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }

    @Override
    public void addskill(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在提交,请稍候...");
        model.addskill(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            if (bean.getErrorCode() == 0) {
                                // The submit success callback takes no argument, so nothing from
                                // the response body is passed on.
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
        // Subscribes on the IO scheduler and observes on the Android main thread, so the
        // listener's callbacks run on the UI thread; no loading message is shown and the view's
        // bindAutoDispose is not applied.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
