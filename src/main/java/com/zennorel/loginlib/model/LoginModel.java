/*
 * Backs LoginPresenter with three requests, wxLogin, verificationCodeLogin and getQRCode, each
 * fetching the API from the RetrofitClient instance and forwarding the parameter map as given. No
 * validation or error mapping happens here; the returned Flowable carries BaseObjectBean replies
 * whose error code the presenter inspects.
 */
package com.zennorel.loginlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class LoginModel implements MainCuntract.LoginModel{

    @Override
    public Flowable<BaseObjectBean<LoginBean>> wxLogin(Map<String,Object> map) {
        return RetrofitClient.getInstance().getApi()
                .wxLogin(map);
    }

    @Override
    public Flowable<BaseObjectBean<LoginBean>> verificationCodeLogin(Map<String,Object> map) {
        return RetrofitClient.getInstance().getApi()
                .verificationCodeLogin(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getQRCode(Map<String,Object> map) {
        return RetrofitClient.getInstance().getApi()
                .getQRCode(map);
    }
}
