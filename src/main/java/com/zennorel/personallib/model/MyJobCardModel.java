/*
 * Gives the job-card screen its three calls. getInfo loads the card as MyJobCardBean, refreshCard
 * takes no parameters, and setChangeStatus sends a caller-built map. Each one delegates to the
 * shared RetrofitClient API.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyJobCardBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyJobCardModel implements MainCuntract.MyJobCardModel {
    @Override
    public Flowable<BaseObjectBean<MyJobCardBean>> getInfo() {
        return RetrofitClient.getInstance().getApi().getInfo();
    }

    /**
     * Takes no arguments and returns only a NullBean, so callers must call getInfo again to see
     * the refreshed card.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> refreshCard() {
        return RetrofitClient.getInstance().getApi().refreshCard();
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> setChangeStatus(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().setChangeStatus(data);
    }
}
