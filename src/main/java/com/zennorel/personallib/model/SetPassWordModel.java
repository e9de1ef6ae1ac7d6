/*
 * Submits a password change, given as a caller-built map, to the shared RetrofitClient API and
 * returns a Flowable whose payload is a NullBean.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class SetPassWordModel implements MainCuntract.SetPassWordModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> setPassWord(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().setPassWord(data);
    }
}
