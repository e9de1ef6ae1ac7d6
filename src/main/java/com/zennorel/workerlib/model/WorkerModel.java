/*
 * Supplies the worker list screen's data by delegating to the shared RetrofitClient API: header
 * data, work types and a page of listings. The query map passes through untouched.
 */
package com.zennorel.workerlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.ListheadBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class WorkerModel implements MainCuntract.WorkerModel {
    @Override
    public Flowable<BaseObjectBean<ListheadBean>> getListhead() {
        return RetrofitClient.getInstance().getApi().getListhead();
    }

    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getWorkList(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getWorkList(map);
    }
}
