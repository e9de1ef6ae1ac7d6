/*
 * Loads two kinds of collected items, works and jobs, through the shared RetrofitClient API. Both
 * take a caller-built parameter map and return the same MyCollectionBean wrapper.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyCollectionBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyCollectionModel implements MainCuntract.MyCollectionModel {
    @Override
    public Flowable<BaseObjectBean<MyCollectionBean>> getWorkCollect(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getWorkCollect(data);
    }

    /**
     * Hits a different endpoint from getWorkCollect but returns the same bean type, so one parsing
     * path serves both lists.
     */
    @Override
    public Flowable<BaseObjectBean<MyCollectionBean>> getJobCollect(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getJobCollect(data);
    }
}
