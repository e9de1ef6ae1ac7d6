/*
 * Fetches recommendation data as MyRecomBean from the shared RetrofitClient API, using a
 * caller-built parameter map, and passes back the Flowable untouched.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyRecomBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyRecomModel implements MainCuntract.MyRecomModel {
    @Override
    public Flowable<BaseObjectBean<MyRecomBean>> getRecomData(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getRecomData(data);
    }
}
