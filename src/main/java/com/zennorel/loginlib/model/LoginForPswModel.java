/*
 * Wraps the single password-login call: passwordLogin forwards the parameter map to the
 * RetrofitClient API and returns the unsubscribed Flowable for LoginForPswPresenter to schedule
 * and consume.
 */
package com.zennorel.loginlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class LoginForPswModel implements MainCuntract.LoginForPswModel {
    @Override
    public Flowable<BaseObjectBean<LoginBean>> passwordLogin(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi()
                .passwordLogin(map);
    }
}
