/*
 * Forwards the comment calls to the shared Retrofit API, passing the caller's option map
 * unchanged. One call fetches a comment list and the other posts a comment whose reply carries no
 * payload type. Each call returns a Flowable that sends nothing until it is subscribed.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class CommentListModel implements MainCuntract.CommentListModel {
    @Override
    public Flowable<BaseObjectBean<CommentsListBean>> getComments(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getCommentsList(options);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> postComment(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().circlePostComment(options);
    }
}
