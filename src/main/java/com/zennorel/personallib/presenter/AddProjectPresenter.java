/*
 * Connects the view to AddProjectModel for three server calls: loading project data, submitting a
 * project, and uploading a file. getProjectData and addProject share one flow: show a loading
 * message, run the model's stream through RxScheduler.Flo_io_main and the view's bindAutoDispose,
 * then report onSuccess, onFail or onError and hide the message. uploadFile reports only to the
 * listener it is given. Each call does nothing when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.AddProjectModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AddProjectPresenter extends BasePresenter<MainCuntract.AddProjectView>
        implements MainCuntract.AddProjectPresenter {

    MainCuntract.AddProjectModel model = new AddProjectModel();

    @Override
    public void getProjectData(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getProjectData(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Only error code 0 passes the result to the view; a nonzero code,
                            // such as 2, sends the server's errorMsg to onFail instead.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess(bean.getResult());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Runs for both success and failure codes, and the error handler below
                            // hides the message too, so the loading message never stays open.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }

    @Override
    public void addProject(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在提交,请稍候...");
        model.addProject(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            if (bean.getErrorCode() == 0) {
                                // Unlike the load call, the submit success callback takes no
                                // argument, so the response's result is not passed on.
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
        // The work runs on the IO scheduler with results delivered to the listener on the main
        // thread; the view's loading message and bindAutoDispose are not used here.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
