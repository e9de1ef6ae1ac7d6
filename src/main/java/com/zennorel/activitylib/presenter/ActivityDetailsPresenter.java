/*
 * Runs the detail screen's four requests, and each follows one pattern. It returns at once if no
 * view is attached, calls the model and applies the shared RxScheduler transformer. It then binds
 * the subscription to the view through bindAutoDispose and routes the reply: errorCode 0 goes to a
 * success callback, any other code goes to a fail callback with the server message. Transport
 * errors go to onError.
 */
package com.zennorel.activitylib.presenter;

import com.zennorel.activitylib.model.ActivityDetailsModel;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;

import java.util.Map;

public class ActivityDetailsPresenter extends BasePresenter<MainCuntract.ActivityDetailsView> implements MainCuntract.ActivityDetailsPresenter {
    MainCuntract.ActivityDetailsModel model = new ActivityDetailsModel();
    @Override
    public void getActivityDetail(Map<String, Object> request) {
        if (!isViewAttached()) {
            return;
        }
        // The loading dialog opened here is hidden on both the reply path and the error path.
        mView.showLoading("正在加载,请稍候...");
        model.getActivityDetail(request).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(r -> {
            if (r.getErrorCode() == 0){
                mView.onSuccess(r.getResult());
            } else{
                mView.onFail(r.getErrorMsg());
            }
            mView.hideLoading();
        }, throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }

    @Override
    public void getComments(Map<String, Object> request) {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other three calls, this one shows no loading dialog.
        model.getComments(request).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(r -> {
            if (r.getErrorCode() == 0){
                // On errorCode 0 the result is dereferenced for its list, so a success reply must
                // carry a result body.
                mView.onCommentSuccess(r.getResult().getList());
            } else{
                mView.onCommentFail(r.getErrorMsg());
            }
        }, throwable -> {
            // A transport error reports to onError and also to onCommentFail, so the view can roll
            // back its page counter as it does for a server-side failure.
            mView.onError(throwable);
            mView.onCommentFail("网络异常");
        });
    }

    @Override
    public void changeLike(Map<String, Object> request) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在点赞,请稍候...");
        model.changeLike(request).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(r -> {
            if (r.getErrorCode() == 0){
                mView.onLikeSuccess();
            } else{
                mView.onLikeFail(r.getErrorMsg());
            }
            mView.hideLoading();
        }, throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }

    @Override
    public void postComment(Map<String, Object> request) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在提交,请稍候...");
        model.postComment(request).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(r -> {
            if (r.getErrorCode() == 0){
                mView.onPostSuccess();
            } else{
                mView.onPostFail(r.getErrorMsg());
            }
            mView.hideLoading();
        }, throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }
}
