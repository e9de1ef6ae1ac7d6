/*
 * Forwards home-screen requests to the shared Retrofit API with the caller's option map unchanged.
 * By the code, getWorkCollect calls getWorkList and getJobCollect calls getCollectList, and both
 * yield WorkBean.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.HomeTopMenuBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class HomeModel implements MainCuntract.HomeModel {
    @Override
    public Flowable<BaseObjectBean<HomeTopMenuBean>> getHomeTopMenu(Map<String, Object> options) {
        // The request runs only when the caller subscribes to the returned Flowable.
        return  RetrofitClient.getInstance().getApi().getHomeTopMenu(options);
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getWorkCollect(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getWorkList(options);
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getJobCollect(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getCollectList(options);
    }
}
