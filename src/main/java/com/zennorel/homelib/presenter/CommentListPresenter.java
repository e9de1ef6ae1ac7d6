/*
 * Loads and posts comments for a view. Each call checks that the view is attached, asks the
 * CommentListModel for a request, applies the shared scheduler transformer, ties the subscription
 * to the view through bindAutoDispose, and maps the response onto view callbacks. An error code of
 * 0 counts as success, any other code sends the server message to the fail callback, and a thrown
 * error goes to onError.
 */
package com.zennorel.homelib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.homelib.model.CommentListModel;

import java.util.Map;

/**
 * 评论
 */
public class CommentListPresenter extends BasePresenter<MainCuntract.CommentListView> implements MainCuntract.CommentListPresenter{
    /**
     * Created along with the presenter, so each presenter instance owns its own model.
     */
    MainCuntract.CommentListModel model=new CommentListModel();
    @Override
    public void getComments(Map<String, Object> param) {
        // With no view attached the method returns before any request is made.
        if (!isViewAttached()){
            return;
        }
        model.getComments(param)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<CommentsListBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onCommentSuccess(result.getResult().getList());
                    }else {
                        mView.onCommentFail(result.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void postComment(Map<String, Object> param) {
        if (!isViewAttached()){
            return;
        }
        // Posting shows a loading message first; hideLoading below runs after success, server
        // failure and thrown error alike.
        mView.showLoading("正在提交,请稍候...");
        model.postComment(param)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<BaseObjectBean<NullBean>>bindAutoDispose())
                .subscribe(result -> {
                    if (result.getErrorCode()==0){
                        mView.onPostSuccess();
                    }else {
                        mView.onPostFail(result.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
