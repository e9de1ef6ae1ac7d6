/*
 * Loads the circle post list by passing the caller's option map unchanged to the shared Retrofit
 * API and returns a Flowable of CircleBean.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class WorkerCircleModel implements MainCuntract.WorkerCircleModel {
    @Override
    public Flowable<BaseObjectBean<CircleBean>> getCircleList(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getCircleList(options);
    }
}
