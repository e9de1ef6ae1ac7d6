/*
 * Forwards the detail screen's four network calls to the shared Retrofit API: load the detail,
 * load comments, toggle a like and post a comment. Each passes the caller's request map through
 * unchanged and returns the API's Flowable as is. Threading, subscription and reading the
 * BaseObjectBean reply are left to the presenter. The like and post calls carry a NullBean
 * payload, so only the error code and message matter there.
 */
package com.zennorel.activitylib.model;

import com.zennorel.baselib.bean.ActivityDetailsBean;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class ActivityDetailsModel implements MainCuntract.ActivityDetailsModel {
    @Override
    public Flowable<BaseObjectBean<ActivityDetailsBean>> getActivityDetail(Map<String, Object> request) {
        return RetrofitClient.getInstance().getApi().getActivityDetail(request);
    }

    @Override
    public Flowable<BaseObjectBean<CommentsListBean>> getComments(Map<String, Object> request) {
        return RetrofitClient.getInstance().getApi().getComments(request);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> changeLike(Map<String, Object> request) {
        return RetrofitClient.getInstance().getApi().changeLike(request);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> postComment(Map<String, Object> request) {
        return RetrofitClient.getInstance().getApi().postComment(request);
    }
}
