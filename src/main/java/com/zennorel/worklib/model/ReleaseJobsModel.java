/*
 * Data source for the release-jobs screen: it fetches the work-type list through the shared API
 * instance and returns the stream unchanged for ReleaseJobsPresenter to schedule and consume.
 */
package com.zennorel.worklib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

public class ReleaseJobsModel implements MainCuntract.ReleaseJobsModel{
    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }
}
