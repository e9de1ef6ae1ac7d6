/*
 * Loads three view-history lists through the shared RetrofitClient API. Each takes a caller-built
 * parameter map and returns the same SeeWhoBean wrapper, so one parser handles all three.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.SeeWhoBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class SeeWhoModel implements MainCuntract.SeeWhoModel {
    @Override
    public Flowable<BaseObjectBean<SeeWhoBean>> getLookwork(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getLookwork(data);
    }

    /**
     * Calls the getWhoLookwork endpoint, separate from getLookwork above.
     */
    @Override
    public Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookwork(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getWhoLookwork(data);
    }

    /**
     * Calls a third endpoint, getWhoLookCard, but parses into the same bean type as the two calls
     * above.
     */
    @Override
    public Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookCard(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getWhoLookCard(data);
    }
}
