/*
 * Loads two wallet lists, cash and integral records, through the shared RetrofitClient API. Both
 * take a caller-built parameter map.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyWalletBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyWalletModel implements MainCuntract.MyWalletModel {

    @Override
    public Flowable<BaseObjectBean<MyWalletBean>> getCashList(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getCashList(data);
    }

    /**
     * Uses a separate endpoint from getCashList but parses into the same MyWalletBean wrapper.
     */
    @Override
    public Flowable<BaseObjectBean<MyWalletBean>> getIntegralList(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getIntegralList(data);
    }
}
