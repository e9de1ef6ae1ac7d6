/*
 * Provides the registration flow's requests: getQRCode and userRegister forward the parameter map
 * to the same-named RetrofitClient API methods and return the Flowable untouched. The getQRCode
 * body is identical to the ones in LoginModel and ForgetPswModel.
 */
package com.zennorel.loginlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class RegisterModel implements MainCuntract.RegisterModel {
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
}
