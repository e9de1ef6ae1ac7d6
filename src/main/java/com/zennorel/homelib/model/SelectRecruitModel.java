/*
 * Fetches the work-type choices with no parameters and the chosen-job list with the caller's
 * options, both from the shared Retrofit API. The work types arrive typed as RechargePointsBean.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class SelectRecruitModel implements MainCuntract.SelectRecruitModel {
    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getChooseJob(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().getChooseJob(options);
    }
}
