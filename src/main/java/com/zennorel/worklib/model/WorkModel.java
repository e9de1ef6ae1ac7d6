/*
 * Data source for the main work list screen: the list header, the work-type list and the collect
 * list. Each method returns the stream from the shared API instance untouched, and WorkPresenter
 * adds scheduling and handles the replies.
 */
package com.zennorel.worklib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.ListheadBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class WorkModel implements MainCuntract.WorkModel {
    @Override
    public Flowable<BaseObjectBean<ListheadBean>> getListhead() {
        return RetrofitClient.getInstance().getApi().getListhead();
    }

    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }

    @Override
    public Flowable<BaseObjectBean<WorkBean>> getCollectList(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getCollectList(map);
    }
}
