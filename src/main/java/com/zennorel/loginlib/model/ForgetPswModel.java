/*
 * Supplies the forgot-password screen's network calls: getQRCode, userRegister and userForget each
 * pass the caller's parameter map unchanged to the same-named method of the RetrofitClient API and
 * return its Flowable without subscribing, so ForgetPswPresenter decides when the request runs and
 * how its reply is handled.
 */
package com.zennorel.loginlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class ForgetPswModel implements MainCuntract.ForgetPswModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> getQRCode(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi()
                .getQRCode(map);
    }

    @Override
    public Flowable<BaseObjectBean<LoginBean>> userRegister(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi()
                .userRegister(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> userForget(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi()
                .userForget(map);
    }
}
