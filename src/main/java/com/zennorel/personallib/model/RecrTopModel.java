/*
 * Supplies the pin-to-top calls. getTopMoney fetches RecrTopBean for a caller-built parameter map,
 * and gotoTop submits the request. Both delegate to the shared RetrofitClient API.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.RecrTopBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class RecrTopModel implements MainCuntract.RecrTopModel {

    @Override
    public Flowable<BaseObjectBean<RecrTopBean>> getTopMoney(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getTopMoney(data);
    }

    /**
     * Returns only a NullBean, so success is read from the wrapper alone.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> gotoTop(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().gotoTop(data);
    }
}
