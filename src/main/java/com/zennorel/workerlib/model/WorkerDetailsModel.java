/*
 * Supplies the worker detail screen's calls (business card, collecting, phone) by forwarding the
 * caller's parameter map unchanged to the shared RetrofitClient API. The presenter subscribes to
 * and interprets each returned Flowable.
 */
package com.zennorel.workerlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.WorkerBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class WorkerDetailsModel implements MainCuntract.WorkerDetailsModel {
    @Override
    public Flowable<BaseObjectBean<WorkerBean>> getBusinessCard(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getBusinessCard(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> addCollect(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().addIdentifyCollect(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getPhone(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getPhone(map);
    }
}
