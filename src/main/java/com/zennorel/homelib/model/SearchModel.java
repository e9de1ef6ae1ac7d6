/*
 * Gives search the same two list calls as HomeModel and forwards the options unchanged.
 * getWorkCollect calls getWorkList and getJobCollect calls getCollectList, and each returns a
 * WorkBean wrapper.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class SearchModel implements MainCuntract.SearchModel {
    @Override
    public Flowable<BaseObjectBean<WorkBean>> getWorkCollect(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getWorkList(options);
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getJobCollect(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getCollectList(options);
    }
}
