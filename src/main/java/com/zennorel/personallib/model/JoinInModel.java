/*
 * Submits an agent-join form, given as a caller-built map, to the shared RetrofitClient API and
 * returns the Flowable, whose payload is a NullBean.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class JoinInModel implements MainCuntract.JoinInModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> agentJoin(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().agentJoin(data);
    }
}
