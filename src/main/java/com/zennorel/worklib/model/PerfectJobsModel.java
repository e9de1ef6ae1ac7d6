/*
 * Data source for the job-profile screen, which fetches the constitute, nation and work-type lists
 * and submits an edit. Each method forwards to the shared API instance from RetrofitClient and
 * returns its Flowable unchanged. Threading, lifecycle binding and error handling are left to
 * PerfectJobsPresenter, which subscribes to these streams.
 */
package com.zennorel.worklib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.ConstituteBean;
import com.zennorel.baselib.bean.NationBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class PerfectJobsModel implements MainCuntract.PerfectJobsModel {
    @Override
    public Flowable<BaseObjectBean<ConstituteBean>> getConstitute() {
        return RetrofitClient.getInstance().getApi().getConstitute();
    }

    @Override
    public Flowable<BaseObjectBean<NationBean>> getNation() {
        return RetrofitClient.getInstance().getApi().getNation();
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> identifyEdit(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().identifyEdit(map);
    }

    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }
}
