/*
 * Fetches the common-problem data with no parameters from the shared RetrofitClient API and
 * returns its Flowable unchanged, wrapped in BaseObjectBean.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CommonProblemBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

public class CusSerModel implements MainCuntract.CusSerModel {

    @Override
    public Flowable<BaseObjectBean<CommonProblemBean>> getService() {
        return RetrofitClient.getInstance().getApi().getService();
    }
}
