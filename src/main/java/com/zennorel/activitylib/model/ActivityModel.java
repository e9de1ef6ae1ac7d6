/*
 * Fetches the activity list through the shared Retrofit API, passing the request map unchanged and
 * leaving threading and reply handling to the presenter.
 */
package com.zennorel.activitylib.model;

import com.zennorel.baselib.bean.ActivityBean;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class ActivityModel implements MainCuntract.ActivityModel {
    @Override
    public Flowable<BaseObjectBean<ActivityBean>> getActivityData(Map<String, Object> request) {
        return RetrofitClient.getInstance().getApi().getActivityData(request);
    }
}
